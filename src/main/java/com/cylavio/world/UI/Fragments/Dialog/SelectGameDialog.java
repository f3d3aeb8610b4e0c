/*
 * Shows a single-select list of games that narrows as the user types into edit_filter, with each
 * row showing the game name over its platform text. resetAdapter rebuilds items_filtered from the
 * full items list on every call, and uses getFiltered only when the filter text is non-empty. The
 * adapter is created once over items_filtered, so later calls refill that same list and notify it.
 * initialize makes the filter box's right-hand drawable clear the typed text.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppRepository;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.TwoLineListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectGameDialog extends MultipleChoiceWithNewDialog2<AppRepository.GameListForSelection> {

    public SelectGameDialog(String title, List<AppRepository.GameListForSelection> items, String hint, MultipleChoiceWithNewDialog2.OnAction onAction) {
        super(title, R.layout.dialog_select_game, hint, items, onAction);
    }

    /**
     * Cleans the filter with ImportHelper.cleanExtended and keeps each item whose precomputed
     * cleaned name contains it, ignoring case; order is preserved. For example, the filter "zel"
     * keeps an item whose cleaned name contains "zelda". A null or empty filter returns a new list
     * holding every item.
     */
    public List getFiltered(List items, String filter) {
        List filtered = new ArrayList();
        String filterClean = ImportHelper.cleanExtended(filter);
        if (!App.h.isNullOrEmpty(filter)) {
            for(Object o : items) {
                // The raw List is cast per element, so any element that is not a
                // GameListForSelection throws ClassCastException here.
                AppRepository.GameListForSelection item = (AppRepository.GameListForSelection)o;

                if (App.h.containsIgnoreCase(item.getCleanedName(), filterClean)) {
                    filtered.add(o);
                }
            }
        } else {
            filtered.addAll(items);
        }

        return filtered;
    }

    @Override
    protected ArrayAdapter<AppRepository.GameListForSelection> getSingleSelectAdapter(List<AppRepository.GameListForSelection> items) {
        // Line one is the game name and line two is its platform_text.
        return new TwoLineListAdapter<>(getActivity(), items,
                new TwoLineListAdapter.OnAction<AppRepository.GameListForSelection>() {
                    @Override
                    public String getLine1(AppRepository.GameListForSelection item) {
                        return item.name;
                    }
                    @Override
                    public String getLine2(AppRepository.GameListForSelection item) {
                        return item.platform_text;
                    }
                });
    }

    @Override
    protected void initialize() {
        App.h.hookRightDrawableClickListener(getActivity(), edit_filter, new AppHelper.RightDrawableClickListener() {
            @Override
            public void onClick() {
                // Clearing the text only empties the box; the list is refiltered wherever the
                // superclass reacts to text changes.
                edit_filter.setText(null);
            }
        });
    }

    @Override
    protected void resetAdapter(ListView list) {
        String filter = edit_filter.getText().toString();
        if (items_filtered == null) {
            items_filtered = new ArrayList<>();
        }
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // created below keeps a reference to this same list object.
        items_filtered.clear();
        if (App.h.isNullOrEmpty(filter)) {
            items_filtered.addAll(items);
        } else {
            items_filtered.addAll(getFiltered(items, filter));
        }

        // On later calls the existing adapter is only notified, which redraws the rows from the
        // refilled items_filtered; on the first call the adapter is built over items_filtered.
        if (list.getAdapter() != null) {
            ((ArrayAdapter<?>)list.getAdapter()).notifyDataSetChanged();
        } else {
            list.setAdapter(getSingleSelectAdapter(items_filtered));
        }
    }
}
