/*
 * Runs a paged game search into a RecyclerView and lets the user add one or several results to the
 * collection or wishlist, or download one and open it in the game detail screen. Subclasses supply
 * the layout, the subtitle and the AsyncTask that fetches a page, and can override hooks that
 * adjust items, pick platforms, gate adding and build Game objects. Pages load through
 * loadResults: page 0 from onViewCreated, pull-to-refresh or the error text, and higher pages from
 * the endless scroll listener. Taps and multi-selection arrive through the single cached callback
 * from getSelectionAction. Adding goes from the confirm dialog to a background insert and then
 * ends the selection. Views are bound in onViewCreated and released by dispose.
 */
package com.cylavio.world.Modules.SearchModule.Fragments.Base;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Modules.Common.EndlessRecyclerViewScrollListener;
import com.cylavio.world.Modules.Common.Interfaces.IClearSelection;
import com.cylavio.world.Modules.Common.Interfaces.IDispose;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.AddSearchGamesToDatabaseAsyncTask;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.DownloadAsGameAsyncTask;
import com.cylavio.world.Modules.SearchModule.Dialogs.SearchGamesConfirmDialog;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameReleaseDateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Modules.SearchModule.ViewStates.SearchGamesViewState;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the subclass's search task; it yields a ListGameResults page, and the fragment keeps a
 * reference so onDestroyView can cancel it.
 */
public abstract class SearchGamesFragment<T extends AsyncTask<Void, Void, ListGameResults>> extends Fragment implements IDispose {
    /**
     * Tag passed to every debug log call in this class.
     */
    public static String CLASS_NAME = "SearchGamesFragment";

    /**
     * Bound by ButterKnife in onViewCreated, so this and the other bound views are null before
     * that and after dispose.
     */
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;
    public Toolbar toolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.text_error_message)
    public TextView errorMessage;

    /**
     * Saved in onPause and restored in onResume; if it already holds state, onViewCreated skips
     * the initial page-0 load.
     */
    protected SearchGamesViewState viewState = new SearchGamesViewState();
    /**
     * Created on first use by getSelectionAction; the add and gate paths check for null because
     * the callback may never have been requested.
     */
    private SearchGameAdapter.OnSearchGameAdapterActions selectionAction = null;
    /**
     * Only the most recently started task is held, so only that one is cancelled when the view is
     * destroyed.
     */
    private T searchTask = null;
    private Unbinder unbinder = null;
    /**
     * Created in onViewCreated; loadResults(0) resets it, so a page-0 load needs onViewCreated to
     * have run first.
     */
    private EndlessRecyclerViewScrollListener scrollListener = null;

    /**
     * Must return an unstarted task for the given page; loadResults calls execute on it.
     */
    protected abstract T createSearchTask(int startPage);

    protected abstract int getLayoutId();

    protected abstract String getSubtitle();

    /**
     * Acts only when the current adapter implements IClearSelection; with no adapter or another
     * adapter type nothing happens.
     */
    private void clearSelection() {
        if (recyclerView.getAdapter() instanceof IClearSelection) {
            ((IClearSelection) recyclerView.getAdapter()).clearSelection();
        }
    }

    /**
     * The generated unbind throws IllegalStateException if it runs twice, so dispose should be
     * called once per binding.
     */
    @Override
    public void dispose() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A tap on the error text retries the search from the first page.
     */
    @OnClick(R.id.text_error_message)
    public void errorMessageClicked() {
        loadResults(0);
    }

    /**
     * Hook for subclasses to supply the Game instance that the add task fills for each selected
     * result.
     */
    protected Game newGame() {
        return new Game();
    }

    /**
     * Blocks the screen, inserts the games in the background with the chosen ownage state, then
     * reports the result and ends the selection on both success and failure.
     */
    private void onContinueToAddGames(List<SearchGame> gameResults, final OwnageState state) {
        final Dialog blockingDialog = App.h.showScreenBlockingDialog(
                getActivity(),
                "Adding games",
                "Be patient",
                null
        );

        new AddSearchGamesToDatabaseAsyncTask(gameResults, state, new AddSearchGamesToDatabaseAsyncTask.OnAction() {
            @Override
            public Game newGameObject() {
                return newGame();
            }

            @Override
            public void onSuccess() {
                // Any state other than Wishlist is reported as "collection".
                String where = "collection";

                if (state == OwnageState.Wishlist) {
                    where = "wishlist";
                }

                // Example: three games added to the wishlist give "3 games have been added to your
                // wishlist"; a single game is named instead.
                if (gameResults.size() == 1) {
                    App.h.showToast(getActivity(), String.format("Added '%s' to your %s", gameResults.get(0).name, where));
                } else {
                    App.h.showToast(getActivity(), String.format("%s games have been added to your %s", gameResults.size(), where));
                }

                blockingDialog.dismiss();

                // Ending the selection finishes the action mode and drops the stored selected
                // items.
                if (selectionAction != null) {
                    selectionAction.onSelectionEnded();
                }
            }

            @Override
            public void onFail(List<String> failures) {
                App.h.showToast(getActivity(), "Not all games have been added: " + App.h.join(failures, " - "));

                blockingDialog.dismiss();

                if (selectionAction != null) {
                    selectionAction.onSelectionEnded();
                }
            }
        }).execute();
    }

    /**
     * Wraps a single result so the single-add path reuses the multi-add confirmation flow.
     */
    private void onItemAddShowConfirmationDialog(ListGameResult gameResult) {
        onItemsAddShowConfirmationDialog(new ArrayList<ListGameResult>() {{
            add(gameResult);
        }});
    }

    private void onItemClicked(ListGameResult gameResult) {
        onItemAddShowConfirmationDialog(gameResult);
    }

    /**
     * Same gate as adding; if allowed, downloads the full game, applies the platform and options
     * picked by the SearchGame hooks, and opens the detail screen, asking the user for a platform
     * first when none is known.
     */
    private void onItemShowDetail(final ListGameResult item) {
        if (!showMessageIfCanNotAddGames()) {
            return;
        }

        // Let item be processed, then download the game object
        processItemBeforeAdd(item);

        new DownloadAsGameAsyncTask(getActivity(), item, new DownloadAsGameAsyncTask.OnAction() {
            // Shown in pre() and dismissed in both the failure and success callbacks.
            private Dialog blockingDialog;

            @Override
            public void onFail(String message) {
                blockingDialog.dismiss();

                App.h.showToast(getActivity(), message);
            }

            @Override
            public void onSuccess(final DownloadAsGameAsyncTask.Result result) {
                blockingDialog.dismiss();

                // The hooks run on a freshly converted SearchGame; only its first selected
                // platform is copied onto the downloaded game.
                SearchGame searchGame = IgdbHelper.convertToSearchGame(item);
                processSearchGameBeforeAction(searchGame);
                selectPlatformOnSearchGame(searchGame);

                if (searchGame.platforms_selected != null && searchGame.platforms_selected.size() > 0) {
                    result.game.platform = IgdbHelper.getPlatform(searchGame.platforms_selected.get(0));
                }

                result.game.collector_has_digital = searchGame.options.is_digital;

                if (searchGame.options.labels.size() > 0) {
                    result.game.labels.addAll(searchGame.options.labels);
                }

                // No platform from the hooks: offer "No platform" (id 0) plus every platform of
                // the list result.
                if (result.game.platform == null) {
                    List<ListItem> listItems = new ArrayList<>();

                    // None platform
                    listItems.add(new ListItem("No platform", null, 0));

                    // Each item carries the platform id and the platform object itself, which the
                    // selection callback casts back.
                    for (ListGamePlatformResult listGamePlatformResult : item.platforms) {
                        listItems.add(new ListItem(
                                listGamePlatformResult.name,
                                null,
                                listGamePlatformResult.id,
                                listGamePlatformResult
                        ));
                    }

                    App.h.showDialog(
                            getActivity(),
                            new SelectFromListDialog("Select platform", listItems, selectedValue -> {
                                // No platform chosen
                                if (selectedValue.id == 0) {
                                    result.game.platform = null;
                                } else {
                                    // The converted platform can be null, in which case no release
                                    // date is looked up.
                                    result.game.platform = IgdbHelper.getPlatformFromListGamePlatform((ListGamePlatformResult) selectedValue.object);

                                    if (result.game.platform != null) {
                                        // Zero means "not found", so release dates of 0 are never
                                        // picked.
                                        long foundUsRegionReleaseDate = 0;
                                        long foundFirstRegionReleaseDate = 0;

                                        // Example: entries for the chosen platform dated 500 and
                                        // 300, with the game's region on the 500 one, give first =
                                        // 300 and region = 500, so 500 is used.
                                        for (DetailGameReleaseDateResult detailGameReleaseDateResult : result.game_result.release_dates) {

                                            if (detailGameReleaseDateResult.platform_id == result.game.platform.igdb_id) {
                                                if (foundFirstRegionReleaseDate == 0 || detailGameReleaseDateResult.release_date_in_milliseconds < foundFirstRegionReleaseDate) {
                                                    foundFirstRegionReleaseDate = detailGameReleaseDateResult.release_date_in_milliseconds;
                                                }

                                                // When several entries match the region, the last
                                                // one in the list wins.
                                                if (detailGameReleaseDateResult.region == RegionsHelper.getRegionFromMgcRegionId(result.game.region_id)) {
                                                    foundUsRegionReleaseDate = detailGameReleaseDateResult.release_date_in_milliseconds;
                                                }
                                            }
                                        }

                                        // Release date for the game's region available, pick that one
                                        if (foundUsRegionReleaseDate > 0) {
                                            result.game.release_date = IgdbHelper.convertIgdbDateToDate(foundUsRegionReleaseDate);
                                        }

                                        // Region release date not available, pick earliest platform release
                                        else if (foundFirstRegionReleaseDate > 0) {
                                            result.game.release_date = IgdbHelper.convertIgdbDateToDate(foundFirstRegionReleaseDate);
                                        }
                                    }
                                }

                                // The detail screen opens whichever choice was made, including "No
                                // platform".
                                showGameDetailScreen(result.game);
                            })
                    );
                }

                // Platform already known, just open screen
                else {
                    showGameDetailScreen(result.game);
                }
            }

            @Override
            public void pre() {
                // Shown before the download starts so the user cannot interact until a callback
                // dismisses it.
                blockingDialog = App.h.showScreenBlockingDialog(
                        getActivity(),
                        null,
                        "Downloading game information",
                        "This won't take long."
                );
            }

            // The game travels to GameDetailActivity as a JSON string under the "GAME_OBJECT"
            // extra, with a slide-in animation.
            protected void showGameDetailScreen(Game game) {
                String json = App.h.convertToJsonString(game);

                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                intent.putExtra("GAME_OBJECT", json);

                Bundle bundle = ActivityOptions.makeCustomAnimation(
                        getActivity(),
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                ).toBundle();

                getActivity().startActivity(intent, bundle);
            }
        }).execute();
    }

    /**
     * Returns early when adding is not allowed; otherwise lets each item be processed, converts
     * them, auto-selects platforms and shows the confirm dialog, whose chosen ownage state starts
     * the actual add.
     */
    private void onItemsAddShowConfirmationDialog(List<ListGameResult> gameResults) {
        if (!showMessageIfCanNotAddGames()) {
            return;
        }

        // Let item be processed, then show the add dialog
        for (ListGameResult gameResult : gameResults) {
            processItemBeforeAdd(gameResult);
        }


        // Conversion runs only after processItemBeforeAdd has been called on every item.
        List<SearchGame> convertedSearchGames = IgdbHelper.convertToSearchGames(gameResults);
        processSearchGameBeforeConfirmDialog(convertedSearchGames);

        SearchGamesConfirmDialog searchGamesConfirmDialog = new SearchGamesConfirmDialog();
        searchGamesConfirmDialog.gameResults = convertedSearchGames;
        // Example: one result gives "Add game?", two or more give "Add games?".
        searchGamesConfirmDialog.title = gameResults.size() == 1
                ? "Add game?"
                : "Add games?";

        searchGamesConfirmDialog.onAction = state -> {
            onContinueToAddGames(convertedSearchGames, state);
        };

        searchGamesConfirmDialog.show(getFragmentManager());
    }

    /**
     * Page 0 means a new search, so the selection and the scroll listener's paging state are reset
     * before the task for that page is created and started.
     */
    protected void loadResults(int startPage) {
        App.h.logDebug(CLASS_NAME, "loadResults", "Page: " + startPage);

        // New search request, clear selection
        if (startPage == 0) {
            clearSelection();

            scrollListener.resetState();
        }

        searchTask = createSearchTask(startPage);
        searchTask.execute();
    }

    protected void processItemBeforeAdd(ListGameResult gameResult) {
        // Nothing to do here
    }

    /**
     * When the hook finds no platform and the game has exactly one, that one is selected; with
     * several platforms the selection is left as it is.
     */
    private void processSearchGameBeforeConfirmDialog(List<SearchGame> convertedSearchGames) {
        // Let game platform be selected (auto selection) and then beforeAction
        for (SearchGame game : convertedSearchGames) {
            boolean foundCorrectPlatform = selectPlatformOnSearchGame(game);

            if (!foundCorrectPlatform) {
                if (game.platforms.size() == 1) {
                    game.platforms_selected.addAll(game.platforms);
                }
            }

            processSearchGameBeforeAction(game);
        }
    }

    /**
     * Returns true when adding is allowed; otherwise shows the premium dialog, ends any selection
     * and returns false.
     */
    private boolean showMessageIfCanNotAddGames() {
        if (!canAddGames()) {
            showPremiumRequiredDialog();

            if (selectionAction != null) {
                selectionAction.onSelectionEnded();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * "Yes" opens the purchase screen; "No" only closes the dialog.
     */
    private void showPremiumRequiredDialog() {
        App.h.showConfirmationDialog(
                getActivity(),
                "Premium required",
                "Premium upgrade required to add games from this screen.\n\n" +
                        "You can add games from the game title screen (left tab, search icon).\n\n" +
                        "Open purchase screen?",
                "Yes",
                "No",
                new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        App.h.showIapScreen(getActivity());
                    }

                    @Override
                    public void onNo() {
                        // Nothing to do here
                    }
                }
        );
    }

    /**
     * Created once and cached, so the adapter and this fragment share one callback whose action
     * mode and selected items persist across calls.
     */
    protected SearchGameAdapter.OnSearchGameAdapterActions getSelectionAction() {
        if (selectionAction == null) {
            selectionAction = new SearchGameAdapter.OnSearchGameAdapterActions() {
                private ActionMode actionMode = null;
                private List<ListGameResult> selectedItems = null;

                @Override
                public void onClicked(ListGameResult item) {
                    App.h.logDebug(CLASS_NAME, "onClicked", "Called");

                    onItemClicked(item);
                }

                @Override
                public void onOpenDetail(ListGameResult item) {
                    onItemShowDetail(item);
                }

                @Override
                public void onSelectionEnded() {
                    App.h.logDebug(CLASS_NAME, "onSelectionEnded", "Called");

                    selectedItems = null;

                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }

                @Override
                public void onSelectionStarted(List<ListGameResult> initialSelectedItems) {
                    App.h.logDebug(CLASS_NAME, "onSelectionStarted", "Called");

                    selectedItems = initialSelectedItems;
                    // Starting a selection opens a contextual action bar whose only handled item
                    // adds the selected games.
                    actionMode = getActivity().startActionMode(new ActionMode.Callback() {
                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_add_to_collection:
                                    // The confirm dialog receives the current selection before the
                                    // adapter's selection is cleared.
                                    onItemsAddShowConfirmationDialog(selectedItems);
                                    clearSelection();
                                    return true;

                                default:
                                    return false;
                            }
                        }

                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            mode.getMenuInflater().inflate(R.menu.modulesearch_fragment_game_list_contextual, menu);

                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            App.h.logDebug(CLASS_NAME, "onDestroyActionMode", "Called");

                            // Closing the action bar in any way, including back, clears the
                            // adapter's selection.
                            clearSelection();
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // False tells the framework the menu was not changed.
                            return false;
                        }
                    });
                }

                @Override
                public void onSelectionUpdated(List<ListGameResult> initialSelectedItems) {
                    App.h.logDebug(CLASS_NAME, "onSelectionUpdated", "Called");

                    selectedItems = initialSelectedItems;

                    if (actionMode != null) {
                        // Example: one item gives "1 selected item", four give "4 selected items".
                        actionMode.setTitle(selectedItems.size() == 1 ? "1 selected item" : selectedItems.size() + " selected items");
                    }
                }
            };
        }

        return selectionAction;
    }

    /**
     * Subclasses return false to stop the automatic first-page load in onViewCreated.
     */
    public boolean loadResultsOnCreate() {
        return true;
    }

    protected void processSearchGameBeforeAction(SearchGame game) {
        // Nothing to do here
    }

    /**
     * Subclasses return true when they selected the right platform; false lets the confirm path
     * fall back to a sole platform.
     */
    protected boolean selectPlatformOnSearchGame(SearchGame game) {
        return false;
    }

    /**
     * Returning false routes add and detail actions to the premium dialog instead.
     */
    protected boolean canAddGames() {
        return true;
    }

    /**
     * Only inflates the subclass layout; views are bound later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.h.logDebug(CLASS_NAME, "onCreateView", "Called");

        // Inflate fragment layout
        View view = inflater.inflate(getLayoutId(), container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the selection and cancels the running search so a late result is not delivered to
        // the destroyed view.
        super.onDestroyView();

        App.h.logDebug(CLASS_NAME, "onDestroyView", "Called");

        // Clear selection and stop a running search task
        clearSelection();

        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        App.h.logDebug(CLASS_NAME, "onPause", "Called");

        // Saves the view state so onResume can restore it.
        viewState.saveState(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        App.h.logDebug(CLASS_NAME, "onResume", "Called");

        // Restores the saved view state if there is one.
        viewState.restoreStateIfAvailable(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        App.h.logDebug(CLASS_NAME, "onViewCreated", "Called");

        FragmentActivity currentActivity = getActivity();

        if (currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).setSubtitle(getSubtitle());
        }

        // Bind views
        unbinder = ButterKnife.bind(this, view);

        // Init views
        swipe_refresh_layout.setOnRefreshListener(() -> loadResults(0));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener calls loadResults with its page number as the user scrolls near the end of
        // the list.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadResults(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Load
        if (loadResultsOnCreate() && !viewState.hasState()) {
            loadResults(0);
        }

        // Until a region is stored, the user is asked for one and its id is saved as "MY_REGION".
        if (!AppSettings.hasSetting("MY_REGION")) {
            App.h.showRegionSelection(getActivity(), selectedValue -> AppSettings.setInt("MY_REGION", selectedValue.id));
        }
    }
}
