package com.cylavio.world.UI.Activities.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Used to view images in app
 * Supports files and images from the internet
 */
public class ImageDialogActivity extends Activity {

	public static final String URL = "URL";
	public static final String FILE = "FILE";
	// Used when loading the URL failed
	public static final String URL_FALLBACK = "URL_FALLBACK";

	private ImageView image;
	private TextView text;
	private ProgressBar progressBar;

	/**
	 * Used to show stored images OR images from the net including fallback.
	 *
	 * @param url           First chance to get image
	 * @param file          Used when no URL is given
	 * @param isInitialCall true = the fallback URL may still be tried
	 */
	private void showImage(final String url, final String file, final boolean isInitialCall) {

		// With neither a URL nor a file, nothing loads and the views keep their layout state.
		if (App.h.isNullOrEmpty(url) && App.h.isNullOrEmpty(file)) {
			return;
		}

		progressBar.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);

		com.squareup.picasso.RequestCreator requestCreator;

		Picasso picasso = App.getPicasso();

		// Use the file only when no URL is given
		final boolean useFile = App.h.isNullOrEmpty(url);
		// The URL takes precedence, and the file is used only when the URL is null or empty.
		requestCreator = useFile ?
				picasso.load(new File(file)) :
				picasso.load(url);

		// fit() scales to the ImageView bounds, so the load waits until the view has been
		// measured.
		requestCreator.fit().centerInside().into(image, new Callback() {

			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(Exception e) {

				// The fallback is tried at most once, and only after a URL load failed. The retry
				// passes isInitialCall false.
				if (isInitialCall && !App.h.isNullOrEmpty(url) && getIntent().hasExtra(URL_FALLBACK)) {

					// Show fallback image
					Log.v("ImageDialog", "Fallback");

					// file is passed on too, so an empty fallback URL makes the retry load the
					// file.
					showImage(
							getIntent().getStringExtra(URL_FALLBACK),
							file,
							false);

					return;
				}

				Log.v("ImageDialog", "No Fallback");

				// Show message that the image could not be loaded
				progressBar.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		image = (ImageView) findViewById(R.id.image1);
		text = (TextView) findViewById(R.id.text1);

		// Tapping the image closes the activity.
		image.setClickable(true);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		showImage(getIntent().getStringExtra(URL), getIntent().getStringExtra(FILE), true);
	}
}
