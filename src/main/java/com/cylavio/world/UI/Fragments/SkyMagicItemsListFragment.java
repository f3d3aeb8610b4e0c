/*
 * Shows every magic item from the SkylanderData catalog as a selectable list, pairing each catalog
 * item with its stored Skylander record and creating and saving any record that is missing.
 * Options-menu actions change the owned and wishlist flags on the selected items, save only the
 * records that changed, and recount the subtitle. A SkylandersChangedEvent from the Otto bus
 * reaches onChanged with its id list, and getListItems then rebuilds just those items from the
 * catalog and the database. setDb changes the catalog objects held by SkylanderData.getInstance(),
 * so any other holder of them sees the attached records.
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
import com.cylavio.world.Import.Skylanders.Objects.SkylanderMagicItem;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderMagicItemDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyMagicItemsListFragment extends SkyListFragment<SkylanderMagicItem> {

    public static SkyMagicItemsListFragment newInstance() {
        return new SkyMagicItemsListFragment();
    }

    /**
     * Recounts the subtitle from the adapter that is currently set, using its item count as the
     * shown count; before any adapter exists it does nothing.
     */
    private void refreshSubtitle() {
        ListAdapter adapter = collectionView.getAdapter();
        if (adapter != null) {
            setActionbarSubtitle(adapter.getCount());
        }
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(SkylandersChangedEvent event) {
        // Whatever action the event carried is replaced, so onChanged always receives Update for
        // these ids.
        event.dbAction = DbAction.Update;
        onChanged(event.dbAction, event.idList);
    }


    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent event) {
        showActionbarAndOthers();
    }


    @Override
    public ListAdapter getListAdapter() {
        // All stored magic-item records are read once, and each catalog item is matched to one by
        // comparing sky_id with the item id; the first match wins.
        List<Skylander> skylanders = App.db.getSkylanders(Skylander.Type.MagicItem);
        List<SkylanderMagicItem> values = new ArrayList<>();
        List<Skylander> dbItems = new ArrayList<>();

        for (SkylanderMagicItem i : SkylanderData.getInstance().magic_items) {
            boolean found = false;
            for (Skylander p : skylanders) {
                if (p.sky_id == i.id) {
                    found = true;
                    i.setDb(p);
                    break;
                }
            }

            // A catalog item with no stored record gets a new one and is queued for saving. For
            // example, 30 catalog items and 28 stored records give 2 new records, so after this
            // load every item has a row.
            if (!found) {
                i.setDb(new Skylander(Skylander.Type.MagicItem, i.id));
                dbItems.add(i.getDb());
            }
            values.add(i);
        }

        if (dbItems.size() > 0) {
            // This save uses SaveOptions.None, while the menu actions below use PostEvents.
            App.db.save(dbItems, SaveOptions.None);
        }

        // Items are ordered by name here, so list order does not follow catalog order.
        Collections.sort(values, new Comparator<SkylanderMagicItem>() {
            @Override
            public int compare(SkylanderMagicItem o1, SkylanderMagicItem o2) {
                return App.h.compareTo(o1.name, o2.name);
            }
        });

        // The adapter receives the same state.selectedItems list that the menu handlers loop over.
        // Tapping an item's image selects it instead of opening the detail screen.
        return new SkyListAdapter<>(getActivity(), values, this.state.selectedItems, new SkyListAdapter.OnAction<SkylanderMagicItem>() {
            @Override
            public void onImageClicked(SkylanderMagicItem item) {
                selectItem(item);
            }
        });
    }


    @Override
    protected List getListItems(List<Integer> ids) {
        List<SkylanderMagicItem> values = new ArrayList<>();
        List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.MagicItem);

        for (SkylanderMagicItem m : SkylanderData.getInstance().magic_items) {
            if (ids.contains(m.id)) {
                for (Skylander db : dbs) {
                    if (db.sky_id == m.id) {
                        m.setDb(db);
                        break;
                    }
                }
                values.add(m);
            }
        }

        return values;
    }


    @Override
    protected Preferences getPreferences() {
        return new Preferences(SkylanderMagicItem.class, "skylander magic items", false);
    }


    @Override
    protected void initialize() {
        App.trackScreen("SKYLANDER_MAGIC_ITEMS_LIST");
        this.setHasOptionsMenu(true);  // otherwise there is no options menu
        super.initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_skylander_magic_items, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_skylander_magic_items;
    }

    @Override
    protected void onItemClicked(SkylanderMagicItem magicItem) {
        Intent intent = new Intent(getActivity(), SkylanderMagicItemDetailActivity.class);
        intent.putExtra("SKYLANDER_MAGICITEM_ID", magicItem.id);
        // The detail screen receives the item id as an extra and is started for a result with
        // request code 328. The slide animation is set right after starting it.
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }


    @Override
    protected void update(SkylanderMagicItem src, SkylanderMagicItem dest) {
        // Values move from dest into src: only the owned flag, the wishlist flag and the notes are
        // copied, and nothing is saved here.
        src.getDb().is_owned = dest.getDb().is_owned;
        src.getDb().is_wishlist = dest.getDb().is_wishlist;
        src.getDb().notes = dest.getDb().notes;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<Skylander> result = new ArrayList<>();
        switch (item.getItemId()) {
            case R.id.menu_mark_owned:
                for (SkylanderMagicItem i : this.state.selectedItems) {
                    // Marking as owned also clears the wishlist flag. An item is changed only if
                    // it was not owned or was still wishlisted. For example, with 3 selected
                    // items, one of them owned and not wishlisted, 2 records are saved.
                    if (!i.getDb().is_owned || i.getDb().is_wishlist) {
                        i.getDb().is_owned = true;
                        i.getDb().is_wishlist = false;
                        result.add(i.getDb());
                    }
                }
                if (result.size() > 0) {
                    App.db.save(result, SaveOptions.PostEvents);
                    // Only the actions that change ownership recount the subtitle, because the
                    // subtitle counts only owned items.
                    refreshSubtitle();
                }
                return true;

            case R.id.menu_mark_wishlist:
                for (SkylanderMagicItem i : this.state.selectedItems) {
                    // Marking as wishlisted leaves the owned flag as it is, so an item can end up
                    // both owned and wishlisted.
                    if (!i.getDb().is_wishlist) {
                        i.getDb().is_wishlist = true;
                        result.add(i.getDb());
                    }
                }
                if (result.size() > 0) {
                    App.db.save(result, SaveOptions.PostEvents);
                }
                return true;

            case R.id.menu_unmark_owned:
                for (SkylanderMagicItem i : this.state.selectedItems) {
                    // Unmarking as owned does not touch the wishlist flag.
                    if (i.getDb().is_owned) {
                        i.getDb().is_owned = false;
                        result.add(i.getDb());
                    }
                }
                if (result.size() > 0) {
                    App.db.save(result, SaveOptions.PostEvents);
                    refreshSubtitle();
                }
                return true;

            case R.id.menu_unmark_wishlist:
                for (SkylanderMagicItem i : this.state.selectedItems) {
                    if (i.getDb().is_wishlist) {
                        i.getDb().is_wishlist = false;
                        result.add(i.getDb());
                    }
                }
                if (result.size() > 0) {
                    App.db.save(result, SaveOptions.PostEvents);
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The owned count is recomputed each time the fragment resumes.
        refreshSubtitle();
    }


    @Override
    protected void setActionbarSubtitle(int count) {
        // Assumes the adapter is an ArrayAdapter whose items implement SkyListAdapter.IFourLine.
        // Owned items are counted across every row the adapter holds.
        ArrayAdapter<SkylanderMagicItem> adapter = (ArrayAdapter<SkylanderMagicItem>) collectionView.getAdapter();
        if (adapter != null) {
            int owned = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((SkyListAdapter.IFourLine) adapter.getItem(i)).isOwned())
                    owned++;
            }

            // The subtitle reads "filtered" whenever the shown count differs from the catalog
            // size. For example, with 40 catalog items, 12 shown and 5 of those owned, it reads
            // "5/12 owned (filtered)".
            if (count != SkylanderData.getInstance().magic_items.size()) {
                setActionbarSubtitle(String.format("%s/%s owned (filtered)", owned, count));
            } else {
                setActionbarSubtitle(String.format("%s/%s owned", owned, count));
            }
        } else {
            // Without an adapter, the base class formats the subtitle from the count alone.
            super.setActionbarSubtitle(count);
        }
    }

    @Override
    protected boolean persistDeleteItems(List<SkylanderMagicItem> items) {
        return true;
    }
}
