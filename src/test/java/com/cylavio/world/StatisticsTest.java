/*
 * Checks the statistics screen against a known collection. Each test starts the main activity,
 * stores platforms, genres, games, hardware, friends and loans directly through App.db where
 * needed, then opens Statistics from the drawer and reads the card TextViews by id. All data must
 * be saved before the drawer navigation so the screen computes from it. Expected amounts go
 * through money, and chart visibility shows whether a chart has anything to draw.
 */
package com.cylavio.world;

import android.view.View;
import android.widget.TextView;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class StatisticsTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must belong to a text view on the screen
     * currently shown.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Formats to two decimals with the default locale, for example 15 becomes "15.00".
     */
    static String money(float f) {
        return String.format("%.2f", f);
    }

    /**
     * Opens Statistics at once, so it only suits tests that store nothing beforehand.
     */
    static MainActivity statistics() {
        MainActivity main = startMain();
        drawer(main, "Main", "Statistics");
        return main;
    }

    @Test
    public void emptyCollectionCountsZeroAndHidesTheCharts() {
        MainActivity main = statistics();
        // With nothing stored, every count card reads "0" and both totals read 0.00.
        for (int id : new int[]{R.id.text_number_of_games_owned, R.id.text_number_of_dlc, R.id.text_different_hardware,
                R.id.text_owned_physical_items, R.id.text_number_of_games_loaned_total, R.id.text_number_of_hardware_loaned_current})
            assertEquals("0", text(main, id));
        assertEquals(money(0), text(main, R.id.text_purchased_price_hardware_total));
        assertEquals(money(0), text(main, R.id.text_sell_price_games_total));
        // Charts without data are GONE rather than shown empty.
        assertEquals(View.GONE, main.findViewById(R.id.chart_count_per_platform).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chart_count_per_friend).getVisibility());
    }

    @Test
    public void cardsCountOwnedWishlistPricesItemsAndLoans() {
        MainActivity main = startMain();
        Platform ps5 = new Platform("PS5");
        App.db.save(ps5, SaveOptions.None);
        Genre rpg = new Genre("RPG");
        App.db.save(rpg, SaveOptions.None);
        // game already stores A, so the genre added afterwards reaches storage only through the
        // second saveGame; that gives the genre chart an entry.
        Game a = game("A", ps5, false, 10, 4);
        a.genres.add(rpg);
        App.db.saveGame(a, SaveOptions.None);
        // Owned A and B cost 10 and 5, giving a purchase total of 15, and sell for 4 and 0, giving
        // 4. W is on the wishlist, so its 100 and 50 stay out of both totals and it counts only as
        // the one wishlist game.
        game("B", ps5, false, 5, 0);
        game("W", ps5, true, 100, 50);
        Hardware console = new Hardware();
        console.name = "Console";
        console.purchased_price = 200;
        // Two items under one hardware count as one distinct hardware but two physical items,
        // while the 200 purchase price is counted once.
        for (String serial : new String[]{"1", "2"}) {
            HardwareItem item = new HardwareItem();
            item.hardware = console;
            item.serial_number = serial;
            console.items.add(item);
        }
        App.db.saveHardware(console, SaveOptions.None);
        // A second hardware stored this way shows up only in the wishlist hardware count, per the
        // assertions below.
        HardwareTest.hardware("Dream", true);
        Friend ann = new Friend("Ann");
        App.db.save(ann, SaveOptions.None);
        // A hardware loan with no end date counts as current and in the total, giving 1 and 1.
        HardwareLoan lent = new HardwareLoan();
        lent.hardware = console;
        lent.friend = ann;
        lent.start_of_loan = new Date();
        App.db.save(lent, SaveOptions.None);
        // A game loan with both start and end dates counts in the total but not as current, giving
        // 0 and 1.
        GameLoan back = new GameLoan();
        back.game = a;
        back.friend = ann;
        back.start_of_loan = new Date();
        back.end_of_loan = new Date();
        App.db.save(back, SaveOptions.None);

        // Navigation comes after all saves so the screen reads the full set.
        drawer(main, "Main", "Statistics");
        assertEquals("2", text(main, R.id.text_number_of_games_owned));
        assertEquals("1", text(main, R.id.text_number_of_games_wishlist));
        assertEquals(money(15), text(main, R.id.text_purchased_price_games_total));
        assertEquals(money(4), text(main, R.id.text_sell_price_games_total));
        assertEquals("1", text(main, R.id.text_different_hardware));
        assertEquals("1", text(main, R.id.text_different_hardware_on_wishlist));
        assertEquals("2", text(main, R.id.text_owned_physical_items));
        assertEquals(money(200), text(main, R.id.text_purchased_price_hardware_total));
        assertEquals("0", text(main, R.id.text_number_of_games_loaned_current));
        assertEquals("1", text(main, R.id.text_number_of_games_loaned_total));
        assertEquals("1", text(main, R.id.text_number_of_hardware_loaned_current));
        assertEquals("1", text(main, R.id.text_number_of_hardware_loaned_total));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chart_count_per_platform).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chart_count_per_genre).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.chart_count_per_friend).getVisibility());
    }

    /**
     * Saves immediately with SaveOptions.None and returns the stored game, so a caller that
     * changes it afterwards must save it again.
     */
    static Game game(String name, Platform platform, boolean wish, float price, float sell) {
        Game g = new Game();
        g.name = name;
        g.platform = platform;
        g.is_wishlist_item = wish;
        g.purchased_price = price;
        g.sell_price = sell;
        App.db.saveGame(g, SaveOptions.None);
        return g;
    }
}
