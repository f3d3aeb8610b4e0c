/*
 * Lists every adventure from the SkylanderData catalog, each paired with its stored Skylander row
 * of type Adventure and sorted by name, with multi-select and owned or wishlist marking.
 * getListAdapter does the pairing, saves a fresh row for any catalog entry that has none, and
 * hands the items and the shared state.selectedItems to a SkyListAdapter. Change events from the
 * bus are replayed as updates through onChanged, which turns ids back into items with
 * getListItems. Menu actions change flags on the selected items' rows and save them, and the
 * action bar subtitle counts owned items in the current adapter.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderAdventure;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderAdventureDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyAdventuresListFragment extends SkyListFragment<SkylanderAdventure> {
    public static SkyAdventuresListFragment newInstance() {
        return new SkyAdventuresListFragment();
    }

    /**
     * Does nothing until an adapter is set; otherwise passes the adapter's item count as the
     * filtered count to the override below.
     */
    private void refreshSubtitle() {
        final ListAdapter adapter = collectionView.getAdapter();
        if (adapter != null)
            setActionbarSubtitle(adapter.getCount());
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(SkylandersChangedEvent evt) {
        evt.dbAction = DbAction.Update;
        onChanged(evt.dbAction, evt.idList);
    }

    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent evt) {
        showActionbarAndOthers();
    }

    @Override
    public ListAdapter getListAdapter() {
        // Stored rows are read once, and each catalog entry scans them for a matching sky_id, so
        // the cost grows with catalog size times row count.
        List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.Adventure);

        // connect adventure with db
        List<SkylanderAdventure> adapterItems = new ArrayList<>();
        List<Skylander> newDbs = new ArrayList<>();
        for (SkylanderAdventure adv : SkylanderData.getInstance().adventures) {
            boolean flag = false;
            for (Skylander db : dbs) {
                if (db.sky_id == adv.id) {
                    // The catalog objects are linked in place, so the shared SkylanderData
                    // instances keep this db row after the adapter is built.
                    adv.setDb(db);
                    flag = true;
                    break;
                }
            }
            // Example: catalog ids 1, 2 and 3 with stored rows for 1 and 3 give one new Adventure
            // row for id 2, which is linked and queued in newDbs.
            if (!flag) {
                adv.setDb(new Skylander(Skylander.Type.Adventure, adv.id));
                newDbs.add(adv.getDb());
            }
            adapterItems.add(adv);
        }
        // Missing rows are saved in one batch, and only when at least one was created, so the next
        // call finds them stored instead of creating them again.
        if (newDbs.size() > 0)
            App.db.save(newDbs, SaveOptions.None);

        // order list
        Collections.sort(adapterItems, new Comparator<SkylanderAdventure>() {
            @Override
            public int compare(SkylanderAdventure p1, SkylanderAdventure p2) {
                return App.h.compareTo(p1.name, p2.name);
            }
        });

        // assign adapter to list
        return new SkyListAdapter<>(getActivity(), adapterItems, state.selectedItems, new SkyListAdapter.OnAction<SkylanderAdventure>() {
            @Override
            public void onImageClicked(SkylanderAdventure item) {
                selectItem(item);
            }
        });
    }

    @Override
    protected List getListItems(List<Integer> idList) {
        List<SkylanderAdventure> list = new ArrayList<>();
        List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.Adventure);
        for (SkylanderAdventure item : SkylanderData.getInstance().adventures) {
            if (idList.contains(item.id)) {
                // The matched items are returned linked to their stored db row; an empty idList gives
                // an empty list.
                for (Skylander db : dbs) {
                    if (db.sky_id == item.id) {
                        item.setDb(db);
                        break;
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    protected ListFragment<SkylanderAdventure>.Preferences getPreferences() {
        return new Preferences(SkylanderAdventure.class, "skylander adventure", false);
    }

    @Override
    protected void initialize() {
        App.trackScreen("SKYLANDER_ADVENTURE_LIST");
        // The options menu is enabled before the base initialization runs.
        setHasOptionsMenu(true);
        super.initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_skylander_adventures, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void onItemClicked(SkylanderAdventure item) {
        Intent intent = new Intent(getActivity(), SkylanderAdventureDetailActivity.class);
        // The detail screen gets the catalog id, not the db row, and is started for a result with
        // request code 328.
        intent.putExtra("SKYLANDER_ADVENTURE_ID", item.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only rows whose flags actually change are collected, so nothing is saved when the
        // selection is already in the target state.
        List<Skylander> items = new ArrayList<>();
        switch (item.getItemId()) {
            case R.id.menu_mark_owned:
                for (SkylanderAdventure skylander : state.selectedItems) {
                    // Marking owned also clears the wishlist, so an item that is owned but
                    // wishlisted still counts as a change.
                    if (!skylander.getDb().is_owned || skylander.getDb().is_wishlist) {
                        skylander.getDb().is_owned = true;
                        skylander.getDb().is_wishlist = false;
                        items.add(skylander.getDb());
                    }
                }
                if (items.size() > 0) {
                    App.db.save(items, SaveOptions.PostEvents);
                    // The subtitle is refreshed only after owned changes, because it counts owned
                    // items and wishlist flags do not affect it.
                    refreshSubtitle();
                }
                return true;

            case R.id.menu_mark_wishlist:
                for (SkylanderAdventure skylander : state.selectedItems) {
                    // is_owned is left unchanged, so an item can end up both owned and wishlisted.
                    if (!skylander.getDb().is_wishlist) {
                        skylander.getDb().is_wishlist = true;
                        items.add(skylander.getDb());
                    }
                }
                if (items.size() > 0)
                    App.db.save(items, SaveOptions.PostEvents);
                return true;

            case R.id.menu_unmark_owned:
                for (SkylanderAdventure skylander : state.selectedItems) {
                    if (skylander.getDb().is_owned) {
                        skylander.getDb().is_owned = false;
                        items.add(skylander.getDb());
                    }
                }
                if (items.size() > 0) {
                    App.db.save(items, SaveOptions.PostEvents);
                    refreshSubtitle();
                }
                return true;

            case R.id.menu_unmark_wishlist:
                for (SkylanderAdventure skylander : state.selectedItems) {
                    if (skylander.getDb().is_wishlist) {
                        skylander.getDb().is_wishlist = false;
                        items.add(skylander.getDb());
                    }
                }
                if (items.size() > 0)
                    App.db.save(items, SaveOptions.PostEvents);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSubtitle();
    }

    @Override
    protected void setActionbarSubtitle(int filteredCount) {
        // The adapter is cast to ArrayAdapter and its items to IFourLine, and owned items are
        // counted across all of its current items.
        ArrayAdapter adap = (ArrayAdapter) collectionView.getAdapter();
        if (adap != null) {
            int ownedCount = 0;
            for (int i = 0; i < adap.getCount(); i++) {
                SkyListAdapter.IFourLine item = (SkyListAdapter.IFourLine) adap.getItem(i);
                if (item.isOwned())
                    ownedCount++;
            }

            // Example: 25 shown, 8 owned and a catalog of 40 give "8/25 owned (filtered)"; with
            // all 40 shown the text is "8/40 owned".
            if (filteredCount != SkylanderData.getInstance().adventures.size())
                setActionbarSubtitle(String.format("%s/%s owned (filtered)", ownedCount, filteredCount));
            else
                setActionbarSubtitle(String.format("%s/%s owned", ownedCount, filteredCount));
        } else
            super.setActionbarSubtitle(filteredCount);
    }

    @Override
    protected void update(SkylanderAdventure detailItem, SkylanderAdventure returnItem) {
        // Only the owned flag, the wishlist flag and the notes are copied from the returned item
        // onto the listed item's row; other fields stay as they were.
        detailItem.getDb().is_owned = returnItem.getDb().is_owned;
        detailItem.getDb().is_wishlist = returnItem.getDb().is_wishlist;
        detailItem.getDb().notes = returnItem.getDb().notes;
    }

    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_skylander_adventures;
    }

    @Override
    protected boolean persistDeleteItems(List<SkylanderAdventure> items) {
        return true;
    }
}
