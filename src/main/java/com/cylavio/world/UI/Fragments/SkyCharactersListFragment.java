/*
 * Shows the character catalogue as a selectable list. Each in-memory catalogue entry is paired
 * with its stored collection row, and the user can change the owned and wishlist flags of the
 * selected entries in bulk. getListAdapter links every entry to its row, creating and saving any
 * missing rows, then keeps the entries the filter control accepts and sorts them by the control's
 * chosen order. Menu actions change the selected rows and save them with PostEvents, and bus
 * events then feed onChanged, which the base class serves through getListItems and update.
 * filterControl is created in initialize, and getListAdapter, isFiltered and the menu handlers all
 * read it.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Controls.FilterSkylandersControl;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyCharactersListFragment extends SkyListFragment<SkylanderCharacter>
{
    //region FIELDS
    private FilterSkylandersControl filterControl;
    //endregion
    //region CONSTRUCTORS
    public static SkyCharactersListFragment newInstance()
    {
        return new SkyCharactersListFragment();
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
    protected void onItemClicked(SkylanderCharacter item)
    {
        // Opens the detail screen for the tapped entry, passing its catalogue id under
        // "SKYLANDER_ID".
        Intent intent = new Intent(getActivity(), SkylanderDetailActivity.class);
        intent.putExtra("SKYLANDER_ID", item.id);
        startActivityForResult(intent, 328);
        // Called right after the launch so that the slide-in animation applies to the activity
        // just started.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }
    //endregion
    //region OVERRIDDEN METHODS

    @Override
    public ListAdapter getListAdapter()
    {
        // Stored character rows, matched to catalogue entries by sky_id below; each entry scans
        // the whole list, so the work grows with entries times rows.
        List<Skylander> dbObjects = App.db.getSkylanders(Skylander.Type.Character);
        List<SkylanderCharacter> list = new ArrayList<>();
        List<Skylander> skysToInsert = new ArrayList<Skylander>();
        for (SkylanderCharacter f : SkylanderData.getInstance().characters)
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
            // An entry with no stored row gets a new Character row, attached at once and queued
            // for insertion, so the later flag changes always have a row to write to.
            if (!found)
            {
                f.setDb(new Skylander(Skylander.Type.Character, f.id));
                skysToInsert.add(f.getDb());
            }
            // The filter is applied only after linking, so entries hidden by the filter still get
            // a row.
            if (filterControl.skylandersView.isValid(f))
                list.add(f);
        }
        // Missing rows are saved together in one batch with SaveOptions.None, while the menu
        // actions below save with PostEvents.
        if (skysToInsert.size() > 0)
            App.db.save(skysToInsert, SaveOptions.None);
        Collections.sort(list, new Comparator<SkylanderCharacter>()
        {
            @Override
            public int compare(SkylanderCharacter a, SkylanderCharacter b)
            {
                // Every sort falls back to name as the tie-break. In the owned-first cases, an
                // owned a against an unowned b returns -1, so a comes first. Element cases compare
                // element names only when the element ids differ, and game_name orders by the
                // number of games. Any other sortBy returns 0, and the stable sort then keeps
                // catalogue order.
                switch (filterControl.skylandersView.sortBy)
                {
                    case name:
                        return App.h.compareTo(a.name, b.name);
                    case owned_name:
                        if (a.isOwned() != b.isOwned())
                            return a.isOwned() == true ? -1 : b.isOwned() == true ? 1 : 0;
                        else
                            return App.h.compareTo(a.name,b.name);
                    case element_name:
                        if (a.element_id != b.element_id)
                            return App.h.compareTo(a.element.name, b.element.name);
                        return App.h.compareTo(a.name, b.name);
                    case owned_element_name:
                        if (a.isOwned() != b.isOwned())
                            return a.isOwned() == true ? -1 : b.isOwned() == true ? 1 : 0;
                        if (a.element_id != b.element_id)
                            return App.h.compareTo(a.element.name, b.element.name);
                        return App.h.compareTo(a.name, b.name);
                    case game_name:
                        if (a.games.size() != b.games.size())
                            return App.h.compareTo(a.games.size(), b.games.size());
                        return App.h.compareTo(a.name, b.name);
                }
                return 0;
            }
        });
        // The adapter shares state.selectedItems, so items selected by tapping their image through
        // selectItem show as selected in the list.
        return new SkyListAdapter<SkylanderCharacter>(getActivity(), list, state.selectedItems, new SkyListAdapter.OnAction<SkylanderCharacter>()
        {
            @Override
            public void onImageClicked(SkylanderCharacter character)
            {
                selectItem(character);
            }
        });
    }

    @Override
    protected List getListItems(List<Integer> ids)
    {
        // Returns the shared catalogue objects whose id appears in ids, clearing each one's
        // stored-row link first, so these entries carry no row until getListAdapter links them
        // again.
        List<SkylanderCharacter> out = new ArrayList<>();
        for (SkylanderCharacter i : SkylanderData.getInstance().characters)
            if (ids.contains(i.id))
            {
                i.setDb(null); //Reset
                out.add(i);
            }
        return out;
    }
    @Override
    protected Preferences getPreferences()
    {
        return new Preferences(SkylanderCharacter.class, "skylander", true);
    }

    @Override
    protected void initialize()
    {
        App.trackScreen("SKYLANDER_LIST");
        // Enables the options menu that holds the filter, sort and bulk marking actions handled
        // below.
        setHasOptionsMenu(true);
        unlockDrawerRight();
        // The control is built and added to the right drawer's layout before super.initialize()
        // runs.
        filterControl = new FilterSkylandersControl(getActivity(), null, this);
        LinearLayout layoutFilter = (LinearLayout) getView().findViewById(R.id.layout_sliding_right);
        layoutFilter.addView(filterControl);
        super.initialize();
    }

    @Override
    protected boolean isFiltered()
    {
        // The list counts as filtered when either the control or the base class reports a filter.
        return filterControl.skylandersView.hasFilter() || super.isFiltered();
    }
    @Override
    protected boolean loadFloatingActionMenu(FloatingActionMenu menu)
    {
        // This list has no floating action menu, so it is hidden.
        menu.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.list_skylanders, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Gives the base class first chance to close an open drawer; if it consumed the tap, no
        // menu action runs.
        if (checkForClosingDrawer(item))
        {
            return true;
        }
        // Collects only the rows whose flags actually change, so a selection with nothing to
        // change saves nothing.
        List<Skylander> toSave = new ArrayList<>();
        switch (item.getItemId())
        {
            case R.id.menu_filter:
                // Each of these three actions scrolls the control to its section and then opens
                // the right drawer.
                filterControl.scrollToFilter();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_launched_for_game:
                filterControl.scrollToLaunchedForGame();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_sort_by:
                filterControl.scrollToSortBy();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_help:
                App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, "http://www.appmaker.example/?p=112", "Skylanders", "help", "Skylanders_help", false);
                return true;
            case R.id.menu_mark_wishlist:
                // Rows already on the wishlist are skipped.
                for (SkylanderCharacter c : state.selectedItems)
                {
                    if (!c.getDb().is_wishlist)
                    {
                        c.getDb().is_wishlist = true;
                        toSave.add(c.getDb());
                    }
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                }
                return true;
            case R.id.menu_unmark_wishlist:
                for (SkylanderCharacter c : state.selectedItems)
                {
                    if (c.getDb().is_wishlist)
                    {
                        c.getDb().is_wishlist = false;
                        toSave.add(c.getDb());
                    }
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                }
                return true;
            case R.id.menu_mark_owned:
                for (SkylanderCharacter c : state.selectedItems)
                {
                    // Rows that are owned and not wishlisted are skipped. An owned row still on
                    // the wishlist has its wishlist flag cleared and is saved. Example: with A
                    // unowned, B owned and wishlisted, and C owned, A and B are saved and C is
                    // left as it is.
                    if (c.getDb().is_owned && !c.getDb().is_wishlist)
                        continue;
                    c.getDb().is_owned = true;
                    c.getDb().is_wishlist = false;
                    toSave.add(c.getDb());
                }
                if (toSave.size() > 0)
                {
                    App.db.save(toSave, SaveOptions.PostEvents);
                    // The owned count changed, so the subtitle is recomputed.
                    refreshSubtitle();
                }
                return true;
            case R.id.menu_unmark_owned:
                for (SkylanderCharacter c : state.selectedItems)
                {
                    // Only rows that are currently owned are changed and saved.
                    if (c.getDb().is_owned == true)
                    {
                        c.getDb().is_owned = false;
                        toSave.add(c.getDb());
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
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The filter and help items are hidden while App.isDrawerShown is true.
        menu.findItem(R.id.menu_filter).setVisible(!App.isDrawerShown);
        menu.findItem(R.id.menu_help).setVisible(!App.isDrawerShown);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recounts owned entries on every return, including the return from the detail screen,
        // where flags may have changed.
        refreshSubtitle();
    }

    @Override
    protected void setActionbarSubtitle(int resId)
    {
        // refreshSubtitle passes the adapter's item count as resId. Owned entries are counted over
        // the adapter's items, and the shown count is compared with the catalogue size. Example:
        // 12 owned of 40 shown, with 300 in the catalogue, gives "12/40 owned (filtered)", while
        // all 300 shown gives "12/300 owned".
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
            if (resId != SkylanderData.getInstance().characters.size())
                super.setActionbarSubtitle(String.format("%s/%s owned (filtered)", countOwned, resId));
            else
                super.setActionbarSubtitle(String.format("%s/%s owned", countOwned, resId));
        }
        else
            super.setActionbarSubtitle(resId);
    }

    @Override
    protected void update(SkylanderCharacter oldC, SkylanderCharacter newC)
    {
        // Only the owned, wishlist and notes values are copied from newC's row into the row of the
        // entry already shown.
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
        return R.menu.contextual_skylanders;
    }

    @Override
    protected boolean persistDeleteItems(List<SkylanderCharacter> items)
    {
        // Always reports success and leaves stored rows untouched.
        return true;
    }
}
