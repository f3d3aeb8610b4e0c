/*
 * Seeds a brand, two labels, two platforms and two hardware records straight through the
 * repository, then checks the rules the list and reference screens rely on. The rows built in
 * collection() are shared by all three tests, and App.loadApp must run before any save. The first
 * test reads a console row back with its brand, item count, platforms and label styling. The
 * second narrows the list with filter fragments. The third deletes each kind of reference entry
 * and checks which link rows go and which records stay.
 */
package com.cylavio.world;

import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The repository rules the hardware and reference-list screens rest on, on the real SQLite. */
public class HardwareRulesTest extends AppTest {

    Brand sony;
    Label retro, spare;
    Platform ps5, ps4;
    Hardware console, handheld;

    /**
     * Saves with SaveOptions.None, fails the test when the repository reports false, and returns
     * the same instance so a field can be saved and assigned in one step.
     */
    static <T extends com.cylavio.world.Objects.Data.Base.DataObject> T saved(T o) {
        assertTrue(App.db.save(o, SaveOptions.None));
        return o;
    }

    @Before
    public void collection() {
        // Has to come first, because every later step goes through App.db.
        App.loadApp(RuntimeEnvironment.getApplication());
        sony = saved(new Brand("Sony"));
        // Retro gets non-default colours, flags and marker values before it is saved, so the row
        // test can tell stored values from defaults.
        retro = new Label("Retro");
        retro.background_color = 0xFF112233;
        retro.foreground_color = 0xFFFFFFFF;
        retro.hide_on_view_list = true;
        retro.list_marker_enabled_grid = true;
        retro.list_marker_width_grid = 7;
        retro.list_marker_color_list_small = 0xFF00FF00;
        saved(retro);
        spare = saved(new Label("Spare"));
        ps5 = saved(new Platform("PS5"));
        ps4 = saved(new Platform("PS4"));
        // Console is saved with saveHardware so that its two platforms, its label and its item are
        // stored as links. That gives three HardwarePlatform rows in all, counting Handheld's PS4,
        // and the delete test counts down from that total.
        console = new Hardware();
        console.name = "Console";
        console.brand = sony;
        console.sell_price = 300;
        console.purchased_price = 500;
        console.platforms.add(ps5);
        console.platforms.add(ps4);
        console.labels.add(retro);
        HardwareItem item = new HardwareItem();
        item.hardware = console;
        console.items.add(item);
        assertTrue(App.db.saveHardware(console, SaveOptions.None));
        handheld = new Hardware();
        handheld.name = "Handheld";
        // Handheld has no brand and no purchased_price, which is what the brand and purchase-price
        // filters below tell apart.
        handheld.sell_price = 100;
        handheld.platforms.add(ps4);
        handheld.labels.add(spare);
        assertTrue(App.db.saveHardware(handheld, SaveOptions.None));
    }

    static List<HardwareListViewObject> list(HardwareFilter filter) {
        return App.db.getListHardwares(filter, GroupHardwareBy.none);
    }

    @Test
    public void hardwareRowsParseBackPlatformsBrandItemsAndLabelStrings() {
        // The count stays at 2 for every GroupHardwareBy value, even though Console has two
        // platforms.
        for (GroupHardwareBy by : GroupHardwareBy.values()) assertEquals(2, App.db.getListHardwares(new HardwareFilter(), by).size());
        // The overload that takes an id list narrows the rows to Console alone.
        HardwareListViewObject row = App.db.getListHardwares(new HardwareFilter(), GroupHardwareBy.none,
                java.util.Collections.singletonList(console.id)).get(0);
        assertEquals("Console", row.name);
        assertEquals("Sony", row.brand.name);
        assertEquals(1, row.numberOfItems);
        assertEquals(300f, row.sell_price, 0);
        assertEquals(2, row.platforms.size());
        HardwareListViewObject_Label label = row.labels.get(0);
        assertEquals("Retro", label.name);
        assertEquals(0xFF112233, label.background_color);
        assertEquals(0xFFFFFFFF, label.foreground_color);
        // The flags that were never set read back as false next to the ones that were, so each
        // flag is stored on its own.
        assertTrue(label.hide_on_view_list && !label.hide_on_view_grid);
        assertTrue(label.list_marker_enabled_grid && !label.list_marker_enabled_list);
        assertEquals(7, label.list_marker_width_grid);
        assertEquals(0xFF00FF00, label.list_marker_color_list_small);
    }

    @Test
    public void filterFragmentsNarrowTheHardwareList() {
        HardwareFilter f = new HardwareFilter();
        f.platforms.add(ps4);
        // PS4 alone matches both hardware records.
        assertEquals(2, list(f).size());
        f.platforms.add(ps5);
        f.labels.add(retro);
        f.labels.add(spare);
        f.brands.add(sony);
        // Within one list the entries are alternatives: both labels together match both records.
        // Different lists must all hold, so the Sony brand drops the brandless Handheld. Console
        // matches two platforms and a label but still counts once.
        assertEquals("one row per hardware, however many links match", 1, list(f).size());

        f = new HardwareFilter();
        // Excluding Retro removes Console, which carries it.
        f.labels_excluded.add(retro);
        assertEquals("Handheld", list(f).get(0).name);
        assertEquals(1, list(f).size());

        f = new HardwareFilter();
        // Only Console's 300 lies in 200..400; Handheld's 100 is outside.
        f.sell_price.setValues(200, 400);
        assertEquals("Console", list(f).get(0).name);
        assertEquals(1, list(f).size());
        f = new HardwareFilter();
        // The range starts below zero, so Handheld's unset price counts while Console's 500 does
        // not.
        f.purchase_price.setValues(-1, 100);
        assertEquals(1, list(f).size());

        f = new HardwareFilter();
        // Neither seeded record is a wishlist item.
        f.isWishlistItem = true;
        assertEquals(0, list(f).size());
    }

    @Test
    public void deleteScriptsCleanTheLinkTablesAndKeepTheItems() {
        // The game is linked to every reference kind, and Ann gets a game loan and a hardware
        // loan, so each delete below has link or loan rows to clear.
        Genre rpg = saved(new Genre("RPG"));
        Franchise zelda = saved(new Franchise("Zelda"));
        Developer capcom = saved(new Developer("Capcom"));
        Publisher sega = saved(new Publisher("Sega"));
        Friend ann = saved(new Friend("Ann"));
        Game game = new Game();
        game.name = "Astro";
        game.platform = ps5;
        game.genres.add(rpg);
        game.franchises.add(zelda);
        game.developers.add(capcom);
        game.publishers.add(sega);
        game.labels.add(retro);
        assertTrue(App.db.saveGame(game, SaveOptions.None));
        GameLoan gameLoan = new GameLoan();
        gameLoan.game = game;
        gameLoan.friend = ann;
        gameLoan.start_of_loan = new Date();
        saved(gameLoan);
        HardwareLoan hardwareLoan = new HardwareLoan();
        hardwareLoan.hardware = console;
        hardwareLoan.friend = ann;
        hardwareLoan.start_of_loan = new Date();
        saved(hardwareLoan);

        // Genre is deleted through the generic deleteItem, while the other kinds have their own
        // DataActions methods.
        DataActions.deleteItem(rpg);
        DataActions.deleteFranchise(zelda);
        DataActions.deleteDeveloper(capcom);
        DataActions.deletePublisher(sega);
        DataActions.deleteLabel(retro);
        DataActions.deletePlatform(ps5);
        DataActions.deleteBrand(sony);
        DataActions.deleteFriend(ann);
        // Each deleted entry takes its game link rows and both loan kinds with it.
        for (Class<?> c : new Class<?>[]{Genre.class, Franchise.class, Developer.class, Publisher.class, Friend.class,
                GameGenre.class, GameFranchise.class, GameDeveloper.class, GamePublisher.class, GameLabel.class, GameLoan.class, HardwareLoan.class})
            assertTrue(c.getSimpleName(), App.db.getAll((Class) c).isEmpty());
        // Only Spare's Label and HardwareLabel rows remain. HardwarePlatform drops from 3 to 2
        // once the PS5 links are gone.
        assertEquals(1, App.db.getAll(Label.class).size());
        assertEquals(1, App.db.getAll(HardwareLabel.class).size());
        assertEquals(2, App.db.getAll(HardwarePlatform.class).size());
        Game kept = (Game) App.db.getById(Game.class, game.id);
        // Deleting a platform or brand keeps the game and the hardware and only clears the
        // reference.
        assertNull(kept.platform);
        assertNull(((Hardware) App.db.getById(Hardware.class, console.id)).brand);

        // Deleting Console removes its item and its remaining PS4 link. Handheld's PS4 link stays,
        // leaving 1.
        DataActions.deleteHardware(console);
        assertEquals(1, App.db.getAll(Hardware.class).size());
        assertTrue(App.db.getAll(HardwareItem.class).isEmpty());
        assertEquals(1, App.db.getAll(HardwarePlatform.class).size());
    }
}
