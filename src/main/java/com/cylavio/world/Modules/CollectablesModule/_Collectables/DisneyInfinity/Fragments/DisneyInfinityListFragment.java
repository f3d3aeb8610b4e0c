/*
 * Supplies the shared list fragment with four collectable subtypes keyed 1 to 4: characters, play
 * sets, power discs and toy box games. getSubtypeItems defines those keys, and addFilterOptions,
 * addSortOptions and getItems each register or switch on the same numbers, so a key changed in one
 * place must change in all of them. All data comes from the DisneyInfinityResults singleton. Sort
 * actions reorder its lists in place, while getItems returns a new list holding the current
 * elements. Filter predicates cast each item to the class that belongs to their key.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Fragments;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Fragments.CollectableListFragment;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityCharacter;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityPlayset;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityPowerDisc;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityToyBoxGame;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisneyInfinityListFragment extends CollectableListFragment {
    /**
     * Tag passed as the first argument to every App.h.logDebug call in this class.
     */
    public static String CLASS_NAME = "DisneyInfinityListFragment";

    /**
     * Factory used instead of the constructor; it sets no arguments or state on the fragment.
     */
    public static DisneyInfinityListFragment newInstance() {
        DisneyInfinityListFragment newFragment = new DisneyInfinityListFragment();
        return newFragment;
    }

    //region Overrides
    @Override
    protected void addFilterOptions() {
        // Each filter binds a subtype key, a label, choices built from a lookup list (id as key,
        // name as label) and a predicate. The predicate casts the item to that subtype's class, so
        // a key that does not match the class fails with ClassCastException. Characters (key 1)
        // can belong to several play sets, series and types, so their predicates test membership
        // with contains.
        addFilterOption(1, "Play sets", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().playsets,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityCharacter) item).playsetIds.contains(filterKey));


        addFilterOption(1, "Series", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().characters_series,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityCharacter) item).serieIds.contains(filterKey));

        addFilterOption(1, "Types", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().characters_types,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityCharacter) item).typeIds.contains(filterKey));


        // A play set stores a single serie_id, so equality replaces the list membership test used
        // for characters.
        addFilterOption(2, "Series", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().playset_series,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityPlayset) item).serie_id == filterKey);


        // A power disc can have several series, so this uses contains, while the type filter below
        // compares one id.
        addFilterOption(3, "Series", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().power_disc_series,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityPowerDisc) item).serieIds.contains(filterKey));

        addFilterOption(3, "Types", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().power_disc_types,
                item -> item.id,
                item -> item.name),
                // Because a disc can only in 1 type: this is simple.
                (filterKey, item) -> ((DisneyInfinityPowerDisc) item).type_id == filterKey);


        // Toy box games (key 4) carry one series id and one type id, and both are matched by
        // equality.
        addFilterOption(4, "Series", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().toy_box_game_series,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityToyBoxGame) item).serie_id == filterKey);

        addFilterOption(4, "Types", FilterOptionItem.convertTo(DisneyInfinityResults.getInstance().toy_box_game_types,
                item -> item.id,
                item -> item.name),
                (filterKey, item) -> ((DisneyInfinityToyBoxGame) item).type_id == filterKey);
    }

    @Override
    protected void addSortOptions() {
        //region Characters
        addSortOption(1, "Name", () -> Collections.sort(DisneyInfinityResults.getInstance().characters,
                (a, b) -> App.h.compareTo(a.name, b.name)));

        // number is a String field, so the strings are what get passed to App.h.compareTo.
        addSortOption(1, "Number", () -> Collections.sort(DisneyInfinityResults.getInstance().characters,
                (a, b) -> App.h.compareTo(a.number, b.number)));

        addSortOption(1, "Play set, name", () -> Collections.sort(DisneyInfinityResults.getInstance().characters,
                (a, b) -> {
                    // Only the first entries of the two PlaySets lists are passed to
                    // App.h.compareFirstItem. A non-zero result decides the order, and only a tie
                    // falls back to name. For example, two characters whose first play set
                    // compares equal are then ordered by name.
                    int c = App.h.compareFirstItem(a.PlaySets, b.PlaySets);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));

        addSortOption(1, "Serie, name", () -> Collections.sort(DisneyInfinityResults.getInstance().characters,
                (a, b) -> {
                    int c = App.h.compareFirstItem(a.Series, b.Series);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));

        addSortOption(1, "Type, name", () -> Collections.sort(DisneyInfinityResults.getInstance().characters,
                (a, b) -> {
                    int c = App.h.compareFirstItem(a.Types, b.Types);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));
        //endregion

        //region Playsets
        addSortOption(2, "Name", () -> Collections.sort(DisneyInfinityResults.getInstance().playsets,
                (a, b) -> App.h.compareTo(a.name, b.name)));

        addSortOption(2, "Number", () -> Collections.sort(DisneyInfinityResults.getInstance().playsets,
                (a, b) -> App.h.compareTo(a.number, b.number)));

        addSortOption(2, "Serie, name", () -> Collections.sort(DisneyInfinityResults.getInstance().playsets,
                (a, b) -> {
                    // A play set holds one Serie object, so its name is compared directly instead
                    // of a first list entry.
                    int c = App.h.compareTo(a.Serie.name, b.Serie.name);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));
        //endregion

        //region Power discs
        addSortOption(3, "Name", () -> Collections.sort(DisneyInfinityResults.getInstance().power_discs,
                (a, b) -> App.h.compareTo(a.name, b.name)));

        addSortOption(3, "Number", () -> Collections.sort(DisneyInfinityResults.getInstance().power_discs,
                (a, b) -> App.h.compareTo(a.number, b.number)));

        addSortOption(3, "Serie, name", () -> Collections.sort(DisneyInfinityResults.getInstance().power_discs,
                (a, b) -> {
                    int c = App.h.compareFirstItem(a.Series, b.Series);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));

        addSortOption(3, "Type, name", () -> Collections.sort(DisneyInfinityResults.getInstance().power_discs,
                (a, b) -> {
                    // A power disc has a single Type object, so the comparison uses its name.
                    int c = App.h.compareTo(a.Type.name, b.Type.name);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));
        //endregion

        //region Toybox games
        addSortOption(4, "Name", () -> Collections.sort(DisneyInfinityResults.getInstance().toy_box_games,
                (a, b) -> App.h.compareTo(a.name, b.name)));

        addSortOption(4, "Number", () -> Collections.sort(DisneyInfinityResults.getInstance().toy_box_games,
                (a, b) -> App.h.compareTo(a.number, b.number)));

        addSortOption(4, "Serie, name", () -> Collections.sort(DisneyInfinityResults.getInstance().toy_box_games,
                (a, b) -> {
                    // Toy box games also hold a single Serie and a single Type, and both sorts
                    // compare their names before the item name.
                    int c = App.h.compareTo(a.Serie.name, b.Serie.name);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));

        addSortOption(4, "Type, name", () -> Collections.sort(DisneyInfinityResults.getInstance().toy_box_games,
                (a, b) -> {
                    int c = App.h.compareTo(a.Type.name, b.Type.name);
                    if (c != 0) {
                        return c;
                    }
                    return App.h.compareTo(a.name, b.name);
                }));
        //endregion
    }

    @Override
    protected int getActiveType() {
        // Key 1 is the characters subtype.
        return 1;
    }

    @Override
    protected List<Collectable> getItems(SubtypeItem typeItem, List<FilterOption> filterOptions) {
        // Raw List because the four source lists hold different element classes.
        List items;

        switch (typeItem.id) {

            // An unknown id is logged and gives an empty list instead of throwing. For example, id
            // 5 returns zero items.
            default:
                App.h.logDebug(CLASS_NAME, "getItems", String.format("Invalid collectable typeItem (id: %s, name: %s)", typeItem.id, typeItem.text));
                items = new ArrayList();
                break;

            case 1:
                items = DisneyInfinityResults.getInstance().characters;
                break;

            case 2:
                items = DisneyInfinityResults.getInstance().playsets;
                break;

            case 3:
                items = DisneyInfinityResults.getInstance().power_discs;
                break;

            case 4:
                items = DisneyInfinityResults.getInstance().toy_box_games;
                break;
        }

        resetList();

        // Element references are copied into a new list, so the caller gets a List<Collectable>
        // apart from the singleton's list. Later in-place sorts of the source list do not reorder
        // this copy.
        List collectables = new ArrayList<>();

        for (Object o : items) {
            collectables.add(o);
        }

        return collectables;
    }

    @Override
    protected List<SubtypeItem> getSubtypeItems() {
        // Ids 1 to 4 here are the keys that the filter, sort and getItems code uses. Only
        // Characters is built with the extra true argument.
        List<SubtypeItem> items = new ArrayList<>();

        items.add(new SubtypeItem(1, "Characters", true));
        items.add(new SubtypeItem(2, "Play sets"));
        items.add(new SubtypeItem(3, "Power discs"));
        items.add(new SubtypeItem(4, "Toy box games"));

        return items;
    }

    @Override
    protected Class getDetailScreenActivityClass() {
        return CollectableDetailActivity.class;
    }

    @Override
    protected String getEmptyListText(int subtype, CollectableStates state) {
        final String CLASS_METHOD_NAME = "getEmptyListText";
        App.h.logDebug(CLASS_NAME, CLASS_METHOD_NAME, String.format("Called. Subtype: %s. State: %s", subtype, state.toString()));

        // The base class text is kept unless App.h.isNullOrEmpty rejects it. In that case the
        // fixed fallback below is returned.
        String emptyText = super.getEmptyListText(subtype, state);

        if (!App.h.isNullOrEmpty(emptyText)) {
            return emptyText;
        }

        // DEFAULT:
        return "Nothing found.";
    }

    @Override
    protected String getActionbarTitle() {
        return "Disney Infinity";
    }
    //endregion
}
