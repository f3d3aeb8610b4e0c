/*
 * Plain holder of hardware counts, the number of physical items and money totals for a statistics
 * card.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

/**
 * Statistics of hardware
 */
public class HardwareStatistics extends Statistics {
    public int numberOfDifferentHardware;
    public int numberOfDifferentHardwareOnWishlist;

    public int numberOfPhysicalItems;

    public double totalCost;
    public float totalSellPrice;
}
