/*
 * Shows HTML text in a dialog-style activity and closes when the text is tapped. The text comes
 * from an asset file named by the ASSET_HTML extra or, without that extra, from the
 * DESCRIPTION_TEXT extra.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;

import java.io.IOException;

public class DescriptionDialogActivity extends Activity {

	public static final String DESCRIPTION_TEXT = "DESCRIPTION_TEXT";
	public static final String ASSET_HTML = "ASSET_HTML";

	private TextView text;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_text);
		text = (TextView) findViewById(R.id.text1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		text.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// ASSET_HTML wins when both extras are present.
		if (getIntent().hasExtra(ASSET_HTML)) {

			try {
				text.setText(Html.fromHtml(App.h.readContentFromAsset(this, getIntent().getStringExtra(ASSET_HTML))));
			} catch (IOException e) {
				// On a read failure the text is cleared, and the hint shows the asset name and the
				// error message instead.
				text.setText(null);
				text.setHint(String.format("%s not found (%s)", getIntent().getStringExtra(ASSET_HTML), e.getMessage()));
			}

		} else {
			String value = getIntent().getStringExtra(DESCRIPTION_TEXT);
			// A null or empty description leaves the text view without content.
			if (!App.h.isNullOrEmpty(value)) {
				text.setText(Html.fromHtml(value));
			}
		}

		// The content is loaded synchronously above, so the spinner is replaced by the text within
		// the same onCreate call.
		text.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
}
