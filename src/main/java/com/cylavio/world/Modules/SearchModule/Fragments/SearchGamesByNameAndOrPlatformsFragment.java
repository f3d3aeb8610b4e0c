/*
 * Search screen where the user types a title, picks platforms or scans a barcode to find games.
 * The typed text and the platform ids stored in select_platform's tag feed createSearchTask, which
 * the base SearchGamesFragment runs page by page. A click on a result goes either to a
 * host-supplied OnResultSelected or to the base selection actions. BarcodeHelper turns a scan into
 * a title, which is written into the search box and searched. It also remembers the last scan, so
 * a matching result gets the barcode attached before it is added. Nothing loads on creation; a
 * search waits for the button, the keyboard search key or a scan.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ActionMenuItem;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.Common.WebHelper;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByNameAndOrPlatformsAsyncTask;
import com.cylavio.world.Modules.SearchModule.Dialogs.BarcodeNotFoundDialog;
import com.cylavio.world.Modules.SearchModule.Dialogs.GameNotFoundDialog;
import com.cylavio.world.Modules.SearchModule.Dialogs.SelectDialog;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.BarcodeHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Modules.SearchModule.Objects.SearchPlatform;
import com.cylavio.world.Modules.SearchModule.ShowcaseViews.BarcodeFastScanShowCase;
import com.cylavio.world.Modules.SearchModule.ShowcaseViews.SearchGamesByNameAndOrPlatformsFragmentShowCase;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchGamesByNameAndOrPlatformsFragment extends SearchGamesFragment<SearchGamesByNameAndOrPlatformsAsyncTask> {

    public static String CLASS_NAME = "SearchGamesByNameAndOrPlatformsFragment";
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches on it to
     * start inline scanning once permission is granted.
     */
    private static final int PERMISSION_CALLBACK_CAMERA = 30;

    /**
     * Created in onViewCreated; onPause, search and processItemBeforeAdd use it without a null
     * check, so they rely on the view having been created.
     */
    private BarcodeHelper barcodeHelper;

    /**
     * When set, clicking a result calls this instead of selecting/adding it
     */
    public OnResultSelected onSearchResult = null;

    public boolean allowMultiselect = true;
    /**
     * Read in onCreateOptionsMenu; false keeps this fragment's menu (with the barcode scan item)
     * from being inflated.
     */
    public boolean showToolbarMenu = true;
    /**
     * Decides whether layout_actions is visible right after the view is created; later text
     * changes set it visible again regardless.
     */
    public boolean showInitialButtons = true;

    /**
     * Only controls the visibility of layout_platform_selection in onViewCreated.
     */
    public boolean showPlatformsOnSearchResults = true;
    public boolean showDetailButtonOnSearchResults = true;

    public boolean showPlatformSelectionInSearchOptions = true;

    @BindView(R.id.group_search_options)
    public LinearLayout group_search_options;

    /**
     * Its tag holds the selected PlatformResults, or null when none were chosen. That tag is the
     * only source of the platform filter for searches and of the preselected platform on picked
     * games.
     */
    @BindView(R.id.select_platform)
    public TextView select_platform;

    @BindView(R.id.layout_platform_selection)
    public LinearLayout layout_platform_selection;

    @BindView(R.id.edit_search_text)
    public EditText edit_search_text;

    @BindView(R.id.button_search)
    public Button buttonSearch;

    @BindView(R.id.layout_actions)
    public LinearLayout layout_actions;

    @BindView(R.id.layout_actions_inner)
    public LinearLayout layout_actions_inner;

    @BindView(R.id.action_remove_search_text)
    public ImageView action_remove_search_text;

    @BindView(R.id.action_start_barcode_scanning_fullscreen)
    public TextView action_start_barcode_scanning_fullscreen;

    @BindView(R.id.action_remove_selected_platforms)
    public ImageView action_remove_selected_platforms;

    @BindView(R.id.text_game_not_found)
    public TextView text_game_not_found;

    @Override
    protected int getLayoutId() {
        return R.layout.modulesearch_fragment_games_by_name_and_or_platforms;
    }

    @Override
    protected String getSubtitle() {
        return "By name, platform or barcode";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        App.h.logDebug(CLASS_NAME, "onViewCreated", "Called");

        // The keyboard's search key runs the same search as the button; returning true consumes
        // the event, and any other action is left to the default handling.
        edit_search_text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        action_start_barcode_scanning_fullscreen.setVisibility(AppSettings.getBoolean("BARCODE_USE_FAST_SCAN", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT) ? View.VISIBLE : View.GONE);

        barcodeHelper = new BarcodeHelper(this, view);
        // Receives the barcode, the title it resolved to and whether a fullscreen scan can be
        // offered. Old text and results are cleared first, so each scan starts a fresh search.
        barcodeHelper.onBarcodeTranslated = (barcode, gameTitle, canUseAsync) -> {
            clearSearchTextAndResults();

            // No title: the user may type one, which is sent to the online barcode database and
            // then searched. Every dialog outcome resumes or restarts scanning, except an add with
            // an empty title.
            if (App.h.isNullOrEmpty(gameTitle)) {
                BarcodeNotFoundDialog dialog = new BarcodeNotFoundDialog();
                dialog.showFullscreenScanOption = canUseAsync;
                dialog.barcode = barcode;
                dialog.onAdd = game_title -> {
                    if (!App.h.isNullOrEmpty(game_title)) {
                        WebHelper.addBarcodeToOnlineDatabaseAsync(barcode, game_title);

                        // The search and the scanner resumption touch views, so they are posted to
                        // the UI thread.
                        getActivity().runOnUiThread(() -> {
                            search(game_title);
                            barcodeHelper.resumeScanning();
                        });
                    }
                };
                dialog.onCancel = () -> barcodeHelper.resumeScanning();
                dialog.onFullscreenScan = () -> barcodeHelper.startBarcodeScanningFullscreen(false);
                dialog .show(getFragmentManager());
            } else if (gameTitle.startsWith("::")) {
                App.h.showToast(String.format("Try again, unexpected error:\n(%s)", gameTitle.substring(2)), Toast.LENGTH_LONG, true);
                barcodeHelper.resumeScanning();
            } else {
                search(gameTitle);
                barcodeHelper.resumeScanning();
            }
        };

        // Enables onCreateOptionsMenu. The two calls after it sync the clear icons to the current
        // text and platform selection, which start empty.
        setHasOptionsMenu(true);
        searchEditTextChanged();
        CommonUIHelper.selectedItemsChanged(select_platform, action_remove_selected_platforms);

        // Search options stay hidden until text is typed or a search task finishes (see
        // task.onPostAction).
        group_search_options.setVisibility(View.GONE);
        layout_actions.setVisibility(showInitialButtons ? View.VISIBLE : View.GONE);

        layout_platform_selection.setVisibility(showPlatformsOnSearchResults ? View.VISIBLE : View.GONE);

        if (toolbar != null)
            ShowcaseHelper.showcaseView(getActivity(), new SearchGamesByNameAndOrPlatformsFragmentShowCase(getActivity(), toolbar), 900000);

        // Keeps the keyboard closed so the action buttons stay in view when the screen opens.
        App.h.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A scan activity result with this request code carries the code in the SCAN_RESULT
            // extra; a result with no data is ignored. The code then goes through the same
            // processing as inline scans.
            case 105:
                if (data == null) return;
                String barcode = data.getStringExtra("SCAN_RESULT");
                App.h.logDebug(CLASS_NAME, "onActivityResult", "Barcode scanned: " + barcode);
                barcodeHelper.processBarcode(barcode, false);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the scanner so the camera does not keep running while the fragment is paused.
        hideBarcodeScanning();
        App.h.hideKeyboard(getActivity(), getView());
    }

    protected void hideBarcodeScanning() {
        barcodeHelper.closeBarcode();
    }

    @Override
    protected SearchGamesByNameAndOrPlatformsAsyncTask createSearchTask(int pagesLoaded) {
        // null, not an empty list, means no platform filter; it stays null when the tag is unset.
        List<Integer> selectedPlatformIgdbIds = null;
        PlatformResults selectedPlatforms = (PlatformResults) select_platform.getTag();
        if (selectedPlatforms != null) {
            selectedPlatformIgdbIds = new ArrayList<>();
            for (PlatformResult selectedPlatform : selectedPlatforms)
                selectedPlatformIgdbIds.add(selectedPlatform.igdb_id);
        }

        SearchGameAdapter.OnSearchGameAdapterActions actions;

        // With a host callback, a click is only reported to it; opening details and
        // multi-selection do nothing in this mode.
        if (onSearchResult != null) {
            actions = new SearchGameAdapter.OnSearchGameAdapterActions() {
                @Override
                public void onOpenDetail(ListGameResult listGameResult) {

                }

                @Override
                public void onClicked(ListGameResult listGameResult) {
                    onSearchResult.onItemClicked(listGameResult);
                }

                @Override
                public void onSelectionEnded() {

                }

                @Override
                public void onSelectionStarted(List<ListGameResult> selectedItems) {

                }

                @Override
                public void onSelectionUpdated(List<ListGameResult> selectedItems) {

                }
            };

        } else
            actions = getSelectionAction();

        // The search text is read when the task is created, so later edits do not change a page
        // that was already requested.
        SearchGamesByNameAndOrPlatformsAsyncTask task = new SearchGamesByNameAndOrPlatformsAsyncTask(this,
                recyclerView,
                swipe_refresh_layout,
                errorMessage,
                pagesLoaded,
                edit_search_text.getText().toString(),
                selectedPlatformIgdbIds,
                actions);

        // Shows the search options when the task finishes, guarded against the binding being null
        // by then.
        task.onPostAction = () -> {
            if (group_search_options != null)
                group_search_options.setVisibility(View.VISIBLE);
        };

        return task;
    }

    @Override
    protected void processItemBeforeAdd(ListGameResult gameResult) {
        super.processItemBeforeAdd(gameResult);
        // Attaches the last scanned barcode only when this result's name matches the title that
        // scan resolved to. For example, a scan that gave "Halo" followed by adding "Halo" stores
        // the code, while adding any other game does not.
        if (barcodeHelper.isLastScannedGame(gameResult.game_name)) {
            gameResult.barcode = barcodeHelper.lastBarcode;
            App.h.logDebug(CLASS_NAME, "processItemBeforeAdd", String.format("'%s' == '%s'", gameResult.game_name, barcodeHelper.lastGameTitle));
        } else {
            App.h.logDebug(CLASS_NAME, "processItemBeforeAdd", String.format("'%s' != '%s'", gameResult.game_name, barcodeHelper.lastGameTitle));
        }
    }

    @OnClick(R.id.button_search)
    public void search() {
        App.h.logDebug(CLASS_NAME, "search", "Called");

        // With no text typed, searchBarcodeEditText is tried first; when it returns true, the name
        // search is skipped.
        if (App.h.isNullOrEmpty(edit_search_text.getText()))
            if (barcodeHelper.searchBarcodeEditText())
                return;

        layout_actions.setVisibility(View.GONE);
        App.h.hideKeyboard(getActivity(), edit_search_text);
        // Page 0 loads the list again from the first page.
        loadResults(0);
    }

    /**
     * Used for scan results: it replaces the text and puts the cursor at its end. It then drops
     * any platform filter so the title alone decides the results, and searches.
     */
    public void search(String gameTitle) {
        edit_search_text.setText(gameTitle);
        if(!App.h.isNullOrEmpty(gameTitle))
            edit_search_text.setSelection(gameTitle.length());
        clearSelectedPlatforms();
        search();
    }

    @OnTextChanged(R.id.edit_search_text)
    public void onSearchTextChanged() {
        // Empty text shows the inner action buttons and hides the options, while any text hides
        // those buttons and shows the options. Results are hidden in both cases until the next
        // search.
        if (App.h.isNullOrEmpty(edit_search_text.getText())) {
            layout_actions_inner.setVisibility(View.VISIBLE);
            layout_actions.setVisibility(View.VISIBLE);
            group_search_options.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            layout_actions_inner.setVisibility(View.GONE);
            layout_actions.setVisibility(View.VISIBLE);
            group_search_options.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.edit_search_text)
    public void searchEditTextChanged() {
        App.h.logDebug(CLASS_NAME, "searchEditTextChanged", "Called");

        // The clear icon is shown only while there is text to clear.
        if (App.h.isNullOrEmpty(edit_search_text.getText())) {
            action_remove_search_text.setVisibility(View.GONE);
        } else {
            action_remove_search_text.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.action_remove_search_text)
    public void clearSearchTextAndResults() {
        App.h.logDebug(CLASS_NAME, "clearSearchTextAndResults", "Called");

        // Setting the text to null empties the field, which also runs the text-change handlers
        // above.
        edit_search_text.setText(null);
        clearResults();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_scan_barcode:
                // The menu item opens the inline scanner, not the fullscreen one.
                showBarcodeScanning(false);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.action_start_barcode_scanning)
    public void onStartBarcodeScanningActionClicked() {
        showBarcodeScanning(false);
    }

    @OnClick(R.id.action_start_barcode_scanning_fullscreen)
    public void onStartBarcodeScanningFullscreenActionClicked() {
        showBarcodeScanning(true);
    }


    @OnClick(R.id.action_import_from_spreadsheet)
    public void onImportGamesActionClicked() {
        // Passes a synthetic menu item to the activity so this button reuses the activity's import
        // menu handling; the new-game button below does the same with its new-game item.
        getActivity().onOptionsItemSelected(new ActionMenuItem(getContext(), 0, R.id.menu_import, 0, 0, null));
    }

    @OnClick(R.id.action_create_new_game)
    public void onCreateNewGameActionClicked() {
        getActivity().onOptionsItemSelected(new ActionMenuItem(getContext(), 0, R.id.menu_add_new, 0, 0, null));
    }

    @OnClick(R.id.text_game_not_found)
    public void onGameNotFoundClicked() {
        // Empty text passes null, so the dialog starts without a prefilled title.
        String gameTitle = App.h.isNullOrEmpty(edit_search_text.getText()) ? null : edit_search_text.getText().toString();

        GameNotFoundDialog dialog = new GameNotFoundDialog();
        dialog.gameTitle = gameTitle;
        // The entered title is reported to the online database and also used to open the detail
        // screen of a new Game that has not been saved yet.
        dialog.onAdd = gameSearchString -> {
            WebHelper.addMissingGameTitleToOnlineDatabaseAsync(gameSearchString);
            // Create new game locally
            Game g = new Game();
            g.name = gameSearchString;
            CommonUIHelper.openGameDetail(getActivity(), g);
        };
        dialog.show(getFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_CALLBACK_CAMERA:
                // Scanning starts only if the first permission result is a grant; a denial or an
                // empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStartBarcodeScanningActionClicked();
                }
                break;
        }
    }

    @Override
    protected boolean selectPlatformOnSearchGame(SearchGame searchGame) {
        // Returns false when no platform filter exists, so the caller handles the platform choice
        // itself.
        if (select_platform.getTag() == null)
            return false;

        PlatformResults selectedPlatforms = (PlatformResults) select_platform.getTag();
        if (selectedPlatforms == null || selectedPlatforms.size() == 0)
            return false;

        // The games are already filtered on platform -> use the select platform from the 'search options'

        PlatformResult selectedPlatform = selectedPlatforms.get(0);

        if (selectedPlatform == null) return false;

        // IgdbHelper resolves the selection against the game's platforms into the SearchPlatform
        // that gets marked as selected.
        SearchPlatform platform = IgdbHelper.findOrCreateSearchPlatform(searchGame.platforms, selectedPlatform);

        if (searchGame == null) return false;

        searchGame.platforms_selected.add(platform);

        return true;
    }

    //region Platform selection

    @OnClick(R.id.select_platform)
    public void showPlatformSelection() {
        App.h.logDebug(CLASS_NAME, "showPlatformSelection", "Called");

        // Platforms come from PlatformResults.getInstance() in sorted order, with the current tag
        // preloaded as the selection. The chosen list goes to CommonUIHelper along with
        // select_platform, whose tag createSearchTask reads.
        SelectDialog<PlatformResult> dialog = new SelectDialog<>();
        dialog.items = CommonUIHelper.sort(PlatformResults.getInstance());
        dialog.selected = select_platform.getTag() != null ? (PlatformResults) select_platform.getTag() : new PlatformResults();
        dialog.positiveText = "Select";
        dialog.negativeText = "Cancel";
        dialog.title = "Select platform";
        dialog.onAction = selected -> CommonUIHelper.setSelectedItems(selected, select_platform, action_remove_selected_platforms);
        dialog.show(getFragmentManager(), "select_platforms");
    }

    @OnClick(R.id.action_remove_selected_platforms)
    public void clearSelectedPlatforms() {
        App.h.logDebug(CLASS_NAME, "clearSelectedPlatforms", "Called");

        // Results are cleared as well, because they were filtered by the old platforms.
        CommonUIHelper.clearSelectedItems((PlatformResults) select_platform.getTag(), select_platform, action_remove_selected_platforms);
        clearResults();
    }

    private void clearResults() {
        App.h.logDebug(CLASS_NAME, "clearResults", "Called");
        // Removing the adapter empties the visible result list.
        recyclerView.setAdapter(null);
    }

    //endregion

    protected void showBarcodeScanning(boolean fullscreen) {
        // Without the camera permission, the check is given this fragment and the request code,
        // and this method returns. onRequestPermissionsResult starts the inline scanner once
        // permission is granted.
        if (!App.h.checkPermissionCamera(this, PERMISSION_CALLBACK_CAMERA)) return;

        App.h.hideKeyboard(getActivity(), getView());

        if (!fullscreen) {
            barcodeHelper.startBarcodeScanner();

            // The fast-scan tip is shown only when the inline scanner actually appeared.
            if (barcodeHelper.isFastbarcodeShowing())
                ShowcaseHelper.showcaseView(getActivity(), new BarcodeFastScanShowCase(getActivity()), 900002);
        } else
            barcodeHelper.startBarcodeScanningFullscreen(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        App.h.logDebug(CLASS_NAME, "onCreateOptionsMenu", "Called");

        // The parent's menu handling still runs when this fragment's menu is skipped.
        if (showToolbarMenu)
            inflater.inflate(R.menu.modulesearch_fragment_games_by_name_and_or_platforms, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean loadResultsOnCreate() {
        return false;
    }

    /**
     * Implemented by a host and assigned to onSearchResult; each click on a result reports that
     * ListGameResult.
     */
    public interface OnResultSelected {
        void onItemClicked(ListGameResult gameResult);
    }
}
