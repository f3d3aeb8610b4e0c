/*
 * Edits an optional integer range in two text fields and returns it through OnAction. -1 marks an
 * absent bound. Non-negative constructor values prefill the fields, and on Save getInt parses each
 * field, giving -1 for blank or invalid text. Clear calls onClear without reading the fields.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.R;

public class RangeIntegerDialog extends DialogFragment {
    private final int min;
    private final int max;
    private final OnAction onAction;

    /**
     * Both bounds start at -1, so both fields open empty, and the null callback makes Save and
     * Clear only dismiss.
     */
    public RangeIntegerDialog() {
        this(-1, -1, null);
    }

    public RangeIntegerDialog(int min, int max, OnAction onAction) {
        this.onAction = onAction;
        this.min = min;
        this.max = max;
    }

    /**
     * Integer.parseInt rejects decimals, spaces and values beyond the int range. "12" gives 12,
     * while "1.5" or "3000000000" lands in the catch and gives -1.
     */
    private int getInt(EditText editText) {
        String value = editText.getText().toString();
        if (App.h.isNullOrEmpty(value)) return -1;

        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_range_integer, null);
        final EditText edit_minimum = (EditText) dialogView.findViewById(R.id.edit_minimum);
        final EditText edit_maximum = (EditText) dialogView.findViewById(R.id.edit_maximum);

        // A negative bound leaves its field blank; 7 is shown as "7".
        if (min >= 0) edit_minimum.setText(String.valueOf(min));
        if (max >= 0) edit_maximum.setText(String.valueOf(max));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both values are read when Save is tapped and passed on as parsed, with no
                // ordering between them.
                if (onAction != null)
                    onAction.onSave(getInt(edit_minimum), getInt(edit_maximum));

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (onAction != null) onAction.onClear();

                dialogInterface.dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Classes
    public interface OnAction {

        void onSave(int minimum, int maximum);

        void onClear();
    }
}
