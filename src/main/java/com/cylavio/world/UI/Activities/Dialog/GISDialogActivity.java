/*
 * Lets the user search for images, page through the results in a grid and pick one. The
 * large-image URL of the picked image is returned as RESULT_URL with RESULT_OK. Every search goes
 * through search(page), which hides the grid and runs the request on a new thread. The UI thread
 * then shows either the grid with its paging bar or an info message. current_page is shared
 * between the paging buttons and search. A non-empty QUERY extra fills the search field and starts
 * a search at page 0 as soon as the activity opens.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Import.GoogleImageSearch.GISHelper;
import com.cylavio.world.Import.GoogleImageSearch.Objects.GISImage;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GISGridAdapter;

/**
 * Used to search images using a GridView as result view
 */
public class GISDialogActivity extends Activity {
	private static final String CLASS_NAME = "GISDialogActivity";
	public static final String RESULT_URL = "RESULT_URL";

	public static String QUERY = "QUERY";

	public static final int ACTIVITY_RESULT_GOOGLE_IMAGE_RESULT = 39;

	//region Widgets
	private GridView grid;
	private EditText edit_search;
	private ProgressBar progress_bar;
	private ImageView image_next;
	private ImageView image_previous;
	private View layout_navigation;
	private TextView text_current_page;
	private TextView text_info;
	//endregion

	private int current_page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_grid_google_images);

		initialize();
		hookEvents();

		if (getIntent().hasExtra(QUERY)) {

			String value = getIntent().getStringExtra(QUERY);
			if (!App.h.isNullOrEmpty(value)) {
				edit_search.setText(value);
				search(0);
			}

		}

		// With no search text after start-up no search is running, so the spinner and the paging
		// bar are hidden.
		if (App.h.isNullOrEmpty(edit_search.getText())) {
			progress_bar.setVisibility(View.GONE);
			layout_navigation.setVisibility(View.GONE);
		}

	}

	private void hookEvents() {
		// Every editor action, whatever its id or key event, restarts the search at the first
		// page.
		edit_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				search(0);
				return true;
			}
		});

		image_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pages start at 0, so Previous does nothing on the first page. Next is not capped
				// by this code.
				if (current_page > 0) {
					search(current_page - 1);
				}
			}
		});

		image_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search(current_page + 1);
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Return image selected
				Intent output = new Intent();
				output.putExtra(RESULT_URL, ((GISImage) parent.getItemAtPosition(position)).getBigUrl());
				// When this activity runs inside a parent activity, the result is set on the
				// parent instead of on this one.
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, output);
				} else {
					getParent().setResult(Activity.RESULT_OK, output);
				}
				finish();
			}
		});
	}

	private void initialize() {
		grid = findViewById(R.id.grid);
		progress_bar = findViewById(R.id.progress_bar);
		edit_search = findViewById(R.id.edit_search_gis);
		image_next = findViewById(R.id.image_next);
		image_previous = findViewById(R.id.image_previous);
		layout_navigation = findViewById(R.id.layout_navigation);
		text_current_page = findViewById(R.id.text_current_page);
		text_info = findViewById(R.id.text_info);
		text_info.setVisibility(View.GONE);
	}

	private void search(int page) {

		// The page is stored first, so the page label and the paging buttons work from the page
		// that was requested.
		current_page = page;

		layout_navigation.setVisibility(View.GONE);
		progress_bar.setVisibility(View.VISIBLE);
		grid.setVisibility(View.GONE);
		text_info.setVisibility(View.GONE);

		new Thread(() -> {
			// The request runs on the worker thread, and only the view changes are posted back
			// with runOnUiThread.
			final GISHelper.SearchResult result = GISHelper.searchAzureAPIForImages(null, edit_search.getText().toString(), current_page);

			runOnUiThread(() -> {
				progress_bar.setVisibility(View.GONE);
				if (!result.error) {
					// The label is one-based: page 0 is shown as "Current page: 1".
					text_current_page.setText(String.format("Current page: %s", current_page + 1));

					grid.setAdapter(new GISGridAdapter(this, result.items));
					grid.setVisibility(View.VISIBLE);
					layout_navigation.setVisibility(View.VISIBLE);

				} else if (result.limitReached) {
					text_info.setVisibility(View.VISIBLE);
					text_info.setText("Google: Daily limit reached, try again later.");
				} else if (!App.h.isNullOrEmpty(result.errorMessage)) {
					text_info.setVisibility(View.VISIBLE);
					text_info.setText(result.errorMessage);
				} else {
					text_info.setVisibility(View.VISIBLE);
					text_info.setText("Error occured when calling Google Search API");
				}
			});

		}).start();
	}

}
