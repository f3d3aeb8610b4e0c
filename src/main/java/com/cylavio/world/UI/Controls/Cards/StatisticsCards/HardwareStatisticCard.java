/*
 * Shows hardware collection figures with no charts. Every value comes from the HardwareStatistics
 * object the base gets through the OnAction callback querying App.db: initialize binds five text
 * views and refreshView fills them, counts as plain integers and the two price totals with two
 * decimals.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards;

import android.app.Activity;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base.StatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.HardwareStatistics;

public class HardwareStatisticCard extends StatisticCard<HardwareStatistics> {

    private TextView text_different_hardware;
    private TextView text_different_hardware_on_wishlist;
    private TextView text_owned_physical_items;
    private TextView text_purchased_price_hardware_total;
    private TextView text_number_of_total_price_sell;

    //region Initialize Methods

    public HardwareStatisticCard(Activity context) {
        // Anonymous OnAction rather than a lambda, same effect: the query runs only when the base
        // calls getData, and its result must be HardwareStatistics for refreshView's field reads.
        super(context, new OnAction() {
            @Override
            public Statistics getData() {
                return App.db.getHardwareStatistics();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_statistic_hardware;
    }

    @Override
    protected void initialize() {
        this.text_different_hardware = findViewById(R.id.text_different_hardware);
        this.text_different_hardware_on_wishlist = findViewById(R.id.text_different_hardware_on_wishlist);
        this.text_owned_physical_items = findViewById(R.id.text_owned_physical_items);
        this.text_purchased_price_hardware_total = findViewById(R.id.text_purchased_price_hardware_total);
        // Field name and view id differ here; the view bound is the sell-price total.
        this.text_number_of_total_price_sell = findViewById(R.id.text_sell_price_hardware_total);
    }

    //endregion

    @Override
    public void refreshView() {
        this.text_different_hardware.setText(String.valueOf(item.numberOfDifferentHardware));
        this.text_different_hardware_on_wishlist.setText(String.valueOf(item.numberOfDifferentHardwareOnWishlist));
        this.text_owned_physical_items.setText(String.valueOf(item.numberOfPhysicalItems));
        // Formatted with the default locale, so 99.999 rounds to 100.00, or 100,00 where a comma
        // is the decimal separator.
        this.text_purchased_price_hardware_total.setText(String.format("%.2f", item.totalCost));
        this.text_number_of_total_price_sell.setText(String.format("%.2f", item.totalSellPrice));
    }
}
