/*
 * Drives the filter and sort panel above the amiibo character list, working on an AmiiboView. The
 * constructor inflates the layout and binds the views, sorting the shared AmiiboData series and
 * game lists by name as it does so. It then fills the four filter labels and the sort spinner, and
 * attaches the listeners last. Filter taps hand one of the view object's selection lists to the
 * inherited showSelectionDialog. Sort changes and filter clears save the AmiiboView through
 * AppSettings before asking the AmiiboCharacterListFragment to reload.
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
import com.cylavio.world.Enumerations.SortAmiiboBy;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Objects.AmiiboView;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Base.FilterControl;
import com.cylavio.world.UI.Fragments.AmiiboCharacterListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterAmiiboControl extends FilterControl {

    private View text_clear_filter;
    private TextView text_filter_own_state;
    private TextView text_filter_released;
    private TextView text_filter_serie;
    private TextView text_filter_compatible_game;
    private TextView text_feedback_data_wrong;
    private Spinner spinner_sort_by;
    private AmiiboCharacterListFragment listFragment;

    /**
     * List order fixes spinner positions 0 to 3; the label array and the selection listener both
     * index this list, so inserting an entry shifts every later position.
     */
    private List<Pair<String, SortAmiiboBy>> sortByList = new ArrayList<Pair<String, SortAmiiboBy>>() {
        {
            add(new Pair<String, SortAmiiboBy>("Name", SortAmiiboBy.name));
            add(new Pair<String, SortAmiiboBy>("Series, Name", SortAmiiboBy.serie_name));
            add(new Pair<String, SortAmiiboBy>("Owned, Name", SortAmiiboBy.owned_name));
            add(new Pair<String, SortAmiiboBy>("Owned, Series, Name", SortAmiiboBy.owned_serie_name));
        }
    };

    public AmiiboView amiiboView;
    private View scrollView;

    /**
     * initialize binds the views that refreshView and hookEvents use, and the spinner selection is
     * set before its listener is attached.
     */
    public FilterAmiiboControl(Activity context, AmiiboView amiiboView, AmiiboCharacterListFragment listFragment) {
        super(context);
        this.listFragment = listFragment;
        this.amiiboView = amiiboView;

        this.initialize();
        this.refreshView();
        this.hookEvents();
    }

    private String[] getTextArraySortBy() {
        String[] list = new String[sortByList.size()];
        for (int i = 0; i < sortByList.size(); i++) {
            list[i] = sortByList.get(i).first;
        }
        return list;
    }

    private void initialize() {
        // A null argument falls back to the result of AppSettings.get on a fresh AmiiboView.
        if (amiiboView == null) {
            amiiboView = AppSettings.get(new AmiiboView());
        }

        View view = inflate(this.getContext(), R.layout.filter_amiibo, null);
        this.addView(view);
        super.baseInitialize();
        scrollView = view.findViewById(R.id.scroll_filter);
        text_clear_filter = view.findViewById(R.id.text_clear_filter);
        text_filter_own_state = view.findViewById(R.id.text_filter_own_state);
        text_filter_released = view.findViewById(R.id.text_filter_released);
        text_filter_serie = view.findViewById(R.id.text_filter_serie);
        text_filter_compatible_game = view.findViewById(R.id.text_filter_compatible_game);
        text_feedback_data_wrong = view.findViewById(R.id.text_feedback_data_wrong);
        spinner_sort_by = view.findViewById(R.id.spinner_sort_by);

        // Sorts the singleton's lists in place by name through App.h.compareTo, so the series and
        // game dialogs show that order and every other reader of these AmiiboData lists sees it
        // too. Each new control sorts them again.
        Collections.sort(AmiiboData.getInstance().series, new Comparator<AmiiboSerie>() {
            @Override
            public int compare(AmiiboSerie o1, AmiiboSerie o2) {
                return App.h.compareTo(o1.name, o2.name);
            }
        });
        Collections.sort(AmiiboData.getInstance().games, new Comparator<AmiiboGame>() {
            @Override
            public int compare(AmiiboGame o1, AmiiboGame o2) {
                return App.h.compareTo(o1.name, o2.name);
            }
        });

        this.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Matches currentValue by reference, which works for the enum constants; for example, sortBy
     * owned_name matches at i = 2. With no match, the spinner keeps the adapter's first item,
     * Name.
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
     * Acts only when the value changes, so a selection callback that reports the stored sort order
     * does nothing. reloadList saves amiiboView again before the reload.
     */
    private void setSortBy(SortAmiiboBy value) {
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

        text_filter_released.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Release-state choices come from FilterData, while the series and game choices
                // below come from the AmiiboData lists sorted in initialize.
                showSelectionDialog(
                        text_filter_released,
                        FilterData.get().release_states,
                        amiiboView.released, "No releases found");
            }
        });

        text_filter_serie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectionDialog(
                        text_filter_serie,
                        AmiiboData.getInstance().series,
                        amiiboView.series, "No series found");
            }
        });

        text_filter_compatible_game.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectionDialog(
                        text_filter_compatible_game,
                        AmiiboData.getInstance().games,
                        amiiboView.compatible_games, "No games found");
            }
        });

        spinner_sort_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The adapter labels come from getTextArraySortBy in sortByList order, so position
                // indexes sortByList directly.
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
                                "MGC: amiibo data error",
                                "If it is a missing amiibo:\n" +
                                        "  * Name: \n" +
                                        "  * Image: \n" +
                                        "\n" +
                                        "If it is an existing amiibo:\n" +
                                        "  * Name: \n" +
                                        "  * Problem: \n");
            }
        });
    }

    /**
     * Rewrites all four labels from the current selection lists; the clear handler calls it so the
     * labels show the emptied filters.
     */
    public void refreshFilters() {
        this.setFilterText(text_filter_own_state, amiiboView.own_states);
        this.setFilterText(text_filter_released, amiiboView.released);
        this.setFilterText(text_filter_serie, amiiboView.series);
        this.setFilterText(text_filter_compatible_game, amiiboView.compatible_games);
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
