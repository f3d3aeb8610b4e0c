/*
 * Shows a two-button prompt asking the user to rate the app. The positive button calls
 * App.h.openGooglePlay_FreeVersion with the current activity, and both buttons then dismiss the
 * dialog.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cylavio.world.App;

public class RateUsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = App.h.getAlertDialogBuilder(getActivity(), "Rate Me?", "I promise I will only ask this once: could you please let us know what you think and rate 100 Games world on the Play store?");
        builder.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // getActivity() is read when the button is tapped, not when the dialog was built.
                App.h.openGooglePlay_FreeVersion(getActivity());

                dialogInterface.dismiss();
            }
        });
        // The negative button only dismisses; nothing in this class records which answer was
        // given.
        builder.setNegativeButton("No ;-(", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
