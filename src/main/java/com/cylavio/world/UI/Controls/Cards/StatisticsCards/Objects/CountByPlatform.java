/*
 * Pie-chart slice that counts games per platform, labeled with the platform's name and sized by
 * count.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

public class CountByPlatform implements Statistics.PieChartData {
    public Platform platform;
    public int count;

    public CountByPlatform(int id, String name, int count) {
        // A new Platform is built with only id and name set, which is all that getName needs for
        // the slice label.
        this.platform = new Platform();

        this.platform.id = id;
        this.platform.name = name;

        this.count = count;
    }

    @Override
    public String getName() {
        return platform.name;
    }

    @Override
    public int getNumber() {
        return count;
    }
}
