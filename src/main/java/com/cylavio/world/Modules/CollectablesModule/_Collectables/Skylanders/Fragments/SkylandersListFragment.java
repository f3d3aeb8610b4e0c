/*
 * Configures the shared collectable list screen for the Skylanders collection by declaring six
 * subtypes by id and, for each id, its filters, sort orders, row layout and item list. Every item
 * list comes from the SkylandersResults singleton. Filter predicates read the numeric id fields of
 * those items. Sort actions reorder the singleton's lists in place, so a later getItems call
 * returns them in the chosen order. The same ids (1 adventures through 6 traps) key every switch
 * and every addFilterOption and addSortOption call, so a new subtype must be added to all of them
 * together.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Fragments;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Fragments.CollectableListFragment;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Activities.SkylandersCollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersAdventure;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCar;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCharacter;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCreationCrystal;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersTrap;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptionItem;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkylandersListFragment extends CollectableListFragment {
    //--- SCREEN CONSTANTS ---
    public static String CLASS_NAME = "SkylandersListFragment";

    //--- FACTORY ---
    public static SkylandersListFragment newInstance() {
        return new SkylandersListFragment();
    }

    /*** BASE METHODS ***/
    @Override
    protected String getActionbarTitle() {
        return "Skylanders";
    }

    @Override
    protected Class getDetailScreenActivityClass() {
        return SkylandersCollectableDetailActivity.class;
    }

    @Override
    protected int getActiveType() {
        return 4;
    }

    @Override
    protected List<SubtypeItem> getSubtypeItems() {
        // Ids 1 to 6 here are the keys that getItems, getListItemLayoutId and the filter and sort
        // registrations below switch on.
        List<SubtypeItem> typeItems = new ArrayList<>();
        typeItems.add(new SubtypeItem(1, "Adventures"));
        typeItems.add(new SubtypeItem(2, "Cars"));
        typeItems.add(new SubtypeItem(3, "Characters", true));
        typeItems.add(new SubtypeItem(4, "Creation Crystals"));
        typeItems.add(new SubtypeItem(5, "Magic Items"));
        typeItems.add(new SubtypeItem(6, "Traps"));
        return typeItems;
    }

    @Override
    protected int getListItemLayoutId(int subtype) {
        // Only Magic Items (id 5) has its own row layout; every other subtype, including ids not
        // listed, uses whatever the base class returns.
        int layoutId = 0;
        switch (subtype) {
            case 5: layoutId = R.layout.modulecollectables_list_item_skylanders_magic_items; break;
            default: layoutId = super.getListItemLayoutId(subtype);
        }
        return layoutId;
    }

    @Override
    protected void addFilterOptions() {
        // Each filter pairs a subtype id with a label, choices built from a SkylandersResults
        // lookup list through each entry's id and name, and a predicate that tests an item against
        // a chosen value f. The casts assume a predicate only receives items of the subtype it is
        // registered under; for example, subtype 1 items are SkylandersAdventure.
        addFilterOption(1, "Games", FilterOptionItem.convertTo(SkylandersResults.getInstance().games, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersAdventure) o).game_id == f);

        // Characters can have several types and games, so those two filters test list membership
        // with contains, while element is a single value compared with equality; e.g. a chosen
        // type id 3 passes a character whose type_ids is [1, 3].
        addFilterOption(3, "Elements", FilterOptionItem.convertTo(SkylandersResults.getInstance().elements, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCharacter) o).element_id == f);
        addFilterOption(3, "Types", FilterOptionItem.convertTo(SkylandersResults.getInstance().character_types, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCharacter) o).type_ids.contains(f));
        addFilterOption(3, "Games", FilterOptionItem.convertTo(SkylandersResults.getInstance().games, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCharacter) o).game_ids.contains(f));

        addFilterOption(2, "Elements", FilterOptionItem.convertTo(SkylandersResults.getInstance().elements, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCar) o).element_id == f);
        addFilterOption(2, "Types", FilterOptionItem.convertTo(SkylandersResults.getInstance().car_types, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCar) o).type_id == f);
        // A car may list several signature drivers, so this filter also matches by membership in
        // signature_driver_ids.
        addFilterOption(2, "Signature Drivers", FilterOptionItem.convertTo(SkylandersResults.getInstance().car_signature_drivers, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCar) o).signature_driver_ids.contains(f));

        addFilterOption(4, "Elements", FilterOptionItem.convertTo(SkylandersResults.getInstance().elements, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersCreationCrystal) o).element_id == f);

        // Creation crystals and traps filter only by element, and Magic Items (subtype 5) gets no
        // filter at all.
        addFilterOption(6, "Elements", FilterOptionItem.convertTo(SkylandersResults.getInstance().elements, fr -> fr.id, fr -> fr.name), (f, o) -> ((SkylandersTrap) o).element_id == f);
    }

    @Override
    protected void addSortOptions() {
        // Each sort action sorts the singleton list itself rather than a copy, so the order
        // persists for every later read of that list until another sort runs.
        addSortOption(1, "Name", () -> Collections.sort(SkylandersResults.getInstance().adventures, (a, b) -> App.h.compareTo(a.name, b.name)));
        addSortOption(1, "Game, name", () -> Collections.sort(SkylandersResults.getInstance().adventures, (a, b) -> {
            // Adventures are grouped by the game's id rather than its name; the name comparison
            // only decides when the id comparison returns 0, that is, within one game.
            int result = App.h.compareTo(a.Game.id, b.Game.id);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));

        addSortOption(2, "Name", () -> Collections.sort(SkylandersResults.getInstance().cars, (a, b) -> App.h.compareTo(a.name, b.name)));
        addSortOption(2, "Element, name", () -> Collections.sort(SkylandersResults.getInstance().cars, (a, b) -> {
            // Element and type orders compare the resolved objects' names, so Element and Type
            // must already be set on every car before sorting.
            int result = App.h.compareTo(a.Element.name, b.Element.name);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));
        addSortOption(2, "Type, name", () -> Collections.sort(SkylandersResults.getInstance().cars, (a, b) -> {
            int result = App.h.compareTo(a.Type.name, b.Type.name);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));

        addSortOption(3, "Name", () -> Collections.sort(SkylandersResults.getInstance().characters, (a, b) -> App.h.compareTo(a.name, b.name)));
        addSortOption(3, "Element, name", () -> Collections.sort(SkylandersResults.getInstance().characters, (a, b) -> {
            int result = App.h.compareTo(a.Element.name, b.Element.name);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));
        addSortOption(3, "Launch game, name", () -> Collections.sort(SkylandersResults.getInstance().characters, (a, b) -> {
            // Launch game means the first entry of Games, the same game
            // SkylandersCharacter.getLine3 shows; characters are ordered by that game's id, then
            // by name.
            int result = App.h.compareTo(a.Games.get(0).id, b.Games.get(0).id);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));

        addSortOption(4, "Name", () -> Collections.sort(SkylandersResults.getInstance().creation_crystals, (a, b) -> App.h.compareTo(a.name, b.name)));
        addSortOption(4, "Element, name", () -> Collections.sort(SkylandersResults.getInstance().creation_crystals, (a, b) -> {
            int result = App.h.compareTo(a.Element.name, b.Element.name);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));

        addSortOption(6, "Name", () -> Collections.sort(SkylandersResults.getInstance().traps, (a, b) -> App.h.compareTo(a.name, b.name)));
        addSortOption(6, "Element, name", () -> Collections.sort(SkylandersResults.getInstance().traps, (a, b) -> {
            int result = App.h.compareTo(a.Element.name, b.Element.name);
            if (result != 0) return result;
            return App.h.compareTo(a.name, b.name);
        }));
    }

    @Override
    protected List<Collectable> getItems(SubtypeItem itemType, List<FilterOption> filterValues) {
        // A raw List lets each subtype's differently typed list be assigned to the one variable.
        List results;
        switch (itemType.id) {
            case 1: results = SkylandersResults.getInstance().adventures; break;
            case 3: results = SkylandersResults.getInstance().characters; break;
            case 2: results = SkylandersResults.getInstance().cars; break;
            case 4: results = SkylandersResults.getInstance().creation_crystals; break;
            case 5: results = SkylandersResults.getInstance().magic_items; break;
            case 6: results = SkylandersResults.getInstance().traps; break;
            // An unknown subtype id is logged and yields an empty list rather than failing.
            default:
                App.h.logDebug(CLASS_NAME, "getItems", String.format("Invalid collectable typeItem (id: %s, name: %s)", itemType.id, itemType.text));
                results = new ArrayList<>();
        }
        resetList();

        //copy into a new list of the base type
        List items = new ArrayList<>();
        // Copying gives the caller a separate list typed as the base Collectable, so adding or
        // removing entries in the returned list leaves the singleton's list untouched, while the
        // item objects themselves stay shared.
        for (Object item : results) {
            items.add(item);
        }
        return items;
    }

    @Override
    protected String getEmptyListText(int selectedTypeItemId, CollectableStates collectableState){
        // Each call is logged with its subtype and state; collectableState must not be null
        // because toString is called on it.
        App.h.logDebug(CLASS_NAME, "getEmptyListText", String.format("Called. Subtype: %s. State: %s", selectedTypeItemId, collectableState.toString()));
        String text = super.getEmptyListText(selectedTypeItemId, collectableState);
        // The base class text wins whenever it is non-empty, and only otherwise is the generic
        // "Nothing found." message used.
        if (!App.h.isNullOrEmpty(text)) return text;

        return "Nothing found.";
    }
}
