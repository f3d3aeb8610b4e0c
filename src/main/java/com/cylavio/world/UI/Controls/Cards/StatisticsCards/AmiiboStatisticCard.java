/*
 * Fills the Amiibo statistics card from two sources: owned and wishlist counts come from the
 * statistics object the base obtains through App.db, while totals are the sizes of the imported
 * AmiiboData lists. initialize binds the six text views, and refreshView depends on those
 * bindings.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards;

import android.app.Activity;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base.StatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.AmiiboStatistics;

public class AmiiboStatisticCard extends StatisticCard<AmiiboStatistics> {

    private TextView text_number_of_amiibo_total;
    private TextView text_number_of_amiibo_owned;
    private TextView text_number_of_amiibo_on_wishlist;

    private TextView text_number_of_cards_total;
    private TextView text_number_of_cards_owned;
    private TextView text_number_of_cards_on_wishlist;

    //region Initialize Methods

    public AmiiboStatisticCard(Activity context) {
        // The lambda defers the database query, so the statistics are computed only when the base
        // invokes it, not when the card is built.
        super(context, () -> App.db.getAmiiboStatistics());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_statistic_amiibo;
    }

    @Override
    protected void initialize() {
        this.text_number_of_amiibo_total = findViewById(R.id.text_number_of_amiibo_total);
        this.text_number_of_amiibo_owned = findViewById(R.id.text_number_of_amiibo_owned);
        this.text_number_of_amiibo_on_wishlist = findViewById(R.id.text_number_of_amiibo_wishlist);

        this.text_number_of_cards_total = findViewById(R.id.text_number_of_cards_total);
        this.text_number_of_cards_owned = findViewById(R.id.text_number_of_cards_owned);
        this.text_number_of_cards_on_wishlist = findViewById(R.id.text_number_of_cards_wishlist);
    }

    //endregion

    @Override
    public void refreshView() {
        // The total is read live from the singleton, so with 800 imported characters and
        // item.numberOfOwnedCharacters of 12 the card shows 800 beside 12.
        text_number_of_amiibo_total.setText(String.valueOf(AmiiboData.getInstance().characters.size()));
        text_number_of_amiibo_owned.setText(String.valueOf(item.numberOfOwnedCharacters));
        text_number_of_amiibo_on_wishlist.setText(String.valueOf(item.numberOnWishlistCharacters));

        // Cards follow the same pattern: total from AmiiboData.cards, owned and wishlist counts
        // from the fetched statistics.
        text_number_of_cards_total.setText(String.valueOf(AmiiboData.getInstance().cards.size()));
        text_number_of_cards_owned.setText(String.valueOf(item.numberOfOwnedCards));
        text_number_of_cards_on_wishlist.setText(String.valueOf(item.numberOnWishlistCards));
    }
}
