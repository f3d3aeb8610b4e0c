/*
 * Shows the user's amiibo cards as a filterable, sortable list with bulk wishlist and owned
 * actions. getListAdapter merges the stored card records with the card catalog from AmiiboData,
 * saving a new record for any catalog card not yet stored. It then drops the entries the filter
 * control rejects and sorts the rest in the chosen order. Database changes arrive as
 * AmiibosChangedEvent and are passed to onChanged as updates, using getListItems and update. The
 * action-bar subtitle counts owned entries in the current adapter and marks the figure as filtered
 * when the shown count differs from the catalog size.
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
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Objects.Bus.AmiibosChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.AmiiboCardDetailActivity;
import com.cylavio.world.UI.Adapters.AmiiboCardListAdapter;
import com.cylavio.world.UI.Controls.FilterAmiiboCardsControl;
import com.cylavio.world.UI.Fragments.Base.AmiiboListFragment;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AmiiboCardListFragment extends AmiiboListFragment<Amiibo> {
    /**
     * Created in initialize and added to the right drawer; its amiiboView supplies the filter
     * test, the sort order and whether a filter is active.
     */
    private FilterAmiiboCardsControl filterControl;

    public static AmiiboCardListFragment newInstance() {
        return new AmiiboCardListFragment();
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(AmiibosChangedEvent ev) {
        // Sets the event's action to Update whatever it was, so every change reaches onChanged as
        // an update of the listed ids.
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
        // Starts from the stored records of type Card; the catalog loop below attaches card data
        // to them and adds any that are missing.
        List<Amiibo> amiibo = App.db.getAmiibo(Amiibo.Type.Card);
        // A linear search for each catalog card, so the cost grows with catalog size times stored
        // records; the first stored record whose amiibo_id matches gets the catalog card attached.
        for (AmiiboCard i : AmiiboData.getInstance().cards) {
            boolean isFound = false;
            for (Amiibo item : amiibo) {
                if (item.amiibo_id == i.id) {
                    isFound = true;
                    item.setCard(i);
                    break;
                }
            }
            if (isFound == false) {
                // A catalog card with no stored record gets a new one, which joins this list and
                // is saved at once with SaveOptions.None, so later loads find it.
                Amiibo item = new Amiibo(i);
                amiibo.add(item);
                App.db.save(item, SaveOptions.None);
            }
        }

        // Walks backwards so that removing by index does not shift the elements still to be
        // checked.
        for (int i = amiibo.size() - 1; i >= 0; i--)
            if (filterControl.amiiboView.isValid(amiibo.get(i)) == false)
                amiibo.remove(i);

        // The comparator reads sortBy on each call; a sort option without a case returns 0, and
        // because Collections.sort is stable the merged order is kept.
        Collections.sort(amiibo, new Comparator<Amiibo>() {
            @Override
            public int compare(Amiibo item1, Amiibo item2) {
                switch (filterControl.amiiboView.sortBy) {
                    case name:
                        return App.h.compareTo(item1.getCard().name, item2.getCard().name);

                    case number:
                        // cards with ids above 100000 come first, grouped by series in descending order
                        if (item1.getCard().id > 100000 && item2.getCard().id > 100000) {
                            if (item1.getCard().serie != null && item2.getCard().serie != null) {
                                // Multiplying by -1 reverses the series-name comparison; when
                                // either series is null, or the names compare equal, the ids
                                // decide.
                                int res = App.h.compareTo(item1.getCard().serie.name, item2.getCard().serie.name) * -1;
                                if (res != 0) return res;
                            }
                            return App.h.compareTo(item1.getCard().id, item2.getCard().id);
                        } else if (item1.getCard().id > 100000 && item2.getCard().id < 100000) {
                            return -1;
                        } else if (item2.getCard().id > 100000 && item1.getCard().id < 100000) {
                            return 1;
                        }
                        return App.h.compareTo(item1.getCard().id, item2.getCard().id);
                }
                return 0;
            }
        });

        // The adapter shares state.selectedItems, so the items selected by tapping an image are
        // the same set that the contextual menu actions below change.
        return new AmiiboCardListAdapter(getActivity(), amiibo, state.selectedItems, new AmiiboCardListAdapter.OnAction() {
            @Override
            public void onImageClicked(Amiibo item) {
                selectItem(item);
            }
        });
    }

    @Override
    protected void initialize() {
        App.trackScreen("AMIIBO_CARD_LIST");
        super.initialize();

        setHasOptionsMenu(true);

        unlockDrawerRight();
        // getListAdapter, isFiltered and the menu handlers dereference this field without a null
        // check, so this step must run before any of them.
        filterControl = new FilterAmiiboCardsControl(getActivity(), null, this);
        ((LinearLayout)getView().findViewById(R.id.layout_sliding_right)).addView(filterControl);
    }

    @Override
    protected void onItemClicked(Amiibo item) {
        Intent intent = new Intent(getActivity(), AmiiboCardDetailActivity.class);
        // Passes the stored record's id, not the catalog amiibo_id.
        intent.putExtra("AMIIBO_ID", item.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_amiibo_cards;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_amiibo_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Filter and help are hidden while App.isDrawerShown is set.
        menu.findItem(R.id.menu_filter).setVisible(App.isDrawerShown == false);
        menu.findItem(R.id.menu_help).setVisible(App.isDrawerShown == false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When checkForClosingDrawer reports true, the click is consumed and none of the actions
        // below run.
        if (checkForClosingDrawer(item)) return true;

        switch (item.getItemId()) {
            case R.id.menu_filter:
                // Filter and sort open the same right drawer, each scrolled first to its own
                // section.
                filterControl.scrollToFilter();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_sort_by:
                filterControl.scrollToSortBy();
                drawer_right.openDrawer(Gravity.END);
                return true;
            case R.id.menu_help:
                App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, "http://www.appmaker.example/?p=86", "amiibo", "help", "amiibo_help", false);
                return true;
            case R.id.menu_mark_wishlist:
                // Changes to the wishlist are saved with PostEvents and leave the owned count as
                // it was, so no subtitle refresh follows.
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
                for (Amiibo i : state.selectedItems) {
                    // Marking an item as owned also clears its wishlist flag; the subtitle is
                    // refreshed right after saving because the owned count has changed.
                    i.is_owned = true;
                    i.is_wishlist = false;
                }
                App.db.save(state.selectedItems, SaveOptions.PostEvents);
                refreshSubtitle();
                return true;
            case R.id.menu_unmark_owned:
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
        refreshSubtitle();
    }

    @Override
    protected List getListItems(List<Integer> ids) {
        // Reloads the records with the given ids from the database.
        return App.db.getByIds(Amiibo.class, ids);
    }

    @Override
    protected ListFragment<Amiibo>.Preferences getPreferences() {
        return new ListFragment.Preferences(Amiibo.class, "amiibo cards", true);
    }

    @Override
    protected void update(Amiibo dest, Amiibo src) {
        // Copies only the user-editable fields, including count, onto the listed item; the catalog
        // card attached in getListAdapter stays on dest.
        dest.is_owned = src.is_owned;
        dest.is_wishlist = src.is_wishlist;
        dest.notes = src.notes;
        dest.count = src.count;
    }

    @Override
    protected void setActionbarSubtitle(int count) {
        ArrayAdapter<Amiibo> adapter = (ArrayAdapter<Amiibo>)collectionView.getAdapter();
        if (adapter != null) {
            int owned = 0;
            // Counts owned entries among the items the adapter holds now, which is the filtered
            // set.
            for (int i = 0; i < adapter.getCount(); i++)
                if (adapter.getItem(i).is_owned)
                    owned++;

            // Example: 12 owned of 40 shown, with 100 catalog cards, gives "12/40 owned
            // (filtered)"; with all 100 shown it reads "12/100 owned".
            if (count != AmiiboData.getInstance().cards.size()) {
                String subtitle = String.format("%s/%s owned (filtered)", owned, count);
                setActionbarSubtitle(subtitle);
            }
            else {
                String subtitle = String.format("%s/%s owned", owned, count);
                setActionbarSubtitle(subtitle);
            }
        }
        else {
            // With no adapter yet, the base class formats the bare count.
            super.setActionbarSubtitle(count);
        }
    }

    @Override
    protected boolean isFiltered() {
        // True when the filter control has an active filter or the base class reports one.
        return filterControl.amiiboView.hasFilter() || super.isFiltered();
    }

    private void refreshSubtitle() {
        ListAdapter adapter = collectionView.getAdapter();
        // Does nothing before an adapter exists; otherwise the adapter's size is the shown count.
        if (adapter != null) {
            setActionbarSubtitle(adapter.getCount());
        }
    }

    @Override
    protected boolean loadFloatingActionMenu(FloatingActionMenu menu) {
        // Hides the floating action menu on this list.
        menu.setVisibility(View.GONE);
        return true;
    }
}
