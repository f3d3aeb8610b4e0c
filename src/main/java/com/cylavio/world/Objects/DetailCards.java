/*
 * Builds the list of detail cards for a game or hardware item and lets the user choose and order
 * them, keeping the choice in app settings. A factory adds the default cards for the ownage state,
 * then loadSelection reorders and selects them from a comma-separated list of card type names.
 * That list is stored under a key derived from isGame and ownageState. isShown answers per-type
 * visibility, save writes the selected cards back in list order, and reset re-applies the stored
 * value.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.OwnageState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailCards extends ArrayList<DetailCard> {

    // Contants
    private static final String CLASS_NAME = "GameCardTypes";

    // Members
    private boolean isGame = true;
    private OwnageState ownageState;

    // Private Constructor
    private DetailCards() {

    }

    // Methods
    private boolean contains(DetailCardTypes cardType) {
        for (DetailCard card : this)
            if (card.type == cardType) return true;

        return false;
    }
    public static DetailCards getGameCards(OwnageState ownageState) {
        DetailCards cards = new DetailCards();
        cards.isGame = true;
        cards.ownageState = ownageState;
        cards.add(new DetailCard(DetailCardTypes.Game_Description, true));
        cards.add(new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Notes, true));
        // Wishlist lists omit Rating and Loan, and pass false for HowLongToBeat and Metacritic.
        if (ownageState != OwnageState.Wishlist) cards.add(new DetailCard(DetailCardTypes.Game_Rating, true));
        cards.add(new DetailCard(DetailCardTypes.Game_DLCs, true));
        cards.add(new DetailCard(DetailCardTypes.Game_MODs, true));
        if (ownageState != OwnageState.Wishlist) cards.add(new DetailCard(DetailCardTypes.Game_Loan, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Price, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Developers, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Franchises, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Genres, true));
        cards.add(new DetailCard(DetailCardTypes.Game_Publishers, true));
        cards.add(new DetailCard(DetailCardTypes.Game_HowLongToBeat, ownageState != OwnageState.Wishlist));
        cards.add(new DetailCard(DetailCardTypes.Game_Metacritic, ownageState != OwnageState.Wishlist));
        cards.add(new DetailCard(DetailCardTypes.Game_Collector, true));

        cards.loadSelection();
        return cards;
    }
    public static DetailCards getHardwareCards(OwnageState ownageState) {
        DetailCards cards = new DetailCards();
        cards.isGame = false;
        cards.ownageState = ownageState;

        cards.add(new DetailCard(DetailCardTypes.Hardware_Description, true));
        cards.add(new DetailCard(DetailCardTypes.Hardware_Notes, true));
        cards.add(new DetailCard(DetailCardTypes.Hardware_Price, true));
        if (ownageState != OwnageState.Wishlist) {
            cards.add(new DetailCard(DetailCardTypes.Hardware_Loan, true));
            cards.add(new DetailCard(DetailCardTypes.Hardware_Physical_Items, true));
        }

        cards.loadSelection();
        return cards;
    }

    private String getSettingsKey() {
        // Any state other than Owned, null included, falls to the WISHLIST keys.
        if (ownageState == OwnageState.Owned)
            return (isGame) ? "GAME_DETAIL_CARDS_OWNED" : "HARDWARE_DETAIL_CARDS_OWNED";
        else
            return (isGame) ? "GAME_DETAIL_CARDS_WISHLIST" : "HARDWARE_DETAIL_CARDS_WISHLIST";
    }
    private void loadSelection() {
        // Load settings
        String settingsString = AppSettings.getString(getSettingsKey(), null);
        // With no stored value the cards keep the order and flags the factory gave them. save
        // writes an empty string when no card is selected, and that case also ends here.
        if (App.h.isNullOrEmpty(settingsString)) return;

        // Un-check everything
        for (DetailCard card : this) card.is_selected = false;

        // Build item list
        ArrayList<DetailCard> sourceItems = new ArrayList<>(this);
        // Cards are moved from the copy into this list in stored order, so none is added twice.
        this.clear();

        // Apply settings
        for (String id : settingsString.split(",")) {
            try {
                DetailCardTypes cardType = DetailCardTypes.valueOf(id);

                // A match is removed from the copy, so a type repeated in the settings adds
                // nothing the second time. A type not in this list, such as Game_Rating on a
                // wishlist, is skipped.
                for (int x = sourceItems.size() - 1; x >= 0; x--) {
                    DetailCard card = sourceItems.get(x);
                    if (card.type == cardType) {
                        card.is_selected = true;
                        this.add(card);
                        sourceItems.remove(x);
                        break;
                    }
                }
            } catch (Exception ex) {
                // valueOf throws for a name that is not a card type; that entry is logged and
                // skipped.
                App.h.logWarn(CLASS_NAME, "loadSelection", ex.toString());
            }
        }

        // Settings not set (default state)
        for (DetailCard card : sourceItems) {
            card.is_selected = false;
        }
        // Cards not named in the settings follow, unselected, in their previous relative order.
        // For example, stored "Game_Notes,Game_Description" on a fresh game list gives Notes and
        // Description selected, then PlayerInfo and the rest unselected.
        this.addAll(sourceItems);
    }

    /**
     * Returns the first matching card's flag, or false when no card has that type.
     */
    public boolean isShown(DetailCardTypes cardType) {
        for (DetailCard card : this) {
            if (card.type == cardType) {
                return card.is_selected;
            }
        }
        return false;
    }

    /**
     * If nothing is stored, loadSelection returns early and the current order and flags stay as
     * they are.
     */
    public void reset() {
        loadSelection();
    }
    public void save() {
        StringBuilder sb = new StringBuilder();

        for (DetailCard card : this) {
            if (card.is_selected) {
                if (sb.length() > 0) sb.append(",");
                sb.append(card.type.toString());
            }
        }

        AppSettings.setString(getSettingsKey(), sb.toString());
    }
}
