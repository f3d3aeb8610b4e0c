/*
 * Shows loan counts for games and hardware, each as a current and a total figure, plus a pie chart
 * of loans by friend. The base obtains LoanStatistics through an OnAction calling App.db;
 * initialize binds the views and configures the chart once, and refreshView writes the four counts
 * and reloads the chart data.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards;

import android.app.Activity;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base.StatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.LoanStatistics;
import com.github.mikephil.charting.charts.PieChart;

public class LoanStatisticCard extends StatisticCard<LoanStatistics> {

    private TextView text_number_of_games_loaned_current;
    private TextView text_number_of_games_loaned_total;
    private TextView text_number_of_hardware_loaned_current;
    private TextView text_number_of_hardware_loaned_total;
    private PieChart chart_total_by_friend;

    //region Initialize Methods

    public LoanStatisticCard(Activity context) {
        // The query is deferred until the base calls getData; the returned object must be
        // LoanStatistics since refreshView reads its loan fields.
        super(context, new OnAction() {
            @Override
            public Statistics getData() {
                return App.db.getLoanStatistics();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_statistic_loans;
    }

    @Override
    protected void initialize() {
        this.text_number_of_games_loaned_current = findViewById(R.id.text_number_of_games_loaned_current);
        this.text_number_of_games_loaned_total = findViewById(R.id.text_number_of_games_loaned_total);
        this.text_number_of_hardware_loaned_current = findViewById(R.id.text_number_of_hardware_loaned_current);
        this.text_number_of_hardware_loaned_total = findViewById(R.id.text_number_of_hardware_loaned_total);
        this.chart_total_by_friend = findViewById(R.id.chart_count_per_friend);
        setupPieChart(this.chart_total_by_friend, "loans\nby friend");
    }

    //endregion

    @Override
    public void refreshView() {
        // Current and total are separate fields of the statistics object; this card does not
        // compute one from the other.
        text_number_of_games_loaned_current.setText(String.valueOf(item.countLoanGamesCurrent));
        text_number_of_games_loaned_total.setText(String.valueOf(item.countLoanGamesTotal));
        text_number_of_hardware_loaned_current.setText(String.valueOf(item.countLoanHardwareCurrent));
        text_number_of_hardware_loaned_total.setText(String.valueOf(item.countLoanHardwareTotal));
        // Chart data is replaced from item.countByFriend on every refresh, with the same final
        // argument as the game charts use.
        loadPieChart(chart_total_by_friend, item.countByFriend, 12);
    }
}
