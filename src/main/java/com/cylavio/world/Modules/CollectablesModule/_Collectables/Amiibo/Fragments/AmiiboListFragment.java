/*
 * Supplies the amiibo hooks of the generic collectable list screen: subtype 1 is characters, 2
 * cards and 3 sport cards, each backed by a list in the AmiiboResults singleton. addFilterOptions
 * and addSortOptions register options keyed by these subtype ids, and their lambdas cast or sort
 * the matching singleton list, so the ids must stay in step with getSubtypeItems and the switch in
 * getItems. Sort actions reorder the shared lists in place, and getItems then copies whichever
 * list the active subtype selects.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Fragments;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Fragments.CollectableListFragment;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Activities.AmiiboCollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboSportCard;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmiiboListFragment extends CollectableListFragment {
    //region Variable declarations
    public static String CLASS_NAME = "AmiiboListFragment";
    //endregion


    //region Constructors
    public static AmiiboListFragment newInstance() {
        return new AmiiboListFragment();
    }

    //endregion


    //region Base overrides
    @Override
    protected void addFilterOptions() {
        // Series are split by their forCharacter, forCard and forSportCard flags so each subtype's
        // Series filter offers only its own series; a serie with several flags appears in each
        // matching filter.
        List<AmiiboSerie> series_characters = CommonHelper.filterList(AmiiboResults.getInstance().series, target -> target.forCharacter);
        List<AmiiboSerie> series_cards = CommonHelper.filterList(AmiiboResults.getInstance().series, target -> target.forCard);
        List<AmiiboSerie> series_sportcards = CommonHelper.filterList(AmiiboResults.getInstance().series, target -> target.forSportCard);
        // The first argument is the subtype id; the cast to AmiiboCharacter is sound only because
        // getItems serves characters for subtype 1, and the same pairing holds for cards under 2
        // and sport cards under 3.
        addFilterOption(1, "Series", FilterOptionItem.convertTo(series_characters, serie -> serie.id, serie -> serie.name), (targetSerieId, collectable) -> ((AmiiboCharacter)collectable).serie_id == targetSerieId);
        // A game matches when its id is in the character's ReadGames or WriteGames list, via
        // isCompatibleWithGame.
        addFilterOption(1, "Games", FilterOptionItem.convertTo(AmiiboResults.getInstance().games, game -> game.id, game -> game.name), (targetGameId, collectable) -> ((AmiiboCharacter)collectable).isCompatibleWithGame(targetGameId));
        addFilterOption(2, "Series", FilterOptionItem.convertTo(series_cards, serie -> serie.id, serie -> serie.name), (targetSerieId, collectable) -> ((AmiiboCard)collectable).serie_id == targetSerieId);
        addFilterOption(3, "Series", FilterOptionItem.convertTo(series_sportcards, serie -> serie.id, serie -> serie.name), (targetSerieId, collectable) -> ((AmiiboSportCard)collectable).serie_id == targetSerieId);
    }

    @Override
    protected void addSortOptions() {
        // Each sort runs Collections.sort on the singleton list itself, so the new order persists
        // and is seen by every holder of that list, including later getItems calls.
        addSortOption(1, "Name", () -> Collections.sort(AmiiboResults.getInstance().characters, (character1, character2) -> App.h.compareTo(character1.name, character2.name)));
        addSortOption(1, "Series, name", () -> Collections.sort(AmiiboResults.getInstance().characters, (character1, character2) -> {
            // Ties on series name fall back to the item name; reading Serie.name requires every
            // item's Serie to be set.
            int result = App.h.compareTo(character1.Serie.name, character2.Serie.name);
            if (result != 0) return result;
            else return App.h.compareTo(character1.name, character2.name);
        }));
        addSortOption(2, "Name", () -> Collections.sort(AmiiboResults.getInstance().cards, (card1, card2) -> App.h.compareTo(card1.name, card2.name)));
        // number is a String, so the order is whatever App.h.compareTo gives for the two texts.
        addSortOption(2, "Number", () -> Collections.sort(AmiiboResults.getInstance().cards, (card1, card2) -> App.h.compareTo(card1.number, card2.number)));
        addSortOption(2, "Series, name", () -> Collections.sort(AmiiboResults.getInstance().cards, (card1, card2) -> {
            int result = App.h.compareTo(card1.Serie.name, card2.Serie.name);
            if (result != 0) return result;
            else return App.h.compareTo(card1.name, card2.name);
        }));
        addSortOption(2, "Series, number", () -> Collections.sort(AmiiboResults.getInstance().cards, (card1, card2) -> {
            int result = App.h.compareTo(card1.Serie.name, card2.Serie.name);
            if (result != 0) return result;
            else return App.h.compareTo(card1.number, card2.number);
        }));
        addSortOption(3, "Name", () -> Collections.sort(AmiiboResults.getInstance().sport_cards, (card1, card2) -> App.h.compareTo(card1.name, card2.name)));
        addSortOption(3, "Series, name", () -> Collections.sort(AmiiboResults.getInstance().sport_cards, (card1, card2) -> {
            int result = App.h.compareTo(card1.Serie.name, card2.Serie.name);
            if (result != 0) return result;
            else return App.h.compareTo(card1.name, card2.name);
        }));
    }

    @Override
    protected Class getDetailScreenActivityClass() {
        return AmiiboCollectableDetailActivity.class;
    }

    @Override
    protected String getEmptyListText(int activeSubtype, CollectableStates state) {
        App.h.logDebug(CLASS_NAME, "getEmptyListText", String.format("Called. Subtype: %s. State: %s", activeSubtype, state.toString()));
        // A non-empty text from the base class wins; only an empty or null one is replaced by the
        // fixed message.
        String emptyText = super.getEmptyListText(activeSubtype, state);
        if (!App.h.isNullOrEmpty(emptyText)) return emptyText;
        return "Nothing found.";
    }

    @Override
    protected List<Collectable> getItems(SubtypeItem activeSubtype, List<FilterOption> filterOptions) {
        // Every switch branch reassigns this, so the initial list is never returned.
        List<? extends Collectable> items = new ArrayList<>();
        switch (activeSubtype.id) {
            case 1:
                items = AmiiboResults.getInstance().characters;
                break;

            case 2:
                items = AmiiboResults.getInstance().cards;
                break;

            case 3:
                items = AmiiboResults.getInstance().sport_cards;
                break;

            default:
                // An unknown subtype id is logged and yields an empty list rather than failing.
                App.h.logDebug(CLASS_NAME, "getItems", String.format("Invalid collectable typeItem (id: %s, name: %s)", activeSubtype.id, activeSubtype.text));
                items = new ArrayList<>();
                break;
        }

        resetList();
        // Copied item by item because a List<? extends Collectable> cannot be returned as
        // List<Collectable>; the caller gets a new list, so adding or removing entries does not
        // touch the singleton list, though the items are shared.
        List<Collectable> targets = new ArrayList<>();
        for (Collectable item : items) {
            targets.add(item);
        }

        return targets;
    }

    @Override
    protected List<SubtypeItem> getSubtypeItems() {
        List<SubtypeItem> subtypeItems = new ArrayList<>();
        // Ids 1 to 3 here are the keys the filter, sort and getItems code switch on; only
        // Characters passes true.
        subtypeItems.add(new SubtypeItem(1, "Characters", true));
        subtypeItems.add(new SubtypeItem(2, "Cards"));
        subtypeItems.add(new SubtypeItem(3, "Sport Cards"));
        return subtypeItems;
    }
    //endregion


    //region Properties
    @Override
    protected String getActionbarTitle() {
        return "amiibo";
    }

    @Override
    protected int getActiveType() {
        return 3;
    }
    //endregion
}
