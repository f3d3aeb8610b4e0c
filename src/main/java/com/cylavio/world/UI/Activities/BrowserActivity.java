/*
 * Shows a URL in an embedded WebView with a toolbar, history and refresh menu items, an
 * open-externally item and in-page text search. The caller passes URL and TITLE extras, plus
 * optional SUBTITLE and URL_TYPE extras. URL_TYPE selects a per-type settings key whose stored
 * zoom (default 100) becomes the initial scale. The current zoom is written back under that key on
 * pause. The WebViewClient toggles the progress bar and the forward/back menu items on page start
 * and finish, and onScaleChanged records the latest zoom in scale.
 */
package com.cylavio.world.UI.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Base.BaseActivity;

public class BrowserActivity extends BaseActivity {
    private static final String CLASS_NAME = "BrowserActivity";

    /**
     * Intent extra names callers use when launching this activity.
     */
    public static String URL = "URL";
    public static String TITLE = "TITLE";
    public static String SUBTITLE = "SUBTITLE";
    public static String URL_TYPE = "URL_TYPE";

    /**
     * Zoom as a whole percentage, updated by onScaleChanged; it stays -1 until the zoom changes,
     * and onPause then saves nothing.
     */
    private int scale = -1;

    private WebView webView;
    private ProgressBar progressBar;

    private EditText edit_search;
    private View layout_search;
    private ImageView image_search_next;
    private ImageView image_search_previous;
    private ImageView image_search_close;

    /**
     * Null until onCreateOptionsMenu runs, which is why setVisibilityButtons checks them; page
     * callbacks can fire before the menu exists.
     */
    private MenuItem menu_next;
    private MenuItem menu_previous;

    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    /**
     * For a URL_TYPE of "news" the key is "BROWSER_SCALE_news", so each type keeps its own zoom.
     */
    private String getKey() {
        return "BROWSER_SCALE_" + getIntent().getStringExtra(URL_TYPE);
    }

    private void hideSearch() {
        layout_search.setVisibility(View.GONE);
        // Clearing the text also fires afterTextChanged, so search runs once with an empty query.
        edit_search.setText(null);
    }

    private void hookEvents() {
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-runs the search for the whole field text, so matches follow the
                // user's typing.
                search();
            }
        });

        image_search_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true steps to the next match, false to the previous one.
                webView.findNext(true);
            }
        });

        image_search_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.findNext(false);
            }
        });

        image_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearch();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Menu items are refreshed on both page start and finish, because history can
                // change at either point.
                setVisibilityButtons();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setVisibilityButtons();
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // A newScale of 1.25 gives 125; the cast truncates, so 1.257 also gives 125.
                scale = (int) (newScale * 100);
            }
        });
    }

    private void initialize() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        edit_search = (EditText) findViewById(R.id.edit_search);
        image_search_next = (ImageView) findViewById(R.id.image_search_next);
        image_search_previous = (ImageView) findViewById(R.id.image_search_previous);
        image_search_close = (ImageView) findViewById(R.id.image_search_close);
        layout_search = findViewById(R.id.layout_search);
    }

    private void search() {
        webView.findAllAsync(edit_search.getText().toString());
    }

    private void setVisibilityButtons() {
        // Each item is shown only when the WebView has history in that direction.
        if (menu_next != null) menu_next.setVisible(webView.canGoForward());
        if (menu_previous != null) menu_previous.setVisible(webView.canGoBack());
    }

    private void showSearch() {
        layout_search.setVisibility(View.VISIBLE);
        edit_search.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED makes the keyboard appear right after focus moves to the field.
            inputMethodManager.showSoftInput(edit_search, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open showcase, then walks the WebView history, and only finishes
        // when there is no history left.
        if (ShowcaseHelper.isShowing()) {
            ShowcaseHelper.closeShowcase();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is set by the line above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        if (getIntent().hasExtra(SUBTITLE))
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(SUBTITLE));

        initialize();

        // Configure Web view:
        final WebSettings settings = webView.getSettings();
        settings.setUserAgentString("Mozilla/5.0 (Linux; <Android Version>; <Build Tag etc.>) AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome Rev> Mobile Safari/<WebKit Rev>");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Without URL_TYPE no stored zoom is applied and the page opens with the overview-mode
        // default.
        if (getIntent().hasExtra(URL_TYPE))
            webView.setInitialScale(AppSettings.getInt(getKey(), 100));

        // Hook events:
        hookEvents();

        // Load URL:
        webView.loadUrl(getIntent().getStringExtra(URL));

        // Runs after hookEvents, so the search bar starts hidden with its field empty.
        hideSearch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser, menu);

        menu_next = menu.findItem(R.id.menu_next);
        menu_previous = menu.findItem(R.id.menu_previous);
        // The items are cached so that page callbacks can toggle their visibility later.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithAnimation();
                break;
            case R.id.menu_next:
                if (webView.canGoForward()) {
                    webView.goForward();
                }

                // Visibility is updated at once here, and again by the page callbacks when the
                // navigation starts and finishes.
                setVisibilityButtons();
                break;
            case R.id.menu_open_in_browser:
                App.h.openExternalBrowser(this, webView.getUrl());
                break;
            case R.id.menu_previous:
                if (webView.canGoBack()) {
                    webView.goBack();
                }

                setVisibilityButtons();
                break;
            case R.id.menu_refresh:
                webView.reload();
                setVisibilityButtons();
                break;
            case R.id.menu_search:
                showSearch();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();

        // Only zooms above 75 are saved: 120 is stored, while 60 or the initial -1 leaves the
        // stored value unchanged.
        if (scale > 75) {
            AppSettings.setInt(getKey(), scale);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recomputed each time the menu is prepared, so the items match the current history.
        setVisibilityButtons();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with webView.onPause so the page resumes together with the activity.
        webView.onResume();
    }
}
