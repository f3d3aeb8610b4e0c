/*
 * Drives the filter and sort panel above the amiibo card list, working on an AmiiboCardView. The
 * constructor inflates the layout and binds the views, then fills the filter labels and sort
 * spinner, then attaches the listeners; the later steps depend on the views bound first. Filter
 * taps hand one of the view object's selection lists to the inherited showSelectionDialog. Sort
 * changes and filter clears save the AmiiboCardView through AppSettings and ask the
 * AmiiboCardListFragment to reload.
 */
package com.cylavio.world.UI.Controls;

import android.app.ActionBar;
import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SortAmiiboCardBy;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Objects.AmiiboCardView;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Base.FilterControl;
import com.cylavio.world.UI.Fragments.AmiiboCardListFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterAmiiboCardsControl extends FilterControl {

    private View text_clear_filter;
    private TextView text_filter_card_type;
    private TextView text_filter_own_state;
    private TextView text_feedback_data_wrong;
    private Spinner spinner_sort_by;
    private AmiiboCardListFragment listFragment;

    /**
     * List order fixes the spinner positions: the label array and the selection listener both
     * index this list, so position 0 is Name and 1 is Number.
     */
    private List<Pair<String, SortAmiiboCardBy>> sortByList = new ArrayList<Pair<String, SortAmiiboCardBy>>() {
        {
            add(new Pair<String, SortAmiiboCardBy>("Name", SortAmiiboCardBy.name));
            add(new Pair<String, SortAmiiboCardBy>("Number", SortAmiiboCardBy.number));
        }
    };

    public AmiiboCardView amiiboView;
    private View scrollView;

    /**
     * initialize must run first because refreshView and hookEvents use the views it binds;
     * hookEvents runs last so the spinner selection is made before its listener exists.
     */
    public FilterAmiiboCardsControl(Activity context, AmiiboCardView amiiboView, AmiiboCardListFragment listFragment) {
        super(context);
        this.listFragment = listFragment;
        this.amiiboView = amiiboView;

        this.initialize();
        this.refreshView();
        this.hookEvents();
    }

    /**
     * Labels follow sortByList order, so a spinner position maps straight back to a sortByList
     * index.
     */
    private String[] getTextArraySortBy() {
        String[] list = new String[sortByList.size()];
        for (int i = 0; i < sortByList.size(); i++) {
            list[i] = sortByList.get(i).first;
        }
        return list;
    }

    private void initialize() {
        // A null argument falls back to the result of AppSettings.get on a fresh AmiiboCardView.
        if (amiiboView == null) {
            amiiboView = AppSettings.get(new AmiiboCardView());
        }

        View view = inflate(this.getContext(), R.layout.filter_amiibo_card, null);
        this.addView(view);
        super.baseInitialize();
        scrollView = view.findViewById(R.id.scroll_filter);
        text_clear_filter = view.findViewById(R.id.text_clear_filter);
        text_filter_own_state = view.findViewById(R.id.text_filter_own_state);
        text_filter_card_type = view.findViewById(R.id.text_filter_card_type);
        text_feedback_data_wrong = view.findViewById(R.id.text_feedback_data_wrong);
        spinner_sort_by = view.findViewById(R.id.spinner_sort_by);
        this.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Matches currentValue by reference, which works for enum constants; for example, sortBy
     * number matches at i = 1 and is selected. With no match, setSelection is never called and the
     * spinner keeps the adapter's first item.
     */
    private <T> void loadSpinner(Spinner spinner, String[] textList, List<Pair<String, T>> values, T currentValue) {

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                this.getContext(), R.layout.dropdown_item, textList);
        spinnerAdapter.setDropDownViewResource(R.layout.list_item_simple_1);
        spinner.setAdapter(spinnerAdapter);

        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).second == currentValue) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * The inequality check makes a callback that reports the already stored value do nothing, such
     * as one for the position loadSpinner set. reloadList saves amiiboView again before the
     * reload.
     */
    private void setSortBy(SortAmiiboCardBy value) {
        if (amiiboView.sortBy != value) {
            amiiboView.sortBy = value;

            AppSettings.save(amiiboView);
            reloadList();
        }
    }

    public void hookEvents() {
        // In a layout-editor preview, isInEditMode is true and no listeners are attached.
        if (this.getRootView().isInEditMode()) {
            return;
        }

        text_filter_own_state.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectionDialog(
                        text_filter_own_state,
                        FilterData.get().own_states,
                        amiiboView.own_states, "No states found");
            }
        });

        text_filter_card_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One entry per series that occurs among the cards
                HashSet found = new HashSet<>();
                List items = new ArrayList<>();

                // Cards are walked in list order, so series appear in the order of their first
                // card; for example, serie_id values 3, 3, 5 give two items, the serie of the
                // first id-3 card and that of the id-5 card.
                for (AmiiboCard c : AmiiboData.getInstance().cards) {
                    if (!found.contains(c.serie_id)) {
                        found.add(c.serie_id);
                        items.add(c.serie);
                    }
                }

                showSelectionDialog(
                        text_filter_card_type,
                        items,
                        amiiboView.series,
                        "No types found");
            }
        });

        spinner_sort_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The adapter from getTextArraySortBy has one label per sortByList element, so
                // position indexes sortByList directly.
                setSortBy(sortByList.get(position).second);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        text_feedback_data_wrong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the context, a recipient, a subject and a body template with blank Name,
                // Image and Problem fields to App.h.sendEmail.
                App.h.sendEmail(getContext(),
                        "support@collector.example",
                        "MGC: amiibo card data error",
                        "If it is a missing amiibo card:\n" +
                                "  * Name: \n" +
                                "  * Image: \n" +
                                "\n" +
                                "If it is an existing amiibo card:\n" +
                                "  * Name: \n" +
                                "  * Problem: \n");
            }
        });
    }

    /**
     * Rewrites both labels from the current selection lists; the clear handler calls it so the
     * labels show the emptied filters.
     */
    public void refreshFilters() {
        this.setFilterText(text_filter_own_state, amiiboView.own_states);
        this.setFilterText(text_filter_card_type, amiiboView.series);
    }

    public void refreshView() {
        refreshFilters();
        loadSpinner(spinner_sort_by, getTextArraySortBy(), sortByList, amiiboView.sortBy);
    }


    @Override
    protected void reloadList() {
        // Every route into reloadList, including sort changes and filter clears, saves amiiboView
        // before the fragment reloads.
        AppSettings.save(amiiboView);
        listFragment.reloadList();
    }

    public void scrollToFilter() {
        App.h.scrollToAndStartFocusAnimation(this, scrollView, R.id.header_filter_scroll, R.id.layout_filters);
    }

    public void scrollToSortBy() {
        App.h.scrollToAndStartFocusAnimation(this, scrollView, R.id.header_sort_by_animate, R.id.header_sort_by_animate);
    }

    @Override
    protected void setClearFilter() {
        // The clear action is visible only while hasFilter is true, and hiding it also removes its
        // listener. A tap clears the filters, refreshes the labels, then saves and reloads.
        if (amiiboView.hasFilter()) {
            text_clear_filter.setVisibility(VISIBLE);
            text_clear_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    amiiboView.clearFilter();
                    refreshFilters();
                    reloadList();
                }
            });
        } else {
            text_clear_filter.setVisibility(GONE);
            text_clear_filter.setOnClickListener(null);
        }
    }

}
