/*
 * Holds loan counts for games and hardware, as totals and as current values, plus per-friend
 * counts that can feed a pie chart.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects;

import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;

import java.util.List;

public class LoanStatistics extends Statistics {
    public int countLoanGamesTotal;
    public int countLoanHardwareTotal;

    public int countLoanGamesCurrent;
    public int countLoanHardwareCurrent;

    public List<CountByFriend> countByFriend;
}
