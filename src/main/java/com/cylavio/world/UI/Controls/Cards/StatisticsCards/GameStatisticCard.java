/*
 * Shows game collection figures and two pie charts. The constructor hands the base an OnAction
 * whose getData queries App.db for game statistics; initialize binds six text views and configures
 * the platform and genre charts once; refreshView writes the counts and the two prices with two
 * decimals, then reloads both charts from the grouped counts in item.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards;

import android.app.Activity;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base.StatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.GameStatistics;
import com.github.mikephil.charting.charts.PieChart;

public class GameStatisticCard extends StatisticCard<GameStatistics> {

    private TextView text_number_of_games;
    private TextView text_number_of_games_on_wishlist;
    private TextView text_number_of_mods;
    private TextView text_number_of_dlc;
    private TextView text_number_of_total_price;
    private TextView text_number_of_total_price_sell;
    private PieChart chart_grouped_platform;
    private PieChart chart_grouped_genre;

    //region Initialize Methods

    public GameStatisticCard(Activity context) {
        // getData is typed as the base Statistics, yet refreshView reads GameStatistics fields
        // from item, so the query must return that subtype.
        super(context, new StatisticCard.OnAction() {
            @Override
            public Statistics getData() {
                return App.db.getGameStatistics();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_statistic_games;
    }

    @Override
    protected void initialize() {
        this.text_number_of_games = findViewById(R.id.text_number_of_games_owned);
        this.text_number_of_games_on_wishlist = findViewById(R.id.text_number_of_games_wishlist);
        this.text_number_of_dlc = findViewById(R.id.text_number_of_dlc);
        this.text_number_of_mods = findViewById(R.id.text_number_of_mods);
        this.text_number_of_total_price = findViewById(R.id.text_purchased_price_games_total);
        this.text_number_of_total_price_sell = findViewById(R.id.text_sell_price_games_total);
        this.chart_grouped_platform = findViewById(R.id.chart_count_per_platform);
        // Chart setup runs once here; only the data is replaced on each refresh by loadPieChart.
        setupPieChart(this.chart_grouped_platform, "owned\nby platform");
        this.chart_grouped_genre = findViewById(R.id.chart_count_per_genre);
        setupPieChart(this.chart_grouped_genre, "owned\nby genre");
    }

    //endregion

    @Override
    public void refreshView() {
        text_number_of_games.setText(String.valueOf(item.numberOfGames));
        text_number_of_games_on_wishlist.setText(String.valueOf(item.numberOfGamesOnWishlist));
        text_number_of_dlc.setText(String.valueOf(item.numberOfDLC));
        text_number_of_mods.setText(String.valueOf(item.numberOfMods));
        // String.format without a locale uses the device default, so a total of 12.5 shows as
        // 12.50 or 12,50 depending on locale; values are rounded to two places.
        text_number_of_total_price.setText(String.format("%.2f", item.totalCost));
        text_number_of_total_price_sell.setText(String.format("%.2f", item.totalSellPrice));
        // Both charts are rebuilt from the fetched groupings on every refresh and pass the same
        // final argument.
        loadPieChart(chart_grouped_platform, item.countPerPlatform, 12);
        loadPieChart(chart_grouped_genre, item.countPerGenre, 12);
    }
}
