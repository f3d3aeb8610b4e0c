/*
 * Shows the user's amiibo characters as a filterable, sortable list with bulk wishlist and owned
 * actions. getListAdapter loads the stored character records and attaches catalog character data
 * from AmiiboData to them. It creates and saves a record for each catalog character not yet
 * stored, removes the entries the filter control rejects, and sorts the rest using one of four
 * orders. AmiibosChangedEvent notifications reach onChanged as updates, which rely on getListItems
 * and update. The subtitle shows owned over shown and adds "(filtered)" when the shown count
 * differs from the catalog's character count.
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
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Objects.Bus.AmiibosChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.AmiiboDetailActivity;
import com.cylavio.world.UI.Adapters.AmiiboListAdapter;
import com.cylavio.world.UI.Controls.FilterAmiiboControl;
import com.cylavio.world.UI.Fragments.Base.AmiiboListFragment;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AmiiboCharacterListFragment extends AmiiboListFragment<Amiibo> {
    /**
     * Assigned in initialize; until then every method that reads amiiboView would fail, so
     * initialize has to come first.
     */
    private FilterAmiiboControl filterControl;

    public static AmiiboCharacterListFragment newInstance() {
        return new AmiiboCharacterListFragment();
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(AmiibosChangedEvent ev) {
        // Overwrites the event's action with Update before the ids are handed on, so inserts and
        // deletes are also treated as updates here.
        ev.dbAction = DbAction.Update;
        onChanged(ev.dbAction, ev.idList);
    }

    @Override
    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent ev) {
        showActionbarAndOthers();
    }

    @Override
    public ListAdapter getListAdapter() {
        // Only records of type Character are loaded; catalog entries without a stored match are
        // added to this same list further down.
        List<Amiibo> amiibo = App.db.getAmiibo(Amiibo.Type.Character);
        for (AmiiboCharacter i : AmiiboData.getInstance().characters) {
            boolean isFound = false;
            // The first stored record whose amiibo_id equals the catalog id is linked through
            // setCharacter, and the search for that catalog entry stops.
            for (Amiibo item : amiibo) {
                if (item.amiibo_id == i.id) {
                    isFound = true;
                    item.setCharacter(i);
                    break;
                }
            }
            if (isFound == false) {
                // The new record is put in the displayed list and saved with SaveOptions.None, so
                // the next load finds it among the stored records.
                Amiibo item = new Amiibo(i);
                amiibo.add(item);
                App.db.save(item, SaveOptions.None);
            }
        }

        // Iterates from the end so removals do not skip the element that moves into the freed
        // index.
        for (int i = amiibo.size() - 1; i >= 0; i--)
            if (filterControl.amiiboView.isValid(amiibo.get(i)) == false)
                amiibo.remove(i);

        // Sorts in place by the control's current sortBy; a value with no case gives 0, and the
        // stable sort keeps the earlier order for those items.
        Collections.sort(amiibo, new Comparator<Amiibo>() {
            @Override
            public int compare(Amiibo item1, Amiibo item2) {
                switch (filterControl.amiiboView.sortBy) {
                    case name:
                        return App.h.compareTo(item1.getCharacter().name, item2.getCharacter().name);

                    case owned_name:
                        // Owned items come first; the name breaks ties within each group. Example:
                        // an unowned "Link" and an owned "Mario" give Mario first, although L
                        // sorts before M.
                        if (item1.is_owned != item2.is_owned) {
                            if (item1.is_owned == true)
                                return -1;
                            if (item2.is_owned == true)
                                return 1;
                        }

                        return App.h.compareTo(item1.getCharacter().name, item2.getCharacter().name);

                    case serie_name:
                        // Series names are compared only when the serie_id values differ; with the
                        // same serie_id the character name decides.
                        if (item1.getCharacter().wave.serie_id != item2.getCharacter().wave.serie_id) {
                            return App.h.compareTo(item1.getCharacter().wave.serie.name, item2.getCharacter().wave.serie.name);
                        }
                        return App.h.compareTo(item1.getCharacter().name, item2.getCharacter().name);

                    case owned_serie_name:
                        // Combines both orders: owned ahead of unowned, then series name for
                        // different serie_id values, then character name.
                        if (item1.is_owned != item2.is_owned) {
                            if (item1.is_owned == true)
                                return -1;
                            if (item2.is_owned == true)
                                return 1;
                        }
                        if (item1.getCharacter().wave.serie_id != item2.getCharacter().wave.serie_id) {
                            return App.h.compareTo(item1.getCharacter().wave.serie.name, item2.getCharacter().wave.serie.name);
                        }
                        return App.h.compareTo(item1.getCharacter().name, item2.getCharacter().name);
                }
                return 0;
            }
        });

        // The adapter works on state.selectedItems directly, so an image tap selects into the set
        // the menu actions below modify.
        return new AmiiboListAdapter(getActivity(), amiibo, state.selectedItems, new AmiiboListAdapter.OnAction() {
            @Override
            public void onImageClicked(Amiibo item) {
                selectItem(item);
            }
        });
    }

    @Override
    protected void initialize() {
        App.trackScreen("AMIIBO_LIST");
        super.initialize();

        setHasOptionsMenu(true);

        unlockDrawerRight();
        // Added to the right drawer's layout so the filter and sort actions can reveal it by
        // opening that drawer.
        filterControl = new FilterAmiiboControl(getActivity(), null, this);
        ((LinearLayout)getView().findViewById(R.id.layout_sliding_right)).addView(filterControl);
    }

    @Override
    protected void onItemClicked(Amiibo item) {
        Intent intent = new Intent(getActivity(), AmiiboDetailActivity.class);
        // Sends the stored record's id rather than the catalog amiibo_id.
        intent.putExtra("AMIIBO_ID", item.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_amiibo;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_amiibo, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Filter and help are shown only while App.isDrawerShown is false.
        menu.findItem(R.id.menu_filter).setVisible(App.isDrawerShown == false);
        menu.findItem(R.id.menu_help).setVisible(App.isDrawerShown == false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result from checkForClosingDrawer ends handling before any menu action is
        // applied.
        if (checkForClosingDrawer(item)) return true;

        switch (item.getItemId()) {
            case R.id.menu_filter:
                // Scrolls the control to the filter section, then opens the right drawer at the
                // end edge.
                filterControl.scrollToFilter();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_sort_by:
                // Uses the same drawer as the filter, scrolled to the sort section instead.
                filterControl.scrollToSortBy();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_help:
                App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, "http://www.appmaker.example/?p=86", "amiibo", "help", "amiibo_help", false);
                return true;

            case R.id.menu_mark_wishlist:
                // Sets the wishlist flag on every selected item and saves them all in one call
                // with PostEvents; the subtitle only counts owned items, so it is left alone.
                for (Amiibo i : state.selectedItems) {
                    i.is_wishlist = true;
                }
                App.db.save(state.selectedItems, SaveOptions.PostEvents);
                return true;
            case R.id.menu_unmark_wishlist:
                for (Amiibo i : state.selectedItems) {
                    i.is_wishlist = false;
                }
                App.db.save(state.selectedItems, SaveOptions.PostEvents);
                return true;
            case R.id.menu_mark_owned:
                // Marking owned also removes the item from the wishlist; refreshSubtitle follows
                // because the owned figure changes.
                for (Amiibo i : state.selectedItems) {
                    i.is_owned = true;
                    i.is_wishlist = false;
                }
                App.db.save(state.selectedItems, SaveOptions.PostEvents);
                refreshSubtitle();
                return true;
            case R.id.menu_unmark_owned:
                // Clears only the owned flag, leaving the wishlist flag unchanged.
                for (Amiibo i : state.selectedItems) {
                    i.is_owned = false;
                }
                App.db.save(state.selectedItems, SaveOptions.PostEvents);
                refreshSubtitle();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the subtitle on every resume, since the saved state may have changed while
        // another screen was shown.
        refreshSubtitle();
    }

    @Override
    protected List getListItems(List<Integer> ids) {
        // Fetches the records with the given ids from the database.
        return App.db.getByIds(Amiibo.class, ids);
    }

    @Override
    protected ListFragment<Amiibo>.Preferences getPreferences() {
        return new ListFragment.Preferences(Amiibo.class, "amiibo", true);
    }

    @Override
    protected void update(Amiibo dest, Amiibo src) {
        // Copies the owned, wishlist and notes fields onto the displayed item, keeping the
        // character data attached to dest in getListAdapter.
        dest.is_owned = src.is_owned;
        dest.is_wishlist = src.is_wishlist;
        dest.notes = src.notes;
    }

    @Override
    protected void setActionbarSubtitle(int count) {
        ArrayAdapter<Amiibo> adapter = (ArrayAdapter<Amiibo>)collectionView.getAdapter();
        if (adapter != null) {
            int owned = 0;
            // Counts owned items across the adapter's current contents, which only hold what
            // passed the filter.
            for (int i = 0; i < adapter.getCount(); i++)
                if (adapter.getItem(i).is_owned)
                    owned++;

            // Example: 30 shown, 9 owned, with a catalog of 80 characters gives "9/30 owned
            // (filtered)"; if all 80 are shown it reads "9/80 owned".
            if (count != AmiiboData.getInstance().characters.size()) {
                String subtitle = String.format("%s/%s owned (filtered)", owned, count);
                setActionbarSubtitle(subtitle);
            }
            else {
                String subtitle = String.format("%s/%s owned", owned, count);
                setActionbarSubtitle(subtitle);
            }
        }
        else {
            // Falls back to the base class formatting when no adapter is attached yet.
            super.setActionbarSubtitle(count);
        }
    }

    @Override
    protected boolean isFiltered() {
        // Combines the control's own filter state with whatever the base class counts as a filter.
        return filterControl.amiiboView.hasFilter() || super.isFiltered();
    }

    private void refreshSubtitle() {
        ListAdapter adapter = collectionView.getAdapter();
        // Skips the update when no adapter is set; otherwise the adapter's count is passed as the
        // shown total.
        if (adapter != null) {
            setActionbarSubtitle(adapter.getCount());
        }
    }

    @Override
    protected boolean loadFloatingActionMenu(FloatingActionMenu menu) {
        // The floating action menu is hidden on this list.
        menu.setVisibility(View.GONE);
        return true;
    }
}
