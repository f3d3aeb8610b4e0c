/*
 * Adds a toolbar search box to a list fragment and filters the list by each item's text. Typing
 * calls doSearch, which stores the lowercased query and then either filters an ArrayAdapter in
 * place or asks the base class to reload the list. Filtering keeps a cached copy of the full,
 * unfiltered items, clears the adapter and refills it with the entries whose normalised toString
 * contains the normalised query. searchItem and searchView are assigned in onCreateOptionsMenu, so
 * the methods that use them need the options menu to have been created first.
 */
package com.cylavio.world.UI.Fragments.Base;

import android.app.Activity;
import android.app.SearchManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Interfaces.IOriginalGames;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchableListFragment<T> extends ListFragment<T> {

    /**
     * Argument key: when present, onCreateOptionsMenu opens the search box with this text and then
     * removes the key, so the text is applied only once.
     */
    protected static final String SEARCH_TEXT = "SEARCH_TEXT";

    /**
     * Current query. doSearch stores it lowercased, and an empty string means no filter.
     */
    protected String searchText = "";
    private SearchView searchView;
    /**
     * Snapshot of the full unfiltered contents, filled lazily by filterList and emptied by
     * reloadList.
     */
    private List<T> items = null;
    protected MenuItem searchItem;

    //#region "Private methods"

    private boolean doSearch(String query) {
        // A null query is treated as empty, which makes getFiltered return every item.
        if(query==null){query="";}
        searchText = query.toLowerCase();
        // Only an ArrayAdapter can be refilled in memory, so other adapters get a fresh load from
        // the base class instead.
        if (collectionView.getAdapter() instanceof ArrayAdapter) {
            return filterList();
        } else {
            reloadList();
            return true;
        }
    }

    private String strip(String term) {
        if (App.h.isNullOrEmpty(term)) {
            return "";
        }

        StringBuilder tmp = new StringBuilder();
        char c;

        // Keeps only ASCII letters, digits and a few accented letters, lowercased, and drops
        // everything else, so spaces and punctuation never affect matching. For example, "Pop
        // Fizz!" becomes "popfizz".
        for(int i=0;i<term.length();i++) {
            c = term.charAt(i);

            if ('a' <= c && c <= 'z') {
                tmp.append(c);
            } else if ('A' <= c && c <= 'Z') {
                // Upper-case ASCII sits 32 below lower case, so 'B' (66) becomes 'b' (98).
                c += 32;
                tmp.append(c);
            } else if ('0' <= c && c <= '9') {
                tmp.append(c);
            } else if (c == 'é' || c == 'è' || c == 'ë') {
                tmp.append('e');
            } else if (c == 'à') {
                tmp.append('a');
            } else if (c == 'ç') {
                tmp.append('c');
            }

        }

        return tmp.toString();
    }

    //#endregion "Private methods"

    //#region "Public methods"

    public void closeSearch() {
        if (searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    protected boolean filterList() {
        if (!(collectionView.getAdapter() instanceof ArrayAdapter)) {
            return true;
        }

        ArrayAdapter<T> adapter = null;

        if(collectionView!=null) {
            adapter = (ArrayAdapter<T>) collectionView.getAdapter();
        }

        if(adapter!=null) {
            if (items == null) {
                items = new ArrayList<>();
            }

            // The cache is filled only when it is empty, so later searches filter the full list
            // rather than the already filtered adapter contents.
            if(items.size()==0) {
                int count = adapter.getCount();
                boolean isOriginal = adapter instanceof IOriginalGames;
                // An adapter implementing IOriginalGames exposes its original items, and those are
                // copied instead of the ones currently shown.
                if(isOriginal) {
                    count = ((IOriginalGames) adapter).getOriginalItems().size();
                }

                for(int i=0;i<count;i++) {
                    if(isOriginal) {
                        T t = (T) ((IOriginalGames) adapter).getOriginalItems().get(i);
                        items.add(t);
                    } else {
                        T t = adapter.getItem(i);
                        items.add(t);
                    }
                }
            }

            // Clearing is skipped on an empty adapter and any exception is swallowed, so the
            // refill still runs.
            try {
                if(adapter.getCount()>0) {
                    adapter.clear();
                }
            } catch (Exception ex) {}

            adapter.addAll(getFiltered(items, searchText));

            // After refilling, the collection view, the empty placeholder and the subtitle count
            // are brought in line with the filtered result.
            collectionView.filterApplied();
            setEmptyLayoutVisibility();
            setActionbarSubtitle(adapter.getCount());
        }

        return true;
    }

    protected List getFiltered(List items) {
        return getFiltered(items, searchText);
    }

    /**
     * The searchText parameter shadows the field, so normalising it here leaves the stored query
     * unchanged. For example, the query "Pop Fizz" becomes "popfizz", and an item whose toString
     * is "Pop Fizz (Series 2)" becomes "popfizzseries2", which contains it, so the item is kept.
     */
    public List getFiltered(List items, String searchText) {
        List filteredItems = new ArrayList();

        if (App.h.isNullOrEmpty(searchText)) {
            // With no query the result is a new list holding every item, nulls included.
            filteredItems.addAll(items);
        } else {
            searchText = strip(searchText);

            String itemName;
            for (Object t : items) {
                if (t == null) { continue; }
                itemName = strip(t.toString());
                // A query made only of dropped characters, such as "!!", strips to an empty
                // string, which every non-null item name contains.
                if (itemName.contains(searchText)) {
                    filteredItems.add(t);
                }
            }
        }

        return filteredItems;
    }

    @Override
    protected boolean isFiltered() {
        return !App.h.isNullOrEmpty(searchText);
    }

    @Override
    protected void onAdapterSetPost() {
        // A newly set adapter would show the full list, so an active query is applied again.
        if (!App.h.isNullOrEmpty(searchText)) {
            filterList();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Collapsing the search box clears both the box and the stored query, then
                        // refilters, which restores the full cached list.
                        searchView.setQuery(null, false);
                        searchText = "";

                        return filterList();
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });

        // Assigned after the collapse listener is attached, which works because the listener only
        // reads this field later, when the box collapses.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Configure the search info and add any event listeners
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Activity.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Name");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Text equal to the stored query is ignored, which avoids refiltering when the
                // same text arrives again.
                return (App.h.isEqual(searchText, newText)) ? true : doSearch(newText);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }
        });

        // An initial query passed in the arguments opens the box with that text and hides the
        // keyboard. The key is then removed so that recreating the menu does not apply it again.
        if (getArguments() != null && getArguments().containsKey(SearchableListFragment.SEARCH_TEXT)) {
            searchItem.expandActionView();
            searchText = getArguments().getString(SearchableListFragment.SEARCH_TEXT);
            searchView.setQuery(searchText, false);
            searchView.clearFocus();
            App.h.hideKeyboard(getActivity());

            getArguments().remove(SearchableListFragment.SEARCH_TEXT);
        } else {
            searchView.setQuery(null, false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // The box is emptied before the base teardown. searchView is still null if the options
        // menu was never created.
        if (searchView != null) {
            searchView.setQuery(null, false);
        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // Selecting the search item opens the box by de-iconifying the SearchView.
            searchView.setIconified(false);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // While the navigation drawer is shown, an expanded search box is collapsed, and through
        // the collapse listener this also clears the filter.
        if (App.isDrawerShown && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    @Override
    protected void hideActionbar() {
        // Keep the actionbar visible while the search view is expanded
        if (!searchItem.isActionViewExpanded()) {
            super.hideActionbar();
        }
    }

    @Override
    public boolean reloadList() {
        // The cache is emptied so the next filterList snapshots the reloaded contents instead of
        // stale items.
        if(items!=null) {
            items.clear();
        }

        return super.reloadList();
    }

    //#endregion "Public methods"

}
