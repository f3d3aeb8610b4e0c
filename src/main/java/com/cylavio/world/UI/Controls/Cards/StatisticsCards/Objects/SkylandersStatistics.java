/*
 * Holds owned and wishlist counts for each kind of Skylanders item; prepare only touches the
 * SkylanderData singleton.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

public class SkylandersStatistics extends Statistics {
    public int numberOfCharactersOwned;
    public int numberOnCharactersOnWishlist;

    public int numberOfAdventuresOwned;
    public int numberOnAdventuresOnWishlist;

    public int numberOfTrapsOwned;
    public int numberOnTrapsOnWishlist;

    public int numberOfMagicitemsOwned;
    public int numberOnMagicitemsOnWishlist;

    public int numberOfCreationCrystalsOwned;
    public int numberOnCreationCrystalsOnWishlist;

    public int numberOfCarsOwned;
    public int numberOnCarsOnWishlist;

    /**
     * Only calls SkylanderData.getInstance and drops the result, so the whole effect of prepare is
     * the effect of that call.
     */
    public void prepare() {
        SkylanderData.getInstance();
    }
}
