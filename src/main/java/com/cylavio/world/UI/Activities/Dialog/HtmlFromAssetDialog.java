/*
 * Shows the HTML content of an asset file as styled text in a simple dialog with a title and an Ok
 * button.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;

import java.io.IOException;

public class HtmlFromAssetDialog extends DialogFragment {

	private static final String CLASS_NAME = "BrowserDialog";
	private String title;
	private String file;

	/**
	 * The no-argument constructor sets neither title nor file, so the dialog has no title and the
	 * asset name passed on is null.
	 */
	public HtmlFromAssetDialog() {

	}

	public HtmlFromAssetDialog(String title, String file) {
		this.title = title;
		this.file = file;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_html_from_asset, null);

		// Despite its id, this view is a TextView that shows the HTML through Html.fromHtml.
		TextView webView = dialogView.findViewById(R.id.webView);

		try {
			webView.setText(Html.fromHtml(App.h.readContentFromAsset(getActivity(), file)));
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, and the dialog still opens without the
			// asset's text.
			App.h.logException(CLASS_NAME, e);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);
		builder.setView(dialogView);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
			}

		});

		return builder.create();
	}
}
