/*
 * Lists the creation crystal catalogue entries for collection tracking. This list has no filter
 * control, so every entry is shown, sorted by name. getListAdapter links each entry to its stored
 * CreationCrystal row, creating and saving rows that are missing. getListItems links the requested
 * entries again to their current rows, and update copies flag values into the rows already shown
 * when onChanged runs after a bus event. Bulk menu actions change the owned and wishlist flags of
 * the selection and save with PostEvents, and the subtitle shows the owned count over the shown
 * count.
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
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCreationCrystals;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderCreationCrystalDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyCreationCrystalsListFragment extends SkyListFragment<SkylanderCreationCrystals>
{
    //region CONSTRUCTORS
    public static SkyCreationCrystalsListFragment newInstance()
    {
        return new SkyCreationCrystalsListFragment();
    }
    //endregion
    //region EVENTS
    @Subscribe
    public void OnCollectionChangedEventHandler(SkylandersChangedEvent event)
    {
        // Whatever action the event carried, onChanged always receives Update for the listed ids.
        event.dbAction = DbAction.Update;
        onChanged(event.dbAction, event.idList);
    }
    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent e)
    {
        showActionbarAndOthers();
    }
    //endregion
    //region EVENT HANDLERS
    @Override
    protected void onItemClicked(SkylanderCreationCrystals item)
    {
        // Opens the detail screen for the tapped crystal, passing its catalogue id under
        // "SKYLANDER_CREATION_CRYSTAL_ID".
        Intent intent = new Intent(getActivity(), SkylanderCreationCrystalDetailActivity.class);
        intent.putExtra("SKYLANDER_CREATION_CRYSTAL_ID", item.id);
        startActivityForResult(intent, 328);
        // Called right after the launch so that the animation applies to the new activity.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }
    //endregion
    //region OVERRIDDEN METHODS

    @Override
    public ListAdapter getListAdapter()
    {
        // Stored crystal rows, matched to catalogue entries by sky_id in a linear scan per entry.
        List<Skylander> dbObjects = App.db.getSkylanders(Skylander.Type.CreationCrystal);
        List<SkylanderCreationCrystals> list = new ArrayList<>();
        List<Skylander> skysToInsert = new ArrayList<Skylander>();
        for (SkylanderCreationCrystals f : SkylanderData.getInstance().creation_crystals)
        {
            boolean found = false;
            for (Skylander sky : dbObjects)
            {
                if (sky.sky_id == f.id)
                {
                    found = true;
                    f.setDb(sky);
                    break;
                }
            }
            // An entry with no stored row gets a new CreationCrystal row, attached at once and
            // queued for insertion, so the menu actions always have a row to change.
            if (!found)
            {
                f.setDb(new Skylander(Skylander.Type.CreationCrystal, f.id));
                skysToInsert.add(f.getDb());
            }
            // There is no filter here, so every catalogue entry is listed.
            list.add(f);
        }
        // Missing rows are saved in one batch with SaveOptions.None.
        if (skysToInsert.size() > 0)
            App.db.save(skysToInsert, SaveOptions.None);
        Collections.sort(list, new Comparator<SkylanderCreationCrystals>()
        {
            @Override
            public int compare(SkylanderCreationCrystals a, SkylanderCreationCrystals b)
            {
                // Sorts by name only; ties return 0, and the stable sort then keeps catalogue
                // order.
                return App.h.compareTo(a.name, b.name);
            }
        });
        // The adapter shares state.selectedItems, so image taps routed to selectItem show as
        // selected.
        return new SkyListAdapter<SkylanderCreationCrystals>(getActivity(), list, state.selectedItems, new SkyListAdapter.OnAction<SkylanderCreationCrystals>()
        {
            @Override
            public void onImageClicked(SkylanderCreationCrystals crystal)
            {
                selectItem(crystal);
            }
        });
    }
    @Override
    protected List getListItems(List<Integer> ids)
    {
        List<SkylanderCreationCrystals> out = new ArrayList<>();
        // Stored rows are read once per call and searched for each requested id.
        List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.CreationCrystal);
        for (SkylanderCreationCrystals i : SkylanderData.getInstance().creation_crystals)
            if (ids.contains(i.id))
            {
                // The shared instance is linked again to its stored row.
                for (Skylander db : dbs) {
                    // An entry whose id has no stored row keeps whichever row it was linked to
                    // before.
                    if (db.sky_id == i.id) {
                        i.setDb(db);
                        break;
                    }
                }
                out.add(i);
            }
        return out;
    }
    @Override
    protected Preferences getPreferences()
    {
        return new Preferences(SkylanderCreationCrystals.class, "skylander creation crystals", false);
    }

    @Override
    protected void initialize()
    {
        App.trackScreen("SKYLANDER_CREATION_CRYSTALS_LIST");
        // Enables the options menu that carries the bulk marking actions.
        setHasOptionsMenu(true);
        super.initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.list_skylander_creation_crystals, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the rows whose flags actually change are collected and saved.
        List<Skylander> toSave = new ArrayList<>();
        switch (item.getItemId())
        {
            case R.id.menu_mark_wishlist:
                // Rows already on the wishlist are skipped.
                for (SkylanderCreationCrystals sky : state.selectedItems)
                {
                    if (!sky.getDb().is_wishlist)
                    {
                        sky.getDb().is_wishlist = true;
                        toSave.add(sky.getDb());
                    }
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                }
                return true;
            case R.id.menu_unmark_wishlist:
                for (SkylanderCreationCrystals sky : state.selectedItems)
                {
                    if (sky.getDb().is_wishlist)
                    {
                        sky.getDb().is_wishlist = false;
                        toSave.add(sky.getDb());
                    }
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                }
                return true;
            case R.id.menu_mark_owned:
                for (SkylanderCreationCrystals sky : state.selectedItems)
                {
                    // Rows that are owned and not wishlisted are skipped; an owned row still on
                    // the wishlist only has its wishlist flag cleared. Example: of an unowned row,
                    // an owned wishlisted row and an owned row, the first two are saved.
                    if (sky.getDb().is_owned && !sky.getDb().is_wishlist)
                        continue;
                    sky.getDb().is_owned = true;
                    sky.getDb().is_wishlist = false;
                    toSave.add(sky.getDb());
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                    // The owned count changed, so the subtitle is recomputed.
                    refreshSubtitle();
                }
                return true;
            case R.id.menu_unmark_owned:
                for (SkylanderCreationCrystals sky : state.selectedItems)
                {
                    // Only rows that are currently owned are changed and saved.
                    if (sky.getDb().is_owned)
                    {
                        sky.getDb().is_owned = false;
                        toSave.add(sky.getDb());
                    }
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                    refreshSubtitle();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recounts owned entries on every return, since the detail screen may have changed flags.
        refreshSubtitle();
    }

    @Override
    protected void setActionbarSubtitle(int resId)
    {
        // refreshSubtitle passes the adapter's item count as resId. Owned entries are counted, and
        // "(filtered)" is added only when that count differs from the crystal catalogue size.
        // Example: 3 owned with all 20 shown gives "3/20 owned".
        ArrayAdapter<SkyListAdapter.IFourLine> adapter = (ArrayAdapter<SkyListAdapter.IFourLine>) collectionView.getAdapter();
        if (adapter != null)
        {
            int countOwned = 0;
            for (int i=0; i<adapter.getCount(); i++)
            {
                SkyListAdapter.IFourLine ifl = adapter.getItem(i);
                if (ifl.isOwned())
                    countOwned++;
            }
            if (resId != SkylanderData.getInstance().creation_crystals.size())
                super.setActionbarSubtitle(String.format("%s/%s owned (filtered)", countOwned, resId));
            else
                super.setActionbarSubtitle(String.format("%s/%s owned", countOwned, resId));
        }
        else
            super.setActionbarSubtitle(resId);
    }

    @Override
    protected void update(SkylanderCreationCrystals oldC, SkylanderCreationCrystals newC)
    {
        // Only the owned, wishlist and notes values are copied into the row of the entry already
        // displayed.
        oldC.getDb().is_owned = newC.getDb().is_owned;
        oldC.getDb().is_wishlist = newC.getDb().is_wishlist;
        oldC.getDb().notes = newC.getDb().notes;
    }
    //endregion
    //region PRIVATE METHODS

    private void refreshSubtitle()
    {
        // With no adapter there is nothing to count, so the subtitle is left as it is.
        if (collectionView.getAdapter() != null)
            setActionbarSubtitle(collectionView.getAdapter().getCount());
    }


    //endregion

    @Override
    protected int getContextualMenu()
    {
        return R.menu.contextual_skylander_creation_crystals;
    }

    @Override
    protected boolean persistDeleteItems(List<SkylanderCreationCrystals> items)
    {
        // Always reports success and leaves stored rows untouched.
        return true;
    }
}
