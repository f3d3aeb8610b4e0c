/*
 * Holds Amiibo collection totals for owned and wishlist cards and characters, along with the owned
 * count for each series shaped as pie-chart slices.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.Import.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

import java.util.List;

public class AmiiboStatistics extends Statistics {

    /**
     * Pie slice for one series, labeled with serie.name; count starts at zero and is raised by
     * whatever fills ownedBySerie. As an inner class it can only be created through an
     * AmiiboStatistics instance.
     */
    public class CountBySerie implements PieChartData {
        public AmiiboSerie serie;
        public int count;

        public CountBySerie(AmiiboSerie serie) {
            this.serie = serie;
            this.count = 0;
        }

        @Override
        public String getName() {
            return serie.name;
        }

        @Override
        public int getNumber() {
            return count;
        }
    }

    public int numberOfOwnedCards;
    public int numberOfOwnedCharacters;
    public int numberOnWishlistCards;
    public int numberOnWishlistCharacters;

    public List<CountBySerie> ownedBySerie;

    public List<Amiibo> amiiboCharacterDb;
}
