/*
 * Base fragment that narrows a subclass's list with a toolbar search box. onPrepareOptionsMenu
 * wires the search item and its SearchView, and typing flows through doSearch into filterList.
 * filterList caches the adapter's full item list once, then refills the adapter with the items
 * whose isValid accepts the normalised query. Collapsing the search shows the other menu items
 * again and restores the full list.
 */
package com.cylavio.world.Modules.Common.Fragments;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class SearchableListFragment extends Fragment {

    /**
     * Implemented by non-Collectable items so they can be filtered too; isValid receives the query
     * after strip.
     */
    public interface ISearch {
        boolean isValid(String search);
    }

    /**
     * Full unfiltered copy of the adapter items, captured by filterList while empty; null until
     * the first filtering or after resetList.
     */
    private List items = null;
    /**
     * Current query, stored lowercased; null or empty means no filter is applied.
     */
    private String searchText;

    protected abstract RecycleViewAdapter getAdapter();

    private MenuItem searchItem;
    private SearchView searchView;

    /**
     * Keeps ASCII lowercase letters, digits and spaces, lowercases ASCII capitals, folds é, è and
     * ë to e, à to a and ç to c, and drops every other character, so "Café 2!" becomes "cafe 2".
     */
    private String strip(String text) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if ((96 < c && c < 123))
                sb.append(c);
            else if (64 < c && c < 91)
                sb.append((char) (97 + (c - 65)));
            else if ((47 < c && c < 58))
                sb.append(c);
            else if (c == 233 || c == 232 || c == 235)
                sb.append('e');
            else if (c == 224)
                sb.append('a');
            else if (c == 231)
                sb.append('c');
            else if (c == 32)
                sb.append(c);
        }

        return sb.toString();
    }

    protected List getFiltered(List values) {
        return getFiltered(values, searchText);
    }

    /**
     * Returns a new list; with no query it copies every value, otherwise it keeps only Collectable
     * or ISearch items whose isValid accepts the stripped query, so items of other types are
     * dropped.
     */
    public List getFiltered(List values, String searchText) {
        List filtered = new ArrayList();
        if (!App.h.isNullOrEmpty(searchText)) {
            String strippedFilter = strip(searchText);
            for (Object item : values) {
                if ((item instanceof Collectable && ((Collectable) item).isValid(strippedFilter))
                        || (item instanceof ISearch && ((ISearch) item).isValid(strippedFilter))) {
                    filtered.add(item);
                }
            }
        } else {
            filtered.addAll(values);
        }
        return filtered;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Menu items are compared by identity, so only the expanded search item stays visible.
     */
    protected void onOpenSearchInToolbar(Menu menu, MenuItem menuItem) {
        for (int index = 0; index < menu.size(); index++) {
            if (menu.getItem(index) != menuItem)
                menu.getItem(index).setVisible(false);
        }
    }

    protected void onCloseSearchInToolbar(Menu menu, MenuItem menuItem) {
        for (int index = 0; index < menu.size(); index++) {
            if (menu.getItem(index) != menuItem)
                menu.getItem(index).setVisible(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Requires the menu to contain menu_search, whose action view must be a SearchView for the
        // cast below.
        searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                onOpenSearchInToolbar(menu, item);

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onCloseSearchInToolbar(menu, item);

                // Clearing the box and searchText before filterList makes collapsing restore the
                // full list.
                searchView.setQuery(null, false);
                searchText = "";

                return filterList();
            }
        });

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Name");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // fires as the text is being changed just under the user's fingers
            @Override
            public boolean onQueryTextChange(String query) {
                return doSearch(query);
            }

            // fires when the results of the search should be displayed
            // the user has to press the search button on the soft keyboard
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchView.setQuery(null, false);
    }

    public boolean isSearchActive() {
        return !App.h.isNullOrEmpty(searchText);
    }

    private boolean doSearch(String query) {
        // A null query counts as empty; an unchanged query returns false and leaves the list
        // untouched.
        query = (query != null) ? query : "";

        if (App.h.isEqual(searchText, query))
            return false;

        searchText = query.toLowerCase();

        return filterList();
    }

    protected void resetList() {
        items = null;
    }

    /**
     * Returns true in every case; with no adapter nothing happens, and with a null item list only
     * a redraw is requested.
     */
    protected boolean filterList() {
        RecycleViewAdapter adapter = getAdapter();

        if (adapter != null) {

            if (items == null)
                items = new ArrayList();

            // The cache stays as first captured until resetList, so subclasses must call it when
            // their data changes or new items will not appear in filtered results.
            if (adapter.getItems() != null) {

                // keep the full, unfiltered list on the first filtering
                if (items.size() == 0)
                    items.addAll(adapter.getItems());

                if (adapter.getItemCount() > 0)
                    adapter.getItems().clear();

                // The adapter's own list is refilled in place from the cache before the adapter is
                // told to redraw.
                adapter.getItems().addAll(getFiltered(items, searchText));
            }

            adapter.notifyDataSetChanged();
        }

        return true;
    }
}
