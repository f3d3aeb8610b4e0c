/*
 * Shows Skylanders collection figures for six categories: characters, cars, adventures, magic
 * items, traps and creation crystals. Each category has a total, an owned and a wishlist count;
 * totals are the sizes of the imported SkylanderData lists, while owned and wishlist counts come
 * from the SkylandersStatistics object the base fetches through App.db. initialize binds all
 * eighteen text views and refreshView, which depends on those bindings, fills them row by row.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards;

import android.app.Activity;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base.StatisticCard;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.SkylandersStatistics;
import com.github.mikephil.charting.charts.PieChart;

public class SkylandersStatisticCard extends StatisticCard<SkylandersStatistics> {

    /**
     * Views come in total, owned and wishlist triples, one triple per category, set up in the same
     * order in initialize and refreshView.
     */
    private TextView text_number_of_characters_total;
    private TextView text_number_of_characters_owned;
    private TextView text_number_of_characters_on_wishlist;

    private TextView text_number_of_cars_total;
    private TextView text_number_of_cars_owned;
    private TextView text_number_of_cars_on_wishlist;

    private TextView text_number_of_adventures_total;
    private TextView text_number_of_adventures_owned;
    private TextView text_number_of_adventures_on_wishlist;

    private TextView text_number_of_magic_items_total;
    private TextView text_number_of_magic_items_owned;
    private TextView text_number_of_magic_items_on_wishlist;

    private TextView text_number_of_traps_total;
    private TextView text_number_of_traps_owned;
    private TextView text_number_of_traps_on_wishlist;

    private TextView text_number_of_creation_crystal_total;
    private TextView text_number_of_creation_crystal_owned;
    private TextView text_number_of_creation_crystal_on_wishlist;

    private PieChart pieChartPerSerie;

    //region Initialize Methods

    public SkylandersStatisticCard(Activity context) {
        // Lambda form of OnAction: the database query runs when the base invokes it, not at
        // construction.
        super(context, () -> App.db.getSkylandersStatistics());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_statistic_skylanders;
    }

    @Override
    protected void initialize() {
        // Ids are grouped by category in the same order as the fields, so adding a category means
        // a new triple of fields, ids here, and lines in refreshView.
        this.text_number_of_characters_total = findViewById(R.id.text_number_of_characters_total);
        this.text_number_of_characters_owned = findViewById(R.id.text_number_of_characters_owned);
        this.text_number_of_characters_on_wishlist = findViewById(R.id.text_number_of_characters_on_wishlist);

        this.text_number_of_cars_total = findViewById(R.id.text_number_of_cars_total);
        this.text_number_of_cars_owned = findViewById(R.id.text_number_of_cars_owned);
        this.text_number_of_cars_on_wishlist = findViewById(R.id.text_number_of_cars_on_wishlist);

        this.text_number_of_adventures_total = findViewById(R.id.text_number_of_adventures_total);
        this.text_number_of_adventures_owned = findViewById(R.id.text_number_of_adventures_owned);
        this.text_number_of_adventures_on_wishlist = findViewById(R.id.text_number_of_adventures_on_wishlist);

        this.text_number_of_magic_items_total = findViewById(R.id.text_number_of_magic_items_total);
        this.text_number_of_magic_items_owned = findViewById(R.id.text_number_of_magic_items_owned);
        this.text_number_of_magic_items_on_wishlist = findViewById(R.id.text_number_of_magic_items_on_wishlist);

        this.text_number_of_traps_total = findViewById(R.id.text_number_of_traps_total);
        this.text_number_of_traps_owned = findViewById(R.id.text_number_of_traps_owned);
        this.text_number_of_traps_on_wishlist = findViewById(R.id.text_number_of_traps_on_wishlist);

        // Layout ids use the plural creation_crystals while the fields use the singular.
        this.text_number_of_creation_crystal_total = findViewById(R.id.text_number_of_creation_crystals_total);
        this.text_number_of_creation_crystal_owned = findViewById(R.id.text_number_of_creation_crystals_owned);
        this.text_number_of_creation_crystal_on_wishlist = findViewById(R.id.text_number_of_creation_crystals_on_wishlist);
    }

    //endregion

    @Override
    public void refreshView() {
        // Totals are read from the SkylanderData singleton at refresh time; with 300 imported
        // characters and 45 owned, the row shows 300 and 45.
        text_number_of_characters_total.setText(String.valueOf(SkylanderData.getInstance().characters.size()));
        text_number_of_characters_owned.setText(String.valueOf(item.numberOfCharactersOwned));
        // Wishlist counts use the numberOn...OnWishlist fields for every category.
        text_number_of_characters_on_wishlist.setText(String.valueOf(item.numberOnCharactersOnWishlist));

        // Cars, and each block below, repeat the pattern with the matching SkylanderData list and
        // statistics fields.
        text_number_of_cars_total.setText(String.valueOf(SkylanderData.getInstance().cars.size()));
        text_number_of_cars_owned.setText(String.valueOf(item.numberOfCarsOwned));
        text_number_of_cars_on_wishlist.setText(String.valueOf(item.numberOnCarsOnWishlist));

        text_number_of_adventures_total.setText(String.valueOf(SkylanderData.getInstance().adventures.size()));
        text_number_of_adventures_owned.setText(String.valueOf(item.numberOfAdventuresOwned));
        text_number_of_adventures_on_wishlist.setText(String.valueOf(item.numberOnAdventuresOnWishlist));

        // Statistics fields here are spelled Magicitems, while the SkylanderData list is
        // magic_items.
        text_number_of_magic_items_total.setText(String.valueOf(SkylanderData.getInstance().magic_items.size()));
        text_number_of_magic_items_owned.setText(String.valueOf(item.numberOfMagicitemsOwned));
        text_number_of_magic_items_on_wishlist.setText(String.valueOf(item.numberOnMagicitemsOnWishlist));

        text_number_of_traps_total.setText(String.valueOf(SkylanderData.getInstance().traps.size()));
        text_number_of_traps_owned.setText(String.valueOf(item.numberOfTrapsOwned));
        text_number_of_traps_on_wishlist.setText(String.valueOf(item.numberOnTrapsOnWishlist));

        // The creation_crystals list supplies the total; owned and wishlist again come from the
        // fetched statistics.
        text_number_of_creation_crystal_total.setText(String.valueOf(SkylanderData.getInstance().creation_crystals.size()));
        text_number_of_creation_crystal_owned.setText(String.valueOf(item.numberOfCreationCrystalsOwned));
        text_number_of_creation_crystal_on_wishlist.setText(String.valueOf(item.numberOnCreationCrystalsOnWishlist));
    }
}
