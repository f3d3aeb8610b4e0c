/*
 * Builds the filter, sort and "launched with game" panel for the Skylanders list, and keeps it in
 * step with a SkylandersView that holds the current choices. The constructor inflates the layout,
 * fills the labels and spinners from the view state, and only then attaches listeners. Each user
 * change writes to SkylandersView, saves it through AppSettings and asks the list fragment to
 * reload. The sort spinner's positions map to sortByList by index. The game spinner's positions
 * are stored directly as launchedWithGameId.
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
import com.cylavio.world.Enumerations.SortSkylandersBy;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderElement;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world.Objects.SkylandersView;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Base.FilterControl;
import com.cylavio.world.UI.Fragments.SkyCharactersListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterSkylandersControl extends FilterControl {

    /**
     * Label and sort key pairs, in the order shown in the spinner; getTextArraySortBy and the
     * selection listener both rely on this index order, so adding or reordering entries changes
     * which key a position means.
     */
    private List<Pair<String, SortSkylandersBy>> sortByList = new ArrayList<Pair<String, SortSkylandersBy>>() {{
        add(new Pair<>("Name", SortSkylandersBy.name));
        add(new Pair<>("Element, Name", SortSkylandersBy.element_name));
        add(new Pair<>("Owned, Name", SortSkylandersBy.owned_name));
        add(new Pair<>("Game, Name", SortSkylandersBy.game_name));
        add(new Pair<>("Owned, Element, Name", SortSkylandersBy.owned_element_name));
    }};

    private SkyCharactersListFragment listFragment;
    private View scrollView;
    private TextView text_filter_own_state;
    private TextView text_filter_elements;
    private TextView text_filter_type;
    private TextView text_feedback_data_wrong;
    private TextView text_filter_compatible_game;
    private View text_clear_filter;

    private Spinner spinner_sort_by;
    private Spinner spinner_characters_launched_with;

    public SkylandersView skylandersView;

    public FilterSkylandersControl(Activity activity, SkylandersView skylandersView, SkyCharactersListFragment listFragment) {
        super(activity);

        this.listFragment = listFragment;
        this.skylandersView = skylandersView;
        initialize();
    }

    /**
     * Slot 0 is the "- All -" entry and game i sits at slot i + 1, so with 3 games the array has 4
     * entries and spinner position 2 means games.get(1); this offset is why the position can be
     * stored as launchedWithGameId unchanged.
     */
    private String[] getTextArrayLaunchedWithGames() {
        String[] textArray = new String[SkylanderData.getInstance().games.size() + 1];
        textArray[0] = "- All -";

        for (int i = 0; i < SkylanderData.getInstance().games.size(); i++) {
            textArray[i + 1] = SkylanderData.getInstance().games.get(i).name;
        }

        return textArray;
    }

    private String[] getTextArraySortBy() {
        String[] textArray = new String[sortByList.size()];

        for (int i = 0; i < sortByList.size(); i++) {
            textArray[i] = sortByList.get(i).first;
        }

        return textArray;
    }

    private void initialize() {
        // A null view from the constructor falls back to the state saved in AppSettings.
        if (skylandersView == null) {
            skylandersView = AppSettings.get(new SkylandersView());
        }

        View layout = inflate(getContext(), R.layout.filter_skylanders, null);
        addView(layout);

        scrollView = layout.findViewById(R.id.scroll_filter);

        text_clear_filter = layout.findViewById(R.id.text_clear_filter);
        text_filter_own_state = layout.findViewById(R.id.text_filter_own_state);
        text_filter_elements = layout.findViewById(R.id.text_filter_elements);
        text_filter_type = layout.findViewById(R.id.text_filter_type);
        text_filter_compatible_game = layout.findViewById(R.id.text_filter_compatible_game);
        text_feedback_data_wrong = layout.findViewById(R.id.text_feedback_data_wrong);

        spinner_sort_by = layout.findViewById(R.id.spinner_sort_by);
        spinner_characters_launched_with = layout.findViewById(R.id.spinner_characters_launched_with);

        // Sorts the shared elements list in place by name, so the elements selection dialog and
        // any other reader of SkylanderData see this order afterwards.
        Collections.sort(SkylanderData.getInstance().elements, new Comparator<SkylanderElement>() {
            @Override
            public int compare(SkylanderElement o1, SkylanderElement o2) {
                return App.h.compareTo(o1.name, o2.name);
            }
        });

        setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));

        // The spinners get their adapters and saved selections before any listener exists, so
        // setting the initial selection cannot itself start a save and reload.
        refreshView();
        hookEvents();
    }

    /**
     * Selects the first entry whose key equals value by reference, which is reliable for enum
     * constants; if no entry matches, the spinner keeps its default selection.
     */
    private <T> void loadSpinner(Spinner spinner, String[] textArray, List<Pair<String, T>> sortList, T value) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_item, textArray);
        adapter.setDropDownViewResource(R.layout.list_item_simple_1);
        spinner.setAdapter(adapter);

        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).second == value) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * The position is stored as is, so 0 means all games (see getTextArrayLaunchedWithGames); an
     * unchanged value is ignored, which stops a repeated selection event from reloading the list.
     */
    private void setLaunchedWithGame(int selectedGameIndex) {
        if (skylandersView.launchedWithGameId != selectedGameIndex) {
            skylandersView.launchedWithGameId = selectedGameIndex;
            AppSettings.save(skylandersView);

            reloadList();
        }
    }

    /**
     * Only a different key is saved and triggers a reload; selecting the current option again does
     * nothing.
     */
    private void setSortBy(SortSkylandersBy sortSkylandersBy) {
        if (skylandersView.sortBy != sortSkylandersBy) {
            skylandersView.sortBy = sortSkylandersBy;
            AppSettings.save(skylandersView);

            reloadList();
        }
    }

    public void hookEvents() {
        // Skips wiring in the layout editor preview, where SkylanderData and AppSettings are not
        // used.
        if (getRootView().isInEditMode()) return;

        text_filter_own_state.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_own_state, FilterData.get().own_states, skylandersView.own_states, "No states found");
            }
        });
        text_filter_elements.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_elements, SkylanderData.getInstance().elements, skylandersView.elements, "No elements found");
            }
        });
        text_filter_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular type is placed first, ahead of the character types from the data, so
                // the dialog always offers it even when that list is empty.
                List typesList = new ArrayList<>();
                typesList.add(SkylandersView.TYPE_REGULAR);
                typesList.addAll(SkylanderData.getInstance().character_types);
                showSelectionDialog(text_filter_type, typesList, skylandersView.types, "No types found");
            }
        });
        text_filter_compatible_game.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_compatible_game, SkylanderData.getInstance().games, skylandersView.compatible_games, "No games found");
            }
        });

        spinner_sort_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSortBy(sortByList.get(position).second);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_characters_launched_with.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setLaunchedWithGame(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        text_feedback_data_wrong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens an email draft with a fixed subject and a body template asking for the
                // name plus either an image or a problem description.
                App.h.sendEmail(getContext(),
                        "feedback@app.example",
                        "MGC: Skylanders data error",
                        "If it is a missing Skylander:\n" +
                                "  * Name: \n" +
                                "  * Image: \n" +
                                "\n" +
                                "If it is an existing Skylander:\n" +
                                "  * Name: \n" +
                                "  * Problem: \n");
            }
        });
    }

    /**
     * Rewrites the four filter labels from the selections currently held in skylandersView; it
     * does not reload the list.
     */
    public void refreshFilters() {
        setFilterText(text_filter_own_state, skylandersView.own_states);
        setFilterText(text_filter_elements, skylandersView.elements);
        setFilterText(text_filter_type, skylandersView.types);
        setFilterText(text_filter_compatible_game, skylandersView.compatible_games);
    }

    public void refreshView() {
        refreshFilters();
        loadSpinner(spinner_sort_by, getTextArraySortBy(), sortByList, skylandersView.sortBy);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_item, getTextArrayLaunchedWithGames());
        adapter.setDropDownViewResource(R.layout.list_item_simple_1);
        spinner_characters_launched_with.setAdapter(adapter);
        // The saved id is used directly as a position, which works because of the offset layout
        // built in getTextArrayLaunchedWithGames.
        spinner_characters_launched_with.setSelection(skylandersView.launchedWithGameId);
    }

    @Override
    protected void reloadList() {
        AppSettings.save(skylandersView);
        listFragment.reloadList();
    }

    public void scrollToFilter() {
        // Scrolls the panel's scroll container to the filter header and plays the focus animation
        // on the filters layout.
        App.h.scrollToAndStartFocusAnimation(this, scrollView, R.id.header_filter_scroll, R.id.layout_filters);
    }

    public void scrollToLaunchedForGame() {
        App.h.scrollToAndStartFocusAnimation(this, scrollView, R.id.header_launched_for_game_animate, R.id.header_launched_for_game_animate);
    }

    public void scrollToSortBy() {
        App.h.scrollToAndStartFocusAnimation(this, scrollView, R.id.header_sort_by_animate, R.id.header_sort_by_animate);
    }

    @Override
    protected void setClearFilter() {
        if (skylandersView.hasFilter()) {
            text_clear_filter.setVisibility(VISIBLE);
            text_clear_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skylandersView.clearFilter();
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
