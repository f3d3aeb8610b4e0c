/*
 * Shows every trap from the SkylanderData catalog as a selectable list and attaches each trap's
 * stored Skylander record, creating and saving any record that is missing. The selected traps can
 * be marked or unmarked as owned or wishlisted from the options menu. Each such action saves only
 * the records it changed, with PostEvents. When the Otto bus delivers a SkylandersChangedEvent,
 * its ids go to onChanged as an update, and getListItems rebuilds those traps. setDb changes the
 * trap objects held by SkylanderData.getInstance() itself.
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
import com.cylavio.world.Import.Skylanders.Objects.SkylanderTrap;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderTrapDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyTrapsListFragment extends SkyListFragment<SkylanderTrap> {

    public static SkyTrapsListFragment newInstance() {
        return new SkyTrapsListFragment();
    }

    /**
     * Calls the subtitle formatter with the adapter's current row count; before any adapter is
     * set, the call is skipped.
     */
    private void refreshSubtitle() {
        ListAdapter adapter = collectionView.getAdapter();
        if (adapter != null) {
            setActionbarSubtitle(adapter.getCount());
        }
    }


    @Subscribe
    public void OnCollectionChangedEventHandler(SkylandersChangedEvent event) {
        // The incoming action is discarded, so onChanged always receives Update for the listed
        // ids.
        event.dbAction = DbAction.Update;
        onChanged(event.dbAction, event.idList);
    }


    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent event) {
        showActionbarAndOthers();
    }


    @Override
    public ListAdapter getListAdapter() {
        // Stored trap records are read once. Each catalog trap takes the first record whose sky_id
        // equals its id.
        List<Skylander> skylanders = App.db.getSkylanders(Skylander.Type.Trap);
        List<SkylanderTrap> values = new ArrayList<>();      // all items in collection
        List<Skylander> dbItems = new ArrayList<>();       // new entries not yet in DB, to be saved

        for (SkylanderTrap i : SkylanderData.getInstance().traps) {
            boolean found = false;
            for (Skylander p : skylanders) {
                if (p.sky_id == i.id) {
                    i.setDb(p);
                    found = true;
                    break;
                }
            }

            // A trap without a stored record gets a new one, which is queued for saving. For
            // example, 20 catalog traps and 17 stored records give 3 new records, which are saved
            // below in one call.
            if (!found) {
                i.setDb(new Skylander(Skylander.Type.Trap, i.id));
                dbItems.add(i.getDb());
            }
            values.add(i);
        }

        if (dbItems.size() > 0) {
            // Missing records are saved with SaveOptions.None, while the menu actions use
            // PostEvents.
            App.db.save(dbItems, SaveOptions.None);
        }

        // Traps are sorted by name, so list order is not catalog order.
        Collections.sort(values, new Comparator<SkylanderTrap>() {
            @Override
            public int compare(SkylanderTrap o1, SkylanderTrap o2) {
                return App.h.compareTo(o1.name, o2.name);
            }
        });

        // The adapter shares state.selectedItems with the menu handlers, and tapping a trap's
        // image selects it.
        return new SkyListAdapter<>(getActivity(), values, this.state.selectedItems, new SkyListAdapter.OnAction<SkylanderTrap>() {
            @Override
            public void onImageClicked(SkylanderTrap item) {
                selectItem(item);
            }
        });
    }


    @Override
    protected List getListItems(List<Integer> ids) {
        List<SkylanderTrap> values = new ArrayList<>();
        List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.Trap);

        for (SkylanderTrap m : SkylanderData.getInstance().traps) {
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
        return new Preferences(SkylanderTrap.class, "skylander trap", false);
    }


    @Override
    protected void initialize() {
        App.trackScreen("SKYLANDER_TRAP_LIST");
        this.setHasOptionsMenu(true);  // otherwise there is no options menu
        super.initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_skylander_traps, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_skylander_traps;
    }

    @Override
    protected void onItemClicked(SkylanderTrap trap) {
        Intent intent = new Intent(getActivity(), SkylanderTrapDetailActivity.class);
        intent.putExtra("SKYLANDER_TRAP_ID", trap.id);
        // The trap id is passed as an extra, the detail screen is started with request code 328,
        // and then the slide-in animation is applied.
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }


    @Override
    protected void update(SkylanderTrap src, SkylanderTrap dest) {
        // Copies from dest to src only the owned flag, the wishlist flag and the notes; the record
        // is not saved here.
        src.getDb().is_owned = dest.getDb().is_owned;
        src.getDb().is_wishlist = dest.getDb().is_wishlist;
        src.getDb().notes = dest.getDb().notes;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<Skylander> result = new ArrayList<>();
        switch (item.getItemId()) {
            case R.id.menu_mark_owned:
                for (SkylanderTrap i : this.state.selectedItems) {
                    // Marking as owned also takes the trap off the wishlist. Traps that are
                    // already owned and not wishlisted are skipped, so they are not saved again.
                    if (!i.getDb().is_owned || i.getDb().is_wishlist) {
                        i.getDb().is_owned = true;
                        i.getDb().is_wishlist = false;
                        result.add(i.getDb());
                    }
                }
                if (result.size() > 0) {
                    App.db.save(result, SaveOptions.PostEvents);
                    // Only the owned-changing actions recount the subtitle, since it reports owned
                    // items alone.
                    refreshSubtitle();
                }
                return true;

            case R.id.menu_mark_wishlist:
                for (SkylanderTrap i : this.state.selectedItems) {
                    // The owned flag is left unchanged, so a trap can be both owned and
                    // wishlisted.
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
                for (SkylanderTrap i : this.state.selectedItems) {
                    // Unmarking as owned keeps the wishlist flag as it is.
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
                for (SkylanderTrap i : this.state.selectedItems) {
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
        // The owned count is recalculated every time the fragment resumes.
        refreshSubtitle();
    }


    @Override
    protected void setActionbarSubtitle(int count) {
        // The adapter is cast to ArrayAdapter, and each row is cast to SkyListAdapter.IFourLine to
        // read isOwned across all rows.
        ArrayAdapter<SkylanderTrap> adapter = (ArrayAdapter<SkylanderTrap>) collectionView.getAdapter();
        if (adapter != null) {
            int owned = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((SkyListAdapter.IFourLine) adapter.getItem(i)).isOwned())
                    owned++;
            }

            // A count below or above the catalog size adds "(filtered)". For example, 8 shown
            // traps with 3 owned out of a catalog of 25 read "3/8 owned (filtered)".
            if (count != SkylanderData.getInstance().traps.size())
                setActionbarSubtitle(String.format("%s/%s owned (filtered)", owned, count));
            else
                setActionbarSubtitle(String.format("%s/%s owned", owned, count));
        } else {
            // With no adapter, the base class builds the subtitle from the count.
            super.setActionbarSubtitle(count);
        }
    }

    @Override
    protected boolean persistDeleteItems(List<SkylanderTrap> items) {
        // Reports success without any other work.
        return true;
    }
}
