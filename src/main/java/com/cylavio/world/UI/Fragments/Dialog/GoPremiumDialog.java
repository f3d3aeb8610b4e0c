/*
 * Explains the premium version and offers a way to get it. GO PREMIUM records that the user has
 * been asked, logs a YES_CLICK event and opens the store page for the pro version. Close logs
 * NO_CLICK and dismisses the dialog.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.R;

public class GoPremiumDialog extends DialogFragment {
	private boolean showNeutral;
	/**
	 * The no-argument form sets showNeutral to false.
	 */
	public GoPremiumDialog() {
		showNeutral=false;
	}
	public GoPremiumDialog(boolean showNeutral)
	{
		this.showNeutral=showNeutral;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater=getActivity().getLayoutInflater();        
		View view=inflater.inflate(R.layout.dialog_go_premium, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Why Premium?");
		builder.setView(view);
		builder.setPositiveButton("GO PREMIUM", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                // The asked flag is set only on this button; closing the dialog leaves it
                // unchanged.
                AppSettings.setBoolean("HAVE_ASKED_TO_BUY", true);
                App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "YES_CLICK");
				App.h.openGooglePlay_ProVersion(getActivity());
			}
		});
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "NO_CLICK");
				dialog.dismiss();
			}
		});
		AlertDialog theDialog = builder.create();
		return theDialog;
	}


}
