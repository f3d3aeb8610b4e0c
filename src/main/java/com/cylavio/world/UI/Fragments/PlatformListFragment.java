/*
 * Shows the stored platforms in a searchable list and offers two ways to add one: an empty detail
 * screen or a pick from the online platform results. The online path indexes both the online
 * results and the stored platforms by igdb_id. It offers only results not stored yet, then saves
 * the chosen one and appends its row to the list held by the adapter. Selection, menus and bus
 * events work as in the other list fragments, with platforms filling the first list slot of
 * App.h.showGames.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Objects.Bus.PlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.PlatformDetailActivity;
import com.cylavio.world.UI.Adapters.PlatformListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Objects.ListItem;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PlatformListFragment extends SearchableListFragment<PlatformListViewObject> {
    /**
     * The same list object the adapter receives in getListAdapter; the online add appends to it
     * before reloadList. It is null until getListAdapter has run.
     */
    List<PlatformListViewObject> platforms;

    /**
     * Reads one Platform per row through App.db.getById, in the rows' order; an empty selection
     * gives an empty list.
     */
    private List<Platform> getPlatforms(List<PlatformListViewObject> items) {
        List<Platform> list = new ArrayList<>();
        for (PlatformListViewObject vob : items) {
            list.add(App.db.getById(Platform.class, vob.id));
        }
        return list;
    }

    public static PlatformListFragment newInstance() {
        return new PlatformListFragment();
    }

    private boolean showGames(List<PlatformListViewObject> items, OwnageState ownage) {
        // Platforms fill the second argument of App.h.showGames and every other list argument is
        // null.
        return App.h.showGames(getActivity(), getPlatforms(items), null, null, null, null, null, ownage);
    }

    private boolean showHardware(List<PlatformListViewObject> items, OwnageState ownage) {
        // Platforms fill the fourth argument of App.h.showHardware; the label list elsewhere fills
        // the third.
        return App.h.showHardware(getActivity(), null, null, getPlatforms(items), ownage);
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(PlatformsChangedEvent e) {
        onChanged(e.dbAction, e.idList);
    }

    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent e) {
        showActionbarAndOthers();
    }

    @Override
    public ListAdapter getListAdapter() {
        // Kept in the platforms field so the online add below can append to the list this adapter
        // shows.
        platforms = App.db.getListPlatforms();
        return new PlatformListAdapter(getActivity(), platforms, state.selectedItems, new PlatformListAdapter.OnAction() {
            public boolean onDeletePlatforms(List<PlatformListViewObject> selectedItems) {
                return deleteItems(selectedItems);
            }

            public void onImageClicked(PlatformListViewObject object) {
                selectItem(object);
            }

            public boolean onShowGamesFor(List<PlatformListViewObject> items, OwnageState ownage) {
                return showGames(items, ownage);
            }

            public boolean onShowHardwareFor(List<PlatformListViewObject> items, OwnageState ownage) {
                return showHardware(items, ownage);
            }
        });
    }

    /**
     * Reads only the rows for the given ids, unlike getListAdapter, which loads them all.
     */
    protected List<PlatformListViewObject> getListItems(List<Integer> ids) {
        return App.db.getListPlatforms(ids);
    }

    protected ListFragment.Preferences getPreferences() {
        return new ListFragment.Preferences(Platform.class, "platform", false);
    }

    protected void initialize() {
        App.trackScreen("PLATFORM_LIST");
        setHasOptionsMenu(true);
    }

    /**
     * Adds two sub-buttons to the menu rather than handling the menu button itself, as the label
     * and publisher lists do.
     */
    protected boolean loadFloatingActionMenu(final FloatingActionMenu fab_menu) {
        fab_menu.addMenuButton(getFabButton("Add platform", R.drawable.ic_file_outline_white_18dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PlatformDetailActivity without a PLATFORM_ID extra, unlike onItemClicked.
                Intent detailIntent = new Intent(getActivity(), PlatformDetailActivity.class);
                getActivity().startActivity(detailIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                fab_menu.close(true);
            }
        }));
        fab_menu.addMenuButton(getFabButton("Add platform via online database", R.drawable.ic_cloud_download_white_18dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each online PlatformResult by igdb_id so the clicked dialog item's id can
                // be turned back into its full result.
                final HashMap<Integer, PlatformResult> hash = new HashCollection<Integer, PlatformResult>() {
                public Integer getProperty(PlatformResult object) {
                    return object.igdb_id;
                }
            }.getHash(PlatformResults.getInstance());

                // Stored platforms keyed by igdb_id; it is used only for the containsKey check in
                // the loop below.
                final HashMap<Integer, Platform> datahash = new HashCollection<Integer, Platform>() {
                public Integer getProperty(Platform object) {
                    return object.igdb_id;
                }
            }.getHash(App.db.getAll(Platform.class));

                // Offer only online platforms that are not yet stored locally
                List<ListItem> list = new ArrayList<>();
                for (PlatformResult p : PlatformResults.getInstance()) {
                    if (!datahash.containsKey(p.igdb_id)) {
                        list.add(new ListItem(p.name, null, p.igdb_id));
                    }
                }

                // Equal subtexts sort by text; otherwise lhs goes first when rhs has a null or
                // empty subtext and after it otherwise, so items with a subtext lead. Each item
                // built above has a null subtext.
                Collections.sort(list, new Comparator<ListItem>() {
                @Override
                public int compare(ListItem lhs, ListItem rhs) {
                    if (App.h.isEqual(lhs.subtext, rhs.subtext))
                        return App.h.compareTo(lhs.text, rhs.text);
                    if (App.h.isNullOrEmpty(rhs.subtext))
                        return - 1;
                    return 1;
                }
            });


                // The dialog shows only the filtered list; if every online platform is already
                // stored, it opens with no items.
                App.h.showDialog(getActivity(), new SelectFromListDialog("Add platform (Online database)", list, new SelectFromListDialog.OnAction(){
                public void onItemClicked(ListItem item) {

                    // Looks the clicked item up by its id in hash and converts that result with
                    // IgdbHelper.getPlatform.
                    PlatformResult sp = hash.get(item.id);
                    Platform platform = IgdbHelper.getPlatform(sp);

                    // The row is read back through platform.id only after the save, then appended
                    // to the adapter's list and redrawn by reloadList.
                    App.db.save(platform, SaveOptions.PostEvents);
                    platforms.add(App.db.getListPlatform(platform.id));
                    reloadList();
                }
            }));
                // The menu closes as soon as the dialog is shown, before any item is picked.
                fab_menu.close(true);
            }
        }));
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_platform, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onDestroyView() {
        super.onDestroyView();
        try {
            App.bus.unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the row id as PLATFORM_ID with request code 328.
     */
    protected void onItemClicked(PlatformListViewObject object) {
        Intent intent = new Intent(getActivity(), PlatformDetailActivity.class);
        intent.putExtra("PLATFORM_ID", object.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    /**
     * Each entry acts on the current selection: games or hardware, owned or wishlist; other ids go
     * to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_show_games :
                return showGames(state.selectedItems, OwnageState.Owned);
            case R.id.menu_show_hardware :
                return showHardware(state.selectedItems, OwnageState.Owned);
            case R.id.menu_show_hardware_wishlist :
                return showHardware(state.selectedItems, OwnageState.Wishlist);
            case R.id.menu_show_wishlist :
                return showGames(state.selectedItems, OwnageState.Wishlist);
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Bus registration here is undone in onDestroyView; runDownloadDetails(false) starts on each
     * view creation.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.bus.register(this);
        GBHelper.runDownloadDetails(false);
    }

    /**
     * Reports true once DataActions.deletePlatforms has returned.
     */
    protected boolean persistDeleteItems(List<PlatformListViewObject> selectedItems) {
        DataActions.deletePlatforms(selectedItems);
        return true;
    }

    protected void update(PlatformListViewObject source, PlatformListViewObject target) {
        source.update(target);
    }

    protected int getContextualMenu() {
        return R.menu.contextual_platforms;
    }

    protected int getLayoutEmptyList() {
        return R.layout.empty_list_platform;
    }
}
