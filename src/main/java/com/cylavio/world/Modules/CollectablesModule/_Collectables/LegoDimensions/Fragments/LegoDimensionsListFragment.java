/*
 * Supplies the Lego Dimensions screen of the shared collectable list: it maps five subtype ids to
 * the matching pack lists held by the LegoDimensionsResults singleton, and registers a franchise
 * filter and four sort orders for each of them. The ids 1 to 5 used in getSubtypeItems, getItems,
 * addFilterOptions and addSortOptions must agree with each other and with the type_id values that
 * LegoDimensionsResults.postLoad uses to split packs, so changing one means changing all of them.
 * The sort actions reorder the singleton's lists in place, so a chosen order persists and shows up
 * in every later copy that getItems returns.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Fragments;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Fragments.CollectableListFragment;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects.LegoDimensionsPack;
import com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects.LegoDimensionsResults;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegoDimensionsListFragment extends CollectableListFragment {

    public static LegoDimensionsListFragment newInstance() {
        return new LegoDimensionsListFragment();
    }
    public static String CLASS_NAME = "LegoDimensionsListFragment";

    @Override
    protected void addFilterOptions() {
        // Every subtype gets the same franchise filter, whose options are built from all
        // franchises with the franchise id as value and its name as label; a pack passes when its
        // franchise_id equals the chosen option's id, so a pack whose franchise_id matches no
        // loaded franchise can never pass.
        addFilterOption(5, "Franchises", FilterOptionItem.convertTo(LegoDimensionsResults.getInstance().franchises, x -> x.id, x -> x.name), (opt, item) -> ((LegoDimensionsPack)item).franchise_id == opt);
        addFilterOption(4, "Franchises", FilterOptionItem.convertTo(LegoDimensionsResults.getInstance().franchises, x -> x.id, x -> x.name), (opt, item) -> ((LegoDimensionsPack)item).franchise_id == opt);
        addFilterOption(2, "Franchises", FilterOptionItem.convertTo(LegoDimensionsResults.getInstance().franchises, x -> x.id, x -> x.name), (opt, item) -> ((LegoDimensionsPack)item).franchise_id == opt);
        addFilterOption(1, "Franchises", FilterOptionItem.convertTo(LegoDimensionsResults.getInstance().franchises, x -> x.id, x -> x.name), (opt, item) -> ((LegoDimensionsPack)item).franchise_id == opt);
        addFilterOption(3, "Franchises", FilterOptionItem.convertTo(LegoDimensionsResults.getInstance().franchises, x -> x.id, x -> x.name), (opt, item) -> ((LegoDimensionsPack)item).franchise_id == opt);
    }

    @Override
    protected void addSortOptions() {
        // Each sort action calls Collections.sort on the shared list itself rather than on a copy,
        // so the new order remains in LegoDimensionsResults for all later readers until another
        // sort runs.
        addSortOption(5, "Name", () -> Collections.sort(LegoDimensionsResults.getInstance().fun_packs, (x, y) -> App.h.compareTo(x.name, y.name)));
        addSortOption(5, "Number", () -> Collections.sort(LegoDimensionsResults.getInstance().fun_packs, (x, y) -> App.h.compareTo(x.number, y.number)));
        // Sorts by franchise name first and only falls back to pack name when the franchise names
        // compare equal; for example, two packs of the same franchise named "B" and "A" end up as
        // "A" then "B". It reads x.Franchise.name, so it relies on postLoad having linked a
        // Franchise to every pack.
        addSortOption(5, "Franchise, name", () -> Collections.sort(LegoDimensionsResults.getInstance().fun_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.name, y.name);
        }));
        // Same franchise-first comparison as above, but ties are broken by the number string
        // instead of the name.
        addSortOption(5, "Franchise, number", () -> Collections.sort(LegoDimensionsResults.getInstance().fun_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.number, y.number);
        }));
        // The four level pack orders repeat the fun pack comparators, applied to the level_packs
        // list for subtype 2.
        addSortOption(2, "Name", () -> Collections.sort(LegoDimensionsResults.getInstance().level_packs, (x, y) -> App.h.compareTo(x.name, y.name)));
        addSortOption(2, "Number", () -> Collections.sort(LegoDimensionsResults.getInstance().level_packs, (x, y) -> App.h.compareTo(x.number, y.number)));
        addSortOption(2, "Franchise, name", () -> Collections.sort(LegoDimensionsResults.getInstance().level_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.name, y.name);
        }));
        addSortOption(2, "Franchise, number", () -> Collections.sort(LegoDimensionsResults.getInstance().level_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.number, y.number);
        }));
        // The four poly bag orders repeat the same comparators on poly_packs for subtype 4.
        addSortOption(4, "Name", () -> Collections.sort(LegoDimensionsResults.getInstance().poly_packs, (x, y) -> App.h.compareTo(x.name, y.name)));
        addSortOption(4, "Number", () -> Collections.sort(LegoDimensionsResults.getInstance().poly_packs, (x, y) -> App.h.compareTo(x.number, y.number)));
        addSortOption(4, "Franchise, name", () -> Collections.sort(LegoDimensionsResults.getInstance().poly_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.name, y.name);
        }));
        addSortOption(4, "Franchise, number", () -> Collections.sort(LegoDimensionsResults.getInstance().poly_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.number, y.number);
        }));
        // The four story pack orders repeat the same comparators on story_packs for subtype 1.
        addSortOption(1, "Name", () -> Collections.sort(LegoDimensionsResults.getInstance().story_packs, (x, y) -> App.h.compareTo(x.name, y.name)));
        addSortOption(1, "Number", () -> Collections.sort(LegoDimensionsResults.getInstance().story_packs, (x, y) -> App.h.compareTo(x.number, y.number)));
        addSortOption(1, "Franchise, name", () -> Collections.sort(LegoDimensionsResults.getInstance().story_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.name, y.name);
        }));
        addSortOption(1, "Franchise, number", () -> Collections.sort(LegoDimensionsResults.getInstance().story_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.number, y.number);
        }));
        // The four team pack orders repeat the same comparators on team_packs for subtype 3.
        addSortOption(3, "Name", () -> Collections.sort(LegoDimensionsResults.getInstance().team_packs, (x, y) -> App.h.compareTo(x.name, y.name)));
        addSortOption(3, "Number", () -> Collections.sort(LegoDimensionsResults.getInstance().team_packs, (x, y) -> App.h.compareTo(x.number, y.number)));
        addSortOption(3, "Franchise, name", () -> Collections.sort(LegoDimensionsResults.getInstance().team_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.name, y.name);
        }));
        addSortOption(3, "Franchise, number", () -> Collections.sort(LegoDimensionsResults.getInstance().team_packs, (x, y) -> {
            int compare = App.h.compareTo(x.Franchise.name, y.Franchise.name);
            if (compare != 0)
                return compare;
            return App.h.compareTo(x.number, y.number);
        }));
    }

    @Override
    protected Class getDetailScreenActivityClass() {
        return CollectableDetailActivity.class;
    }

    @Override
    protected String getEmptyListText(int subtype, CollectableStates state) {
        // Logs the subtype and state on every call; state.toString() means a null state throws
        // here, before the base class is asked.
        App.h.logDebug(CLASS_NAME, "getEmptyListText", String.format("Called. Subtype: %s. State: %s", subtype, state.toString()));

        // The base class text wins whenever it is non-null and non-empty; "Nothing found." is only
        // the fallback when it returns null or an empty string.
        String value = super.getEmptyListText(subtype, state);
        if (!App.h.isNullOrEmpty(value))
            return value;

        return "Nothing found.";
    }

    @Override
    protected List<Collectable> getItems(SubtypeItem typeItem, List<FilterOption> filterOptions) {
        List<LegoDimensionsPack> items;

        // typeItem.id selects which singleton list backs the screen; these cases must stay in step
        // with the ids built in getSubtypeItems.
        switch (typeItem.id)
        {
            case 1: items = LegoDimensionsResults.getInstance().story_packs; break;
            case 2: items = LegoDimensionsResults.getInstance().level_packs; break;
            case 3: items = LegoDimensionsResults.getInstance().team_packs; break;
            case 4: items = LegoDimensionsResults.getInstance().poly_packs; break;
            case 5: items = LegoDimensionsResults.getInstance().fun_packs; break;
            default:
                // An unknown id is only logged and yields an empty list, so the screen shows its
                // empty text instead of failing.
                App.h.logDebug(CLASS_NAME, "getItems", String.format("Invalid collectable typeItem (id: %s, name: %s)", typeItem.id, typeItem.text));
                items = new ArrayList<>();
        }

        resetList();
        // A new list is returned so the caller can add, remove or reorder entries without touching
        // the singleton list; the pack objects inside it are still the shared instances.
        return new ArrayList<Collectable>(items);
    }

    @Override
    protected List<SubtypeItem> getSubtypeItems() {
        List<SubtypeItem> list = new ArrayList<>();
        // Only Fun packs passes true as the third argument; its position first in the list decides
        // the order in which the subtypes are offered.
        list.add(new SubtypeItem(5, "Fun packs", true));
        list.add(new SubtypeItem(2, "Level packs"));
        list.add(new SubtypeItem(4, "Poly bags"));
        list.add(new SubtypeItem(1, "Story packs"));
        list.add(new SubtypeItem(3, "Team packs"));
        return list;
    }

    @Override
    protected String getActionbarTitle() {
        return "Lego Dimensions";
    }

    @Override
    protected int getActiveType() { return 2; }
}
