/*
 * Holds game collection totals, money totals, and per-platform and per-genre counts; prepare sorts
 * both count lists so the largest come first for pie charts.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.App;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameStatistics extends Statistics {
    public int numberOfGames;
    public int numberOfGamesOnWishlist;

    public double totalCost;
    public float totalSellPrice;

    public List<CountByPlatform> countPerPlatform;
    public ArrayList<CountByGenre> countPerGenre;

    public int numberOfMods;
    public int numberOfDLC;

    /**
     * Sorts both lists by count from high to low, and falls back to App.h.compareTo on the names
     * when counts are equal. For example, counts 3, 7, 7 become 7, 7, 3, with the two 7s ordered
     * by name. It should run before the lists reach loadPieChart, which keeps only the leading
     * entries as separate slices, and both lists must be non-null.
     */
    public void prepare() {
        Collections.sort(countPerPlatform, new Comparator<CountByPlatform>() {
            @Override
            public int compare(CountByPlatform countByPlatform, CountByPlatform countByPlatform2) {
                // Returning 1 when the first count is smaller puts larger counts first.
                if(countByPlatform.count < countByPlatform2.count) {
                    return 1;
                }

                if(countByPlatform.count > countByPlatform2.count) {
                    return -1;
                }

                return App.h.compareTo(countByPlatform.getName(),
                        countByPlatform2.getName());

            }
        });

        Collections.sort(countPerGenre, new Comparator<CountByGenre>() {
            @Override
            public int compare(CountByGenre countByPlatform, CountByGenre countByPlatform2) {
                if(countByPlatform.count < countByPlatform2.count) {
                    return 1;
                }

                if(countByPlatform.count > countByPlatform2.count) {
                    return -1;
                }

                return App.h.compareTo(countByPlatform.getName(),
                        countByPlatform2.getName());

            }
        });
    }
}
