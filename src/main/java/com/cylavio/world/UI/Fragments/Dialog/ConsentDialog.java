/*
 * Shows a welcome dialog that closes only through its buttons, or through the back key, which
 * finishes the host activity. Whether pro is installed decides if the two GDPR sections or the
 * premium section are visible, and whether the upgrade button is added. Agreeing stores the
 * CONSENT_GIVEN_v2 preference as true. Quit finishes the activity, and the link text opens an
 * external browser.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.R;

public class ConsentDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater=getActivity().getLayoutInflater();        
		View view=inflater.inflate(R.layout.dialog_consent, null);
		// With pro installed the GDPR blocks are hidden and the premium block is shown; otherwise
		// it is the reverse.
		if(App.h.isProInstalled()){
			view.findViewById(R.id.gdpr_1).setVisibility(View.GONE);
			view.findViewById(R.id.gdpr_2).setVisibility(View.GONE);
			view.findViewById(R.id.premium).setVisibility(View.VISIBLE);
		}
		else {
			view.findViewById(R.id.gdpr_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.gdpr_2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.premium).setVisibility(View.GONE);
		}
		view.findViewById(R.id.text_tos_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.h.openExternalBrowser(getActivity(), "http://www.appstudio.example/?p=139");
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Welcome");
		// Both the builder and the fragment are marked non-cancelable, so a touch outside the
		// dialog or a cancel request does not close it without a choice.
		builder.setCancelable(false);
		builder.setView(view);
		builder.setPositiveButton("I agree", (dialog, id) -> {
			AppSettings.savePref("CONSENT_GIVEN_v2", true);
		});
		if(App.h.isProInstalled()==false) {
			// The neutral button only opens the purchase screen, and the dialog closes like any
			// other button press.
			builder.setNeutralButton("Upgrade PREMIUM", (dialog, i) -> {
				App.h.showIapScreen(getActivity());
			});
		}
		builder.setNegativeButton("Quit", (dialog, id) -> {
			getActivity().finish();
		});
		builder.setOnKeyListener((dialog, keyCode, event) -> {
			//back key quits the app
			if(keyCode==4){
				getActivity().finish();
			}
			// Returning false leaves the key unconsumed, so the dialog's own key handling still
			// runs after finish is requested.
			return false;
		});
		setCancelable(false);
		AlertDialog theDialog = builder.create();
		return theDialog;
	}

}
