/*
 * Declares a nested interface for pie-chart entries, each exposing a name and a count.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base;

public class Statistics {

    public interface PieChartData {
        public String getName();
        public int getNumber();
    }
}
