/*
 * Shows the user's owned games or wishlist as a list, grid or cover layout, optionally grouped, on
 * top of the searchable list base class. The arguments written by newInstance are read in
 * onCreateView to pick the ownership state and an optional saved view or friend file, which seed a
 * FilterGameControl. That control's gameView then drives the database query in getListAdapter, the
 * post-processing and adapter choice in getGameListAdapter, the layout in getLayout and the
 * subtitle text. Contextual menu actions work on the base state's selected items, most of them
 * first expanding merged rows into per-platform game ids. Bus change events run
 * OnChangedTaskGames, which patches the current ArrayAdapter in place, and the bus registration
 * made in onCreateView is undone in onDestroyView.
 */
package com.cylavio.world.UI.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Export.ExportGamesHelper;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.Objects.Bus.GameLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.GameCoversAdapter;
import com.cylavio.world.UI.Adapters.GameGridAdapter;
import com.cylavio.world.UI.Adapters.GameListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByDeveloperCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByDeveloperGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByDeveloperListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByFranchiseCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByFranchiseGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByFranchiseListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByGenreCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByGenreGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByGenreListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByLabelCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByLabelGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByLabelListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPlatformCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPlatformGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPlatformListAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPublisherCoversAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPublisherGridAdapter;
import com.cylavio.world.UI.Adapters.GroupGamesByPublisherListAdapter;
import com.cylavio.world.UI.Controls.FilterGameControl;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.cylavio.world.UI.Fragments.Dialog.CollectorsInfoDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world.UI.Objects.GroupItem;
import com.cylavio.world.UI.UIHelper;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Objects.ListItem;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GameListFragment extends SearchableListFragment<GameListViewObject> implements ShowcaseHelper.IShowcase {
    public static final String CLASS_NAME = "GameListFragment";
    /**
     * Argument key for a friend file path; when present, onCreateView resets the view's filter and
     * loads that file into it.
     */
    public static final String FRIEND_FILTER_FILE = "FRIEND_FILTER_FILE";
    /**
     * Holds the GameView text from newInstance; onCreateView removes it after the first read, so a
     * later recreation of the view does not apply it again.
     */
    private static final String GAME_VIEW = "GAME_VIEW";
    private static final String OWNAGE_STATE = "OWNAGE_STATE";
    private static final String HIDE_FILTERS = "HIDE_FILTERS";

    /**
     * Request codes given to the storage permission check and matched in
     * onRequestPermissionsResult to resume the action that asked for the permission.
     */
    public static final int PERMISSION_CALLBACK_EXPORT = 10;
    public static final int PERMISSION_CALLBACK_SHARE = 30;
    public static final int PERMISSION_CALLBACK_EXPORT_FILTER = 40;
    /**
     * Bound by ButterKnife in onCreateView and released by unbinder.unbind in onDestroyView; only
     * usable between those two calls.
     */
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottom_navigation;
    /**
     * Created anew in each onCreateView; its gameView is the one source for the query, grouping,
     * view mode, layout and subtitle.
     */
    private FilterGameControl filterControl;
    private List<GroupItem> groupNames;
    private ArrayAdapter<GroupItem> spinnerAdapter;
    private OwnageState ownageState = OwnageState.Owned;
    private Unbinder unbinder;
    private HashMap<String, List<GameListViewObject>> hashGroups = null;
    private boolean isSpinnerInitialized = false;
    private int selectedIndex = 0;
    private GroupGamesBy previousGroupBy;
    /**
     * Reset to -1 on every adapter build; set to the unique-title count only when titles are
     * collapsed while grouped by platform, and setActionbarSubtitle shows it instead of the row
     * count whenever it is 0 or more.
     */
    private int overrideUniqueCount;

    /**
     * Drops cached group data; reloadList calls this before the base reload so groups are rebuilt
     * from fresh items.
     */
    private void clearGroupsCache() {
        hashGroups = null;
        groupNames = null;
    }

    /**
     * Applies the friend filter, the duplicates-only filter and title collapsing, in that order,
     * then picks an adapter by view mode and grouping. Example: viewAs Covers with groupBy genre
     * gives GroupGamesByGenreCoversAdapter, while the list mode with groupBy none gives
     * GameListAdapter with the selection callback. Returns null when nothing is left after the
     * filters.
     */
    @SuppressWarnings("unchecked")
    private ListAdapter getGameListAdapter(List<GameListViewObject> gameList) {
        //only set if we're using the unique title filter
        overrideUniqueCount = -1;

        // Runs first so the duplicate and collapse steps below only see games that are also in the
        // loaded friend collections.
        if (filterControl.gameView.gameFilter.games_friends.size() > 0)
            gameList = UIHelper.removeAllGamesNotInFriendCollection(gameList, filterControl.gameView.gameFilter.games_friends);

        // Either duplicate option turns this on; the title-and-platform flag is passed so the
        // helper can tell which of the two modes is active.
        if (filterControl.gameView.misc_show_only_duplicates_title_platform || filterControl.gameView.misc_show_only_duplicates_title)
            gameList = UIHelper.removeAllGamesThatHaveOnlyOneEntry(gameList, filterControl.gameView.misc_show_only_duplicates_title_platform);

        // When grouped by platform the collapse runs twice: the first pass with a null view only
        // yields the count kept in overrideUniqueCount, the second pass with the view builds the
        // list actually shown. Other groupings make a single pass and leave overrideUniqueCount at
        // -1, so the subtitle uses the adapter's count.
        if (filterControl.gameView.misc_collapse_game_names || filterControl.gameView.misc_collapse_game_names_edition) {
            if (filterControl.gameView.groupBy == GroupGamesBy.platform) {
                overrideUniqueCount = UIHelper.collapseGamesToUniqueTitles(gameList, null, filterControl.gameView.misc_collapse_game_names_edition).size();
                gameList = UIHelper.collapseGamesToUniqueTitles(gameList, filterControl.gameView, filterControl.gameView.misc_collapse_game_names_edition);
            } else {
                gameList = UIHelper.collapseGamesToUniqueTitles(gameList, null, filterControl.gameView.misc_collapse_game_names_edition);
            }
        }

        // Recorded before the empty check, so it follows the current grouping even when no adapter
        // is returned.
        previousGroupBy = filterControl.gameView.groupBy;

        // Callers receive null instead of an empty adapter.
        if (gameList == null || gameList.size() == 0)
            return null;

        ListAdapter listAdapter;
        // Every view mode other than Grid and Covers falls to the default branch and gets a list
        // adapter.
        switch (filterControl.gameView.viewAs) {
            case Grid:
                switch (filterControl.gameView.groupBy) {
                    case label:
                        listAdapter = new GroupGamesByLabelGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case platform:
                        listAdapter = new GroupGamesByPlatformGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case genre:
                        listAdapter = new GroupGamesByGenreGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case developer:
                        listAdapter = new GroupGamesByDeveloperGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case franchise:
                        listAdapter = new GroupGamesByFranchiseGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case publisher:
                        listAdapter = new GroupGamesByPublisherGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case none:
                    default:
                        listAdapter = new GameGridAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                }
                break;
            case Covers:
                switch (filterControl.gameView.groupBy) {
                    case label:
                        listAdapter = new GroupGamesByLabelCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case platform:
                        listAdapter = new GroupGamesByPlatformCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case genre:
                        listAdapter = new GroupGamesByGenreCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case developer:
                        listAdapter = new GroupGamesByDeveloperCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case franchise:
                        listAdapter = new GroupGamesByFranchiseCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case publisher:
                        listAdapter = new GroupGamesByPublisherCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                    case none:
                    default:
                        listAdapter = new GameCoversAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView);
                        break;
                }
                break;
            default:

                // Only the list adapters take this callback; it hands the game object from the
                // adapter to selectItem.
                GameListAdapter.OnAction onAction = obj -> selectItem(obj);

                switch (filterControl.gameView.groupBy) {
                    case label:
                        listAdapter = new GroupGamesByLabelListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case platform:
                        listAdapter = new GroupGamesByPlatformListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case genre:
                        listAdapter = new GroupGamesByGenreListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case developer:
                        listAdapter = new GroupGamesByDeveloperListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case franchise:
                        listAdapter = new GroupGamesByFranchiseListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case publisher:
                        listAdapter = new GroupGamesByPublisherListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                    case none:
                    default:
                        listAdapter = new GameListAdapter(getActivity(), gameList, state.selectedItems, filterControl.gameView, onAction);
                        break;
                }
                break;
        }

        return listAdapter;
    }

    /**
     * The wishlist tab shows only when its own setting is on and the separate wishlist menu entry
     * is off. Example: tab setting true and menu setting true give false, so the bottom tabs stay
     * hidden.
     */
    private boolean isListTabEnabled() {
        boolean isEnabled = AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", AppSettings.ENABLED_GAMES_WISHLIST_DEFAULT);
        //disable if we show the menu item
        if (isEnabled)
            isEnabled = !AppSettings.getBoolean("SHOW_MENU_GAMES_WISHLIST", AppSettings.SHOW_MENU_GAMES_WISHLIST_DEFAULT);

        return isEnabled;
    }

    /**
     * Convenience overload that passes no friend file.
     */
    public static GameListFragment newInstance(OwnageState ownageState, GameView gameView, String searchText, boolean hideFilters) {
        return newInstance(ownageState, gameView, searchText, hideFilters, null);
    }

    /**
     * The ownage state is stored by enum name and read back with Enum.valueOf; the view is stored
     * as text and parsed in onCreateView. An empty search text or friend file is left out, so
     * onCreateView's presence checks stay false for it.
     */
    public static GameListFragment newInstance(OwnageState ownageState, GameView gameView, String searchText, boolean hideFilters, String friendFile) {
        Bundle b = new Bundle();
        b.putString(OWNAGE_STATE, ownageState.toString());
        if (gameView != null)
            b.putString(GAME_VIEW, gameView.toString());

        b.putBoolean(HIDE_FILTERS, hideFilters);

        if (!App.h.isNullOrEmpty(searchText))
            b.putString("SEARCH_TEXT", searchText);

        if (!App.h.isNullOrEmpty(friendFile))
            b.putString(FRIEND_FILTER_FILE, friendFile);

        GameListFragment gameListFragment = new GameListFragment();
        gameListFragment.setArguments(b);

        return gameListFragment;
    }

    /**
     * Behind the premium check; without premium it shows the purchase screen and still reports the
     * menu item as handled. On a worker thread it loads the selected games and ANDs their
     * collector flags, so a box starts ticked in the dialog only if every selected game has it.
     * Example: three games with box true, true, false give has_box false. With no games loaded,
     * every flag stays true.
     */
    private boolean onClickCollectorsInfo() {
        if (!App.products.hasPremium()) {
            App.h.showIapScreen(getActivity());
            return true;
        }

        final List<Integer> gameIds = getGameIdList(state.selectedItems);

        // The blocking dialog is dismissed once the flags are folded, or in the catch block on
        // failure.
        final Dialog dialog = App.h.showScreenBlockingDialog(getActivity(), "Working", "Updating games", "");
        Thread t = new Thread(() -> {
            try {
                final List<Game> games = App.db.getByIds(Game.class, gameIds);

                final GameFilter.CollectorsInfo info = new GameFilter.CollectorsInfo();
                // Every flag starts true, and each game that lacks a flag clears it.
                info.has_box = true;
                info.has_card_disc = true;
                info.has_digital = true;
                info.has_manual = true;
                info.has_other = true;
                info.is_complete_in_box = true;
                info.is_sealed = true;

                for (Game g : games) {
                    if (!g.collector_has_box)
                        info.has_box = false;

                    if (!g.collector_has_digital)
                        info.has_digital = false;

                    if (!g.collector_has_disc_or_card)
                        info.has_card_disc = false;

                    if (!g.collector_has_manual)
                        info.has_manual = false;

                    if (!g.collector_has_other)
                        info.has_other = false;

                    if (!g.collector_is_complete_in_box)
                        info.is_complete_in_box = false;

                    if (!g.collector_is_sealed)
                        info.is_sealed = false;
                }

                dialog.dismiss();

                App.h.showDialog(getActivity(), new CollectorsInfoDialog(info, new CollectorsInfoDialog.OnAction() {
                    @Override
                    public void onSave(boolean has_box, boolean has_card_disc, boolean has_digital, boolean has_manual, boolean has_other, boolean is_complete_in_box, boolean is_sealed) {
                        // Save copies the dialog's values into info, then writes them to all
                        // loaded games.
                        info.setValues(has_box, has_card_disc, has_digital, has_manual, has_other, is_complete_in_box, is_sealed);

                        updateGamesWithCollectorInfo(games, info, gameIds);
                    }

                    @Override
                    public void onClear() {
                        // Clear resets info through clear and writes that cleared state to the
                        // same games.
                        info.clear();

                        updateGamesWithCollectorInfo(games, info, gameIds);
                    }
                }));
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
            }
        });
        t.start();

        return true;
    }

    /**
     * Builds the delete list from the selected rows plus every per-platform entry they hold, using
     * a set of ids so each game is deleted once and null selections are skipped. Example: a
     * selected row with id 5 whose platforms have ids 5 and 8 yields the row and the platform
     * entry 8, because 5 has already been seen.
     */
    private boolean onClickDelete() {
        final HashSet<Integer> idHash = new HashSet<>();
        final List<GameListViewObject> games = new ArrayList<>();

        for (GameListViewObject g : state.selectedItems) {
            if (g == null)
                continue;

            if (!idHash.contains(g.id)) {
                games.add(g);
                idHash.add(g.id);
            }

            if (g.platforms != null && g.platforms.size() > 0) {
                for (GameListViewObject platform : g.platforms) {
                    if (!idHash.contains(platform.id)) {
                        games.add(platform);
                        idHash.add(platform.id);
                    }
                }
            }
        }

        return deleteItems(games);
    }

    private boolean onClickDevelopers() {
        return ViewActions.showSelectionDeveloper(getActivity(), getGameIdList(state.selectedItems), null);
    }

    /**
     * Picks the export scope in order: the selected games if any, else the rows the adapter
     * currently shows if a filter is active, else the full collection. The wishlist flag is passed
     * in every case so the export matches the side being viewed.
     */
    private boolean onClickExport() {
        if (state.selectedItems != null && state.selectedItems.size() > 0) {
            List<Integer> ids = new ArrayList<>();

            for (int i = 0; i < state.selectedItems.size(); i++) {
                GameListViewObject g = state.selectedItems.get(i);

                // Only rows merging more than one platform are expanded; a row with a single
                // platform entry contributes its own id, unlike getGameIdList, which expands any
                // non-empty platform list.
                if (g.platforms != null && g.platforms.size() > 1) {
                    for (GameListViewObject p : g.platforms) {
                        ids.add(p.id);
                    }
                } else {
                    ids.add(g.id);
                }
            }

            ExportGamesHelper.exportToCsvFileAsync(ExportGamesHelper.Type.Selected, getActivity(), ids, filterControl.gameView.gameFilter.isWishlistItem);
        } else if (isFiltered()) {
            // Takes ids from the adapter as it stands, so search text and post-processing already
            // applied to the list are reflected in the export.
            ListAdapter adapter = collectionView.getAdapter();
            int count = adapter.getCount();
            List<Integer> ids = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                GameListViewObject item = (GameListViewObject) adapter.getItem(i);
                ids.add(item.id);
            }

            ExportGamesHelper.exportToCsvFileAsync(ExportGamesHelper.Type.ActiveList, getActivity(), ids, filterControl.gameView.gameFilter.isWishlistItem);
        } else {
            ExportGamesHelper.exportToCsvFileAsync(ExportGamesHelper.Type.Full, getActivity(), null, filterControl.gameView.gameFilter.isWishlistItem);
        }

        return true;
    }

    /**
     * This and the other drawer helpers below first scroll the filter control to their own
     * section, then open the right drawer, so it opens at that section.
     */
    private boolean onClickFilter() {
        filterControl.scrollToFilter();
        drawer_right.openDrawer(GravityCompat.END);
        return true;
    }

    private boolean onClickFranchises() {
        return ViewActions.showSelectionFranchise(getActivity(), getGameIdList(state.selectedItems), null);
    }

    private boolean onClickGenres() {
        return ViewActions.showSelectionGenre(getActivity(), getGameIdList(state.selectedItems), null);
    }

    private boolean onClickGroupBy() {
        filterControl.scrollToGroupBy();
        drawer_right.openDrawer(GravityCompat.END);
        return true;
    }

    private boolean onClickLabels() {
        // Passes whether this is the wishlist so the label picker works on the matching side.
        return ViewActions.showSelectionLabelForGame(getActivity(), getGameIdList(state.selectedItems), null, ownageState == OwnageState.Wishlist);
    }

    /**
     * Flips is_wishlist_item on every selected game, so the same action moves owned games to the
     * wishlist and wishlist games into the collection. It runs synchronously here, then reloadList
     * rebuilds the whole list instead of waiting for change events.
     */
    private boolean onClickMoveToCollection() {
        List<Game> games = App.db.getByIds(Game.class, getGameIdList(state.selectedItems));
        for (Game game : games) {
            if (game == null)
                continue;

            //switch
            game.is_wishlist_item = !game.is_wishlist_item;
            App.db.save(game, SaveOptions.None);
        }

        reloadList();

        return true;
    }

    private boolean onClickPlatform() {
        return ViewActions.showSelectionPlatform(getActivity(), getGameIdList(state.selectedItems), null);
    }

    private boolean onClickPublishers() {
        return ViewActions.showSelectionPublisher(getActivity(), getGameIdList(state.selectedItems), null);
    }

    /**
     * With an expandable adapter it first picks a group with App.getRandomInt, then a child inside
     * that group; otherwise it picks a row index from the flat adapter. An empty or missing
     * adapter shows a toast instead. The chosen game's detail screen opens with its id.
     */
    private boolean onClickRandomGame() {
        Activity activity = getActivity();

        if (activity != null) {
            if (collectionView.getAdapter() == null || collectionView.getAdapter().getCount() <= 0) {
                App.h.showToast("Can't pick a game since the current list has no games");
            } else {
                if (collectionView.expandableGameListAdapter != null) {
                    int randomGroupIndex = App.getRandomInt(collectionView.expandableGameListAdapter.getGroupCount());
                    int randomChildIndex = App.getRandomInt(collectionView.expandableGameListAdapter.getChildrenCount(randomGroupIndex));

                    GameListViewObject randomGame = (GameListViewObject) collectionView.expandableGameListAdapter.getChild(randomGroupIndex, randomChildIndex);
                    Intent intent = new Intent(activity, GameDetailActivity.class);
                    intent.putExtra("GAME_ID", randomGame.id);
                    activity.startActivity(intent);
                } else {
                    int i = App.getRandomInt(collectionView.getAdapter().getCount());

                    GameListViewObject randomGame = (GameListViewObject) collectionView.getAdapter().getItem(i);
                    Intent intent = new Intent(activity, GameDetailActivity.class);
                    intent.putExtra("GAME_ID", randomGame.id);
                    activity.startActivity(intent);
                }
            }
        }

        return true;
    }

    private boolean onClickShare() {
        // Copies the selection so the share menu gets its own list, unaffected by later changes to
        // the selection.
        List<GameListViewObject> selectedGames = new ArrayList<>(state.selectedItems);
        return App.h.showShareMenuGames(getActivity(), selectedGames, filterControl.gameView.gameFilter.isWishlistItem);
    }

    private boolean onClickSortBy() {
        filterControl.scrollToSortBy();
        drawer_right.openDrawer(GravityCompat.END);
        return true;
    }

    private boolean onClickViewAs() {
        filterControl.scrollToViewAs();
        drawer_right.openDrawer(GravityCompat.END);
        return true;
    }

    private boolean onClickViewOptions() {
        filterControl.scrollToViewOptions();
        drawer_right.openDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Ids are captured before the dialog opens, so the chosen answer applies to the games selected
     * when the menu item was tapped. Digital and Not digital both call the worker below; Cancel
     * only closes the dialog.
     */
    private boolean onDigitalGame() {
        final List<Integer> gameIds = getGameIdList(state.selectedItems);

        new AlertDialog.Builder(getActivity())
                .setTitle("Digital games?")
                .setMessage("Set all selected games to digital, or not digital?")
                .setPositiveButton("Digital", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDigitalGame(gameIds, true);
                        dialog.dismiss();
                    }
                }).setNegativeButton("Not digital", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDigitalGame(gameIds, false);
                dialog.dismiss();
            }
        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

        return true;
    }

    /**
     * On a worker thread sets collector_has_digital on each game, saves it, and posts an
     * UpdateBulk event so subscribers, this fragment's handler among them, refresh the affected
     * rows. The finally block dismisses the blocking dialog even if loading or saving throws.
     */
    private boolean onDigitalGame(final List<Integer> gameIds, final boolean isDigital) {
        final Dialog dialog = App.h.showScreenBlockingDialog(getActivity(), "Working", "Updating games", "");
        Thread t = new Thread(() -> {
            try {
                final List<Game> games = App.db.getByIds(Game.class, gameIds);

                for (Game g : games) {
                    g.collector_has_digital = isDigital;
                    App.db.save(g, SaveOptions.None);
                }

                App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, gameIds));
            } finally {
                dialog.dismiss();
            }
        });
        t.start();

        return true;
    }

    /**
     * A label change can alter how the affected games are shown, so just those games are
     * refreshed.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GameLabelsChangedEvent event) {
        App.h.logDebug(CLASS_NAME, "OnCollectionChangedEventHandler", String.format("GameLabelsChangedEvent, labelIds: %s, gameIds: %s", App.h.join(event.labelIds, ", "), App.h.join(event.gameIds, ", ")));
        updateItems(event.gameIds);
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(GamePlatformsChangedEvent event) {
        App.h.logDebug(CLASS_NAME, "OnCollectionChangedEventHandler", String.format("GamePlatformsChangedEvent, devIds: %s, gameIds: %s", App.h.join(event.platformIds, ", "), App.h.join(event.gameIds, ", ")));
        updateItems(event.gameIds);
    }

    /**
     * Update and UpdateBulk return before checkMenuVisibility; every other action re-checks which
     * menu items to show.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GamesChangedEvent event) {
        App.h.logDebug(CLASS_NAME, "OnCollectionChangedEventHandler", String.format("GamesChangedEvent, ids: %s, dbAction: %s", App.h.join(event.idList, ", "), event.dbAction.toString()));
        onChanged(event.dbAction, event.idList);

        if (event.dbAction == DbAction.Update || event.dbAction == DbAction.UpdateBulk)
            return;

        checkMenuVisibility();
    }

    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent event) {
        showActionbarAndOthers();
    }

    /**
     * Besides the row itself, each per-platform entry is registered under its own id, so a change
     * addressed to any platform id finds the merged row holding it.
     */
    @Override
    protected void addToUpdateHash(HashMap<Integer, DataObject> updatedHash, DataObject dataObject) {
        super.addToUpdateHash(updatedHash, dataObject);

        GameListViewObject gameListViewObject = (GameListViewObject) dataObject;
        if (gameListViewObject != null && gameListViewObject.platforms != null) {
            for (GameListViewObject gameViewObject : gameListViewObject.platforms) {
                super.addToUpdateHash(updatedHash, gameViewObject);
            }
        }
    }

    /**
     * Supplies the games-specific task that patches the adapter after a change.
     */
    @Override
    protected OnChangedTask2 getChangedTask(List<Integer> idList) {
        return new OnChangedTaskGames(idList);
    }

    @Override
    protected int getContextualMenu() {
        if (ownageState == OwnageState.Owned)
            return R.menu.contextual_games;
        return R.menu.contextual_games_wishlist;
    }

    /**
     * Expands each merged row into its per-platform ids; rows with no platform entries give their
     * own id. Example: a row with platforms 5 and 8 followed by a plain row 9 yields [5, 8, 9].
     * The list starts sized to the input and grows as rows expand.
     */
    public List<Integer> getGameIdList(Collection<GameListViewObject> games) {
        List<Integer> ids = new ArrayList<>(games.size());

        for (GameListViewObject g : games) {
            if (g.platforms != null && g.platforms.size() > 0) {
                for (GameListViewObject platform : g.platforms) {
                    ids.add(platform.id);
                }
            } else {
                ids.add(g.id);
            }
        }

        return ids;
    }

    /**
     * Any real grouping uses the *_with_header variant of the current view mode, while none uses
     * the plain one. Example: groupBy genre with viewAs Covers gives covers_with_header; groupBy
     * none with a mode other than Grid or Covers gives list.
     */
    @Override
    protected int getLayout() {
        switch (filterControl.gameView.groupBy) {
            case label:
            case platform:
            case genre:
            case developer:
            case franchise:
            case publisher:
                if (filterControl.gameView.viewAs == ViewGamesAs.Grid)
                    return R.layout.grid_with_header;
                else if (filterControl.gameView.viewAs == ViewGamesAs.Covers)
                    return R.layout.covers_with_header;
                return R.layout.list_with_header;
            case none:
            default:
                if (filterControl.gameView.viewAs == ViewGamesAs.Grid)
                    return R.layout.grid;
                else if (filterControl.gameView.viewAs == ViewGamesAs.Covers)
                    return R.layout.covers;
                return R.layout.list;
        }
    }

    @Override
    protected int getLayoutEmptyList() {
        if (ownageState == OwnageState.Wishlist)
            return R.layout.empty_list_game_wishlist;
        return R.layout.empty_list_game_owned;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////
    ///Items related (list)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public ListAdapter getListAdapter() {
        List<GameListViewObject> gameList = null;
        try {
            gameList = App.db.getListGames(filterControl.gameView);
        } catch (final Exception e) {
            // Joins the stack trace into a single line with separators so it fits in the email
            // body.
            String traceText = "";
            for (StackTraceElement ste : e.getStackTrace())
                traceText += " ||| " + ste.toString();

            App.h.logException("GameListFragment", e);

            final String finalTraceText = traceText;
            runOnUiThread(() -> {
                App.h.showConfirmationDialog(getActivity(), "Error", "Unexpected error. Defaulting the filter. Reload the list. Error: " + e.getMessage(), "Ok",
                        () -> {
                            // Resets the view and saves it, so the next load starts from the
                            // default filter instead of the one that failed.
                            filterControl.gameView.reset();
                            AppSettings.save(filterControl.gameView, false);
                        }, "Send (Email)",
                        () -> App.h.sendEmail(getActivity(), "support@app.example", "100 Games world, Unexpected Error", "Unexpected Error: " + e.getMessage() + ". Details: " + e.toString() + ". Trace: " + finalTraceText),
                        null, null);
            });

            return null;
        }

        if (getActivity() == null)
            return null;

        if (App.h.isNullOrEmpty(searchText))
            return getGameListAdapter(gameList);

        return getGameListAdapter(getFiltered(gameList));
    }

    /**
     * Returns an empty list until the filter control and its view exist, so change tasks that run
     * early find nothing.
     */
    @Override
    protected List<GameListViewObject> getListItems(List<Integer> specificIds) {
        if (filterControl == null || filterControl.gameView == null)
            return new ArrayList<>();

        GameView activeView = new GameView();
        activeView.gameFilter.isWishlistItem = ownageState == OwnageState.Wishlist;
        //copy over properties for GROUP
        activeView.viewAs = filterControl.gameView.viewAs;
        activeView.groupBy = filterControl.gameView.groupBy;
        //copy over properties for SORT
        activeView.sortBy = filterControl.gameView.sortBy;
        activeView.misc_sorting_ignore_the = filterControl.gameView.misc_sorting_ignore_the;
        activeView.misc_sorting_ignore_a = filterControl.gameView.misc_sorting_ignore_a;
        //copy over properties for MISC
        activeView.misc_collapse_game_names = filterControl.gameView.misc_collapse_game_names;
        activeView.misc_collapse_game_names_edition = filterControl.gameView.misc_collapse_game_names_edition;
        activeView.misc_show_only_duplicates_title = filterControl.gameView.misc_show_only_duplicates_title;
        activeView.misc_show_only_duplicates_title_platform = filterControl.gameView.misc_show_only_duplicates_title_platform;

        // Runs the same query as the full list, limited to the given ids.
        return App.db.getListGames(filterControl.gameView, specificIds);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////
    ///General
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected Preferences getPreferences() {
        return new Preferences(Game.class, true);
    }

    /**
     * Needs the fragment's view to exist, since it places the filter control into the right drawer
     * layout. The wishlist flag on the filter is set from the ownage state so queries return the
     * matching side, and HIDE_FILTERS hides the filter sections of the control.
     */
    @Override
    protected void initialize() {
        App.trackScreen("GAME_LIST");

        setHasOptionsMenu(true);

        unlockDrawerRight();

        LinearLayout filterLayout = getView().findViewById(R.id.layout_sliding_right);
        filterLayout.addView(filterControl);

        filterControl.gameView.gameFilter.isWishlistItem = ownageState == OwnageState.Wishlist;

        if (getArguments().containsKey(HIDE_FILTERS) && getArguments().getBoolean(HIDE_FILTERS))
            filterControl.hideFilters();
    }

    /**
     * Loaned-out and duplicate modes count as filters here, but title collapsing does not; this
     * decides, for example, whether export uses the visible rows or the whole collection.
     */
    @Override
    protected boolean isFiltered() {
        return filterControl.gameView.gameFilter.hasFilter() || filterControl.gameView.misc_show_only_loaned_out || filterControl.gameView.misc_show_only_duplicates_title || filterControl.gameView.misc_show_only_duplicates_title_platform || super.isFiltered();
    }

    /**
     * A row passes only when its wishlist flag matches this fragment's ownage state; only then is
     * the base check consulted.
     */
    @Override
    protected boolean isValidForList(GameListViewObject t) {
        if (t.is_wishlist_item && ownageState == OwnageState.Wishlist) {
            return super.isValidForList(t);
        }

        if (!t.is_wishlist_item && ownageState == OwnageState.Owned) {
            return super.isValidForList(t);
        }

        return false;
    }

    /**
     * The search screen is started from the hosting activity, so its result goes to the activity,
     * not to this fragment.
     */
    @Override
    protected boolean loadFloatingActionMenu(FloatingActionMenu fab_menu) {
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchGamesActivity.class);
                getActivity().startActivityForResult(intent, 398);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return true;
    }

    /**
     * Each id selects one step of the tour: 0 points at the left edge for the main menu and
     * returns Next, 1 points at the add button and ends, 100 points at the right edge for the
     * filter drawer and ends. Any other id hides the view and returns Unknown.
     */
    @Override
    public ShowcaseHelper.Type loadShowcase(final int id, ShowcaseView showcaseView) {
        switch (id) {
            case 0:
                showcaseView.setShowcase(new Target() {
                    @Override
                    public Point getPoint() {
                        return new Point(1, fab_menu.getHeight());
                    }
                }, false);
                showcaseView.setButtonPosition(ShowcaseHelper.getLeftBottom(getActivity()));
                showcaseView.setContentTitle("Main menu");
                showcaseView.setContentText("Slide to open the main menu, or click the 3 line icon in the top left corner.");
                return ShowcaseHelper.Type.Next;
            case 1:
                showcaseView.setShowcase(new Target() {
                    @Override
                    public Point getPoint() {
                        // Aims inside the floating button: x is its right edge minus the normal
                        // button size divided by 1.7, y is 98.5% of its bottom. Example: a size of
                        // 56 px gives an inset of 32 px, since 56 / 1.7 = 32.9 is truncated.
                        int size = getActivity().getResources().getDimensionPixelSize(R.dimen.fab_size_normal);

                        int[] xy = new int[2];
                        fab_menu.getLocationInWindow(xy);
                        int right = fab_menu.getRight() - (int) (size / 1.7f);
                        int downishy = (int) (fab_menu.getBottom() * 0.985f);
                        return new Point(right, downishy);
                    }
                }, true);
                showcaseView.setButtonPosition(ShowcaseHelper.getLeftBottom(getActivity()));
                showcaseView.setContentTitle("Add games");
                showcaseView.setContentText("Allows you to add games to your collection by search the online database, add custom games or import your games from various sources like Steam, PlayStation, Xbox, Backloggery and many more");
                return ShowcaseHelper.Type.End;
            case 100:
                showcaseView.setShowcase(new Target() {
                    @Override
                    public Point getPoint() {
                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        // One pixel inside the right edge of the screen, where the right drawer is
                        // swiped open.
                        int x = size.x - 1;

                        return new Point(x, fab_menu.getHeight());
                    }
                }, true);
                showcaseView.setButtonPosition(ShowcaseHelper.getLeftBottom(getActivity()));
                showcaseView.setContentTitle("Filter & list options");
                showcaseView.setContentText("Slide to open the filter & lots of list options.\n\nYou can also use the various menu buttons on the right side of the actionbar.");
                return ShowcaseHelper.Type.End;
            default:
                showcaseView.hide();
        }

        return ShowcaseHelper.Type.Unknown;
    }

    /**
     * Only successful results are handled; for the matching request the returned uri text is added
     * to the filter control as a friend file, already switched on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 71) {
                String file = data.getData().toString();

                if (App.h.isNullOrEmpty(file)) {
                    App.h.showToast("File does not exist.");
                    return;
                }

                boolean isChecked = true;
                filterControl.addFriendMGCFile(file, isChecked);
            }
        }
    }

    /**
     * Queues the filter drawer tour step, after one minute, only when the list has more than 10
     * rows.
     */
    @Override
    protected void onAdapterSetPost() {
        super.onAdapterSetPost();

        if (collectionView.getAdapter() != null && collectionView.getAdapter().getCount() > 10)
            ShowcaseHelper.showcaseView(getActivity(), this, 60L * 1000L, 100); //1 minute delay
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The filter item is hidden when the arguments ask for hidden filters; the null check covers a
     * fragment created without arguments.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_game, menu);

        if (getArguments() != null && getArguments().containsKey(HIDE_FILTERS) && getArguments().getBoolean(HIDE_FILTERS))
            menu.findItem(R.id.menu_filter).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads the arguments, registers on the bus, then creates the filter control before
     * super.onCreateView; getLayout and the other overrides read filterControl.gameView. If the
     * view text cannot be parsed the error is swallowed and the control gets a null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.h.logDebug(CLASS_NAME, "onCreateView", "Start");

        Bundle b = getArguments();

        GameView t = null;
        if (b != null) {
            String ownage = b.getString(OWNAGE_STATE, null);
            // Enum.valueOf throws for a name that is not an OwnageState constant; an absent or
            // empty name keeps the Owned default.
            if (!App.h.isNullOrEmpty(ownage))
                ownageState = Enum.valueOf(OwnageState.class, ownage);

            String gameView = b.getString(GAME_VIEW, null);
            // The literal text null counts as absent as well.
            if (!App.h.isNullOrEmpty(gameView) && !App.h.isEqual("null", gameView)) {
                try {
                    t = App.h.getGameViewFromString(gameView);
                } catch (Exception e) {
                }

                b.remove(GAME_VIEW);
            }

            if (b.containsKey(FRIEND_FILTER_FILE)) {
                // Without a passed view, the view saved for this ownage state is used, and its
                // filter is reset so the friend file is the only filter.
                if (t == null)
                    t = AppSettings.get(new GameView(), ownageState);

                t.gameFilter.reset();
                try {
                    t.gameFilter.addFriendMGCFile(getActivity(), getArguments().getString(FRIEND_FILTER_FILE));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    App.h.showToast(getActivity(), "Invalid file: " + ex.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    App.h.showToast(getActivity(), "Friend file invalid. Check storage permissions on MGC");
                }
            }
        }

        App.bus.register(this);

        filterControl = new FilterGameControl(getActivity(), t, ownageState, this);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinds the views first; any exception thrown by unregistering from the bus is ignored.
        unbinder.unbind();

        try {
            App.bus.unregister(this);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDrawerRightOpened() {
        filterControl.startShowcase(getActivity());
    }

    /**
     * A row merging more than one platform opens a picker, otherwise the game's detail opens
     * directly; a null row shows a toast. Platform names that repeat, ignoring case, get a running
     * number. Example: PC, pc and Switch become PC, pc #2 and Switch; a missing platform reads No
     * platform.
     */
    @Override
    protected void onItemClicked(GameListViewObject gameListViewObject) {
        GameListViewObject selectedItem = gameListViewObject;
        if (selectedItem != null) {
            if (selectedItem.platforms != null && selectedItem.platforms.size() > 1) {
                List<ListItem> platforms = new ArrayList<>();
                HashMap<String, Integer> uniqueNames = new HashMap<>();

                for (GameListViewObject gameListViewObject2 : selectedItem.platforms) {
                    int id = gameListViewObject2.id;
                    String name = gameListViewObject2.platform != null ? gameListViewObject2.platform.name : "No platform";
                    String uniqueKey = name.toLowerCase();

                    if (uniqueNames.containsKey(uniqueKey)) {
                        uniqueNames.put(uniqueKey, uniqueNames.get(uniqueKey) + 1);
                        name += " #" + uniqueNames.get(uniqueKey);
                    } else {
                        uniqueNames.put(uniqueKey, 1);
                    }

                    ListItem i = new ListItem(name, gameListViewObject2.toString(), id);
                    platforms.add(i);
                }

                App.h.showDialog(getActivity(), new SelectFromListDialog("Open which detail?", platforms, new SelectFromListDialog.OnAction() {
                    @Override
                    public void onItemClicked(ListItem item) {
                        App.h.openGameDetailByGameId(getActivity(), item.id);
                    }
                }));
            } else {
                App.h.openGameDetailByGameId(getActivity(), gameListViewObject.id);
            }
        } else {
            App.h.showToast("Invalid game");
        }
    }

    /**
     * A tap that only closes a drawer is consumed first. Share and export need the storage
     * permission; when it is not yet granted the tap is still reported as handled and the action
     * resumes in onRequestPermissionsResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (checkForClosingDrawer(item))
            return true;

        switch (item.getItemId()) {
            case R.id.menu_developers:
                return onClickDevelopers();
            case R.id.menu_digital_game:
                return onDigitalGame();
            case R.id.menu_genres:
                return onClickGenres();
            case R.id.menu_labels:
                return onClickLabels();
            case R.id.menu_move_to_collection:
                return onClickMoveToCollection();
            case R.id.menu_platform:
                return onClickPlatform();
            case R.id.menu_publishers:
                return onClickPublishers();
            case R.id.menu_franchises:
                return onClickFranchises();
            case R.id.menu_collectors_info:
                return onClickCollectorsInfo();
            case R.id.menu_group_by:
                return onClickGroupBy();
            case R.id.menu_view_as:
                return onClickViewAs();
            case R.id.menu_view_options:
                return onClickViewOptions();
            case R.id.menu_sort_by:
                return onClickSortBy();
            case R.id.menu_filter:
                return onClickFilter();
            case R.id.menu_share:
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_SHARE))
                    return onClickShare();
                else
                    return true;
            case R.id.menu_export:
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_EXPORT))
                    return onClickExport();
                else
                    return true;
            case R.id.menu_pick_random:
                return onClickRandomGame();
            case R.id.menu_delete:
                return onClickDelete();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the first grant result is checked; on a grant the same action runs again, otherwise a
     * toast explains why it stopped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_CALLBACK_EXPORT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickExport();
                } else {
                    App.h.showToast(getActivity(), "Needs permission to access external storage to export.");
                }
            }
            break;
            case PERMISSION_CALLBACK_SHARE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickShare();
                } else {
                    App.h.showToast(getActivity(), "Needs permission to access external storage to share (for temp. file).");
                }
            }
            break;

            case PERMISSION_CALLBACK_EXPORT_FILTER: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    filterControl.exportForFilter();
                } else {
                    App.h.showToast(getActivity(), "Needs permission to export for filter.");
                }
            }
            break;
        }
    }

    /**
     * Brings the bottom tabs in line with the current setting, which may have changed while the
     * fragment was paused, and starts a cloud sync check on a new thread on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean listTabs = isListTabEnabled();

        if (listTabs && bottom_navigation.getVisibility() != View.VISIBLE)
            showBottomTabs();
        else if (!listTabs && bottom_navigation.getVisibility() == View.VISIBLE)
            bottom_navigation.setVisibility(View.GONE);

        //do sync async
        new Thread(() -> CloudShareHelper.startSyncIfNeeded()).start();
    }

    /**
     * Queues the first tour step, id 0, after 40 seconds, and shows the bottom tabs when they are
     * enabled.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ShowcaseHelper.showcaseView(getActivity(), this, 40L * 1000L, 0); //40 seconds delay

        if (isListTabEnabled())
            showBottomTabs();
    }

    @Override
    protected boolean persistDeleteItems(List<GameListViewObject> itemsToDelete) {
        DataActions.deleteGames(itemsToDelete);
        return true;
    }

    /**
     * Group caches are cleared first so the base reload rebuilds them.
     */
    @Override
    public boolean reloadList() {
        clearGroupsCache();

        return super.reloadList();
    }

    /**
     * Picks the label in priority order: duplicates, then loaned out, then collapsed titles, then
     * a plain count; only gameFilter.hasFilter decides the (filtered) suffix. Example: titles
     * collapsed while grouped by platform, 12 rows and 7 unique titles with no filter give 7
     * unique items.
     */
    @Override
    protected void setActionbarSubtitle(int count) {
        if (filterControl.gameView.gameFilter.hasFilter()) {
            if (filterControl.gameView.misc_show_only_duplicates_title_platform || filterControl.gameView.misc_show_only_duplicates_title) {
                subtitle = String.format("%s duplicate items (filtered)", count);
            } else if (filterControl.gameView.misc_show_only_loaned_out) {
                subtitle = String.format("%s loaned items (filtered)", count);
            } else if (filterControl.gameView.misc_collapse_game_names || filterControl.gameView.misc_collapse_game_names_edition) {
                subtitle = String.format("%s unique items (filtered)", overrideUniqueCount >= 0 ? overrideUniqueCount : count);
            } else {
                subtitle = String.format("%s items (filtered)", count);
            }
        } else {
            if (filterControl.gameView.misc_show_only_duplicates_title_platform || filterControl.gameView.misc_show_only_duplicates_title) {
                subtitle = String.format("%s duplicate items", count);
            } else if (filterControl.gameView.misc_show_only_loaned_out) {
                subtitle = String.format("%s loaned items", count);
            } else if (filterControl.gameView.misc_collapse_game_names || filterControl.gameView.misc_collapse_game_names_edition) {
                subtitle = String.format("%s unique items", overrideUniqueCount >= 0 ? overrideUniqueCount : count);
            } else {
                subtitle = String.format("%s items", count);
            }
        }

        super.setActionbarSubtitle(subtitle);
    }

    /**
     * The listener is removed before setSelectedItemId, because selecting an item also fires the
     * listener and would trigger navigation; the new listener is set afterwards. The handler casts
     * the host to MainActivity, so the fragment must be hosted there.
     */
    protected void showBottomTabs() {
        bottom_navigation.setVisibility(View.VISIBLE);
        bottom_navigation.setOnNavigationItemSelectedListener(null);
        bottom_navigation.setSelectedItemId(ownageState == OwnageState.Wishlist ? R.id.show_wishlist : R.id.show_collection);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.show_collection:
                        showActionbarAndOthers();
                        ((MainActivity) getActivity()).displayView(ViewItem.ViewType.GameOwned, null, null, false);
                        break;
                    case R.id.show_wishlist:
                        showActionbarAndOthers();
                        ((MainActivity) getActivity()).displayView(ViewItem.ViewType.GamesWishlist, null, null, false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Copies the new data into the row when the ids match, and into the matching platform entry in
     * either case. The row is then reloaded by its id so the changes the query makes are applied,
     * and each platform's details are added back onto the main row.
     */
    @Override
    protected void update(GameListViewObject activeObject, GameListViewObject updateObject) {
        App.h.logDebug(CLASS_NAME, "update", String.format("GameListViewObject, base: %s, updateTo: %s", activeObject.name, updateObject.name));

        GroupGamesBy groupBy = filterControl.gameView.groupBy;
        boolean groupingByPlatform = groupBy == GroupGamesBy.none || activeObject.is_wishlist_item != updateObject.is_wishlist_item;

        if (activeObject.id == updateObject.id) {
            activeObject.update(updateObject);

            if (activeObject.platforms != null && activeObject.platforms.size() > 0) {
                for (GameListViewObject platform : activeObject.platforms) {
                    if (platform.id == updateObject.id) {
                        platform.update(updateObject);
                        break;
                    }
                }
            }
        } else {
            if (activeObject.platforms != null && activeObject.platforms.size() > 0) {
                for (GameListViewObject platform : activeObject.platforms) {
                    if (platform.id == updateObject.id) {
                        platform.update(updateObject);
                        break;
                    }
                }
            }
        }

        //reload the item so the manipulations done in the data call are applied
        List<Integer> ids = new ArrayList<>();
        ids.add(activeObject.id);
        List<GameListViewObject> items = getListItems(new ArrayList<>(ids));
        if (items.size() > 0) {
            activeObject.update(items.get(0));

            //now show platform properties in main entries
            if (activeObject.platforms != null) {
                for (GameListViewObject platform : activeObject.platforms) {
                    UIHelper.addInfoToMainWhenNeeded(activeObject, platform);
                }
            }
        }
    }

    /**
     * Hops to the UI thread to show the blocking dialog, then on a worker writes all seven
     * collector flags to every game and saves them in one call. It shows a toast on the UI thread
     * and posts UpdateBulk for the given ids; the dialog is dismissed in finally.
     */
    protected void updateGamesWithCollectorInfo(final List<Game> games, final GameFilter.CollectorsInfo info, final List<Integer> ids) {
        getActivity().runOnUiThread(() -> {
            final Dialog dialog = App.h.showScreenBlockingDialog(getActivity(), "Working", "Updating games", "");
            Thread t = new Thread(() -> {
                try {
                    for (Game g : games) {
                        g.collector_has_box = info.has_box;
                        g.collector_has_digital = info.has_digital;
                        g.collector_has_disc_or_card = info.has_card_disc;
                        g.collector_has_manual = info.has_manual;
                        g.collector_has_other = info.has_other;
                        g.collector_is_complete_in_box = info.is_complete_in_box;
                        g.collector_is_sealed = info.is_sealed;
                    }

                    App.db.save(games, SaveOptions.None);

                    getActivity().runOnUiThread(() -> App.h.showToast("Changes saved."));
                    App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, ids));
                } finally {
                    dialog.dismiss();
                }
            });
            t.start();
        });
    }

    /**
     * Patches the current rows after games change, without a full reload.
     */
    public class OnChangedTaskGames extends OnChangedTask2 {
        public OnChangedTaskGames(List<Integer> ids) {
            super(ids);
        }

        /**
         * Reloads only the changed ids. An id the query returns counts as changed; any other
         * counts as removed, which covers deleted games and games that no longer pass the filter.
         * Example: ids [4, 7] with only 4 returned give changed {4} and removed {7}.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            updatedItems = getListItems(updatedIds);
            // Keys the reloaded items by their id for the lookups below.
            updatedHash = new HashCollection() {
                @Override
                public Object getProperty(Object object) {
                    return ((DataObject) object).id;
                }
            }.getHash(updatedItems);

            for (int id : updatedIds) {
                if (updatedHash.containsKey(id))
                    changedItems.add(id);
                else
                    removedItems.add(id);
            }

            return null;
        }

        /**
         * Returns early, leaving the rows untouched, when the adapter is not an ArrayAdapter.
         * Otherwise it walks the rows and their platform entries, removing or updating those whose
         * ids changed, appends games it has not seen and refreshes the subtitle.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            HashSet<Integer> addedIdsHash = new HashSet<>();

            if (!(collectionView.getAdapter() instanceof ArrayAdapter))
                return;

            ArrayAdapter<GameListViewObject> ada = (ArrayAdapter<GameListViewObject>) collectionView.getAdapter();

            if (ada != null) {
                // Walks backwards so removing a row does not shift the rows still to be visited.
                for (int i = ada.getCount() - 1; i >= 0; i--) {
                    boolean removed = false;
                    GameListViewObject item = ada.getItem(i);
                    if (item == null)
                        continue;

                    // Recorded before any removal, so the id is not appended again as a new game
                    // at the end.
                    addedIdsHash.add(item.id); //add first
                    if (removedItems.contains(item.id)) {
                        App.h.logDebug(CLASS_NAME, "Removed " + item.id);
                        // A row merging more than one platform is kept: it takes the id of its
                        // first platform entry and is refreshed from that entry.
                        if (item.platforms != null && item.platforms.size() > 1) {
                            item.platforms.remove(item);
                            item.id = item.platforms.get(0).id;
                            GameListFragment.this.update(item, item.platforms.get(0));
                            item.resetCache();
                        } else {
                            removed = true;
                            ada.remove(item);
                        }
                    } else if (changedItems.contains(item.id)) {
                        App.h.logDebug(CLASS_NAME, "Updated " + item.id);
                        GameListFragment.this.update(item, (GameListViewObject) updatedHash.get(item.id));
                    }

                    // Each platform id is handled once; a removed platform entry is dropped by
                    // index, and the row goes when its last entry is gone.
                    if (!removed && item.platforms != null) {
                        for (int j = item.platforms.size() - 1; j >= 0; j--) {
                            GameListViewObject p = item.platforms.get(j);

                            if (!addedIdsHash.contains(p.id)) {
                                addedIdsHash.add(p.id);

                                if (removedItems.contains(p.id)) {
                                    App.h.logDebug(CLASS_NAME, "Removed (on platforms) " + p.id);

                                    if (item.platforms.size() > 0)
                                        item.platforms.remove(j);

                                    if (item.platforms.isEmpty()) {
                                        ada.remove(item);
                                        break;
                                    }

                                    item.id = item.platforms.get(0).id;
                                    GameListFragment.this.update(item, item.platforms.get(0));
                                    p.resetCache();
                                } else if (changedItems.contains(item.id)) {
                                    App.h.logDebug(CLASS_NAME, "Updated (on platforms) " + item.id);
                                    GameListFragment.this.update(p, (GameListViewObject) updatedHash.get(item.id));
                                }
                            }
                        }
                    }
                }
            }

            if (ada != null) {
                // Any reloaded game whose id matched no row or platform entry is appended as a new
                // row.
                for (GameListViewObject g : updatedItems) {
                    if (!addedIdsHash.contains(g.id)) {
                        App.h.logDebug(CLASS_NAME, "Added " + g.id);
                        ada.add(g);
                    }
                }

                // The subtitle count is taken after rows have been added and removed.
                setActionbarSubtitle(ada.getCount());
                ada.notifyDataSetChanged();
            } else {
                reloadList();
            }
        }
    }
}
