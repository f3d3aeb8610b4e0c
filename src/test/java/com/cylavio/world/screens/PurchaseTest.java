/*
 * Checks the purchase screen and the product gates with no billing store present, and the
 * home-screen shortcuts of the detail screens. The first test walks every buy button, a failed
 * purchase, restore, the details dialog and the pro app link. The second writes owned products
 * straight into preferences and reloads App.products to see which unlocks follow. The third pins
 * game and hardware shortcuts through the detail overflow menu and reads them back from
 * ShortcutManager.
 */
package com.cylavio.world.screens;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.Button;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.GameGuides.GameGuideHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Products;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.Detail.HardwareDetailActivity;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends ScreenTest {

    /**
     * The six buy buttons, whose label must read "Buy" while nothing is owned.
     */
    private static final int[] BUY = {R.id.button_buy_premium, R.id.button_buy_game_guides, R.id.button_buy_amiibo,
            R.id.button_buy_disney_infinity, R.id.button_buy_lego_dimensions, R.id.button_buy_skylanders};

    @Test
    public void withoutAStoreEveryProductStaysUnpaid() {
        MainActivity main = startMain();
        main.findViewById(R.id.action_coin).performClick();
        settle();
        InAppPurchaseActivity iap = open(InAppPurchaseActivity.class).get();
        for (int id : BUY) assertEquals("Buy", ((Button) iap.findViewById(id)).getText().toString());
        // With no store, a purchase ends in the Purchase failed dialog.
        iap.findViewById(R.id.button_buy_game_guides).performClick();
        settle();
        assertNotNull(find(dialog().getWindow().getDecorView(), "Purchase failed."));
        tap(dialog().getWindow().getDecorView(), "OK");
        iap.findViewById(R.id.button_buy_restore).performClick();
        settle();
        // Restore leaves the preference empty and game guides locked.
        assertEquals("", AppSettings.getPref("DONKEY_URINATING", ""));
        assertFalse(App.products.hasGameGuidesUnlocked());
        tap(iap.findViewById(R.id.action_open_details_premium), "Details");
        assertNotNull(find(dialog().getWindow().getDecorView(), "PREMIUM"));
        tap(dialog().getWindow().getDecorView(), "OK");
        tap(iap.findViewById(R.id.scrollView), "Download the premium app");
        assertEquals("market://details?id=com.cylavio.world.pro",
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachGateHoldsUntilItsOwnProductIsBought() {
        startMain();
        assertFalse(App.h.isProInstalled());
        assertFalse(App.products.hasPremium());
        assertFalse(GameGuideHelper.isAdFree());
        // The preference holds the hashCodes of product ids joined by ":". After reload(), premium
        // and game guides count as owned, which also makes guides ad-free, while the four figure
        // products stay locked and the pro app still counts as not installed.
        AppSettings.savePref("DONKEY_URINATING", Products.ProductIdPremium.hashCode() + ":" + Products.ProductIdGameGuides.hashCode());
        App.products.reload();
        assertTrue(App.products.hasPremium());
        assertTrue(GameGuideHelper.isAdFree());
        assertFalse(App.products.hasAmiiboUnlocked());
        assertFalse(App.products.hasSkylandersUnlocked());
        assertFalse(App.products.hasDisneyInfinityUnlocked());
        assertFalse(App.products.hasLegoDimensionsUnlocked());
        assertFalse(App.h.isProInstalled());
    }

    private static ShortcutInfo pinned(String label) {
        // contentEquals compares against the CharSequence short label; the first match wins and no
        // match fails the test.
        for (ShortcutInfo s : pins()) if (label.contentEquals(s.getShortLabel())) return s;
        throw new AssertionError("no shortcut " + label);
    }

    private static void addToHomeScreen(android.app.Activity detail) {
        await(() -> detail.findViewById(R.id.action_overflow).isShown());
        detail.findViewById(R.id.action_overflow).performClick();
        // Pins are counted before the menu action, so the wait ends only once one more shortcut is
        // pinned.
        int pins = pins().size();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_add_to_homescreen, 0);
        await(() -> pins().size() > pins);
    }

    private static List<ShortcutInfo> pins() {
        // Reads the pinned shortcuts from Robolectric's ShortcutManager on the application
        // context.
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void shortcutsOpenTheirGameAndHardwareButTheListOneIsPro() {
        MainActivity main = startMain();
        Game game = new Game();
        game.name = "Zelda";
        App.db.saveGame(game, SaveOptions.None);
        Hardware console = new Hardware();
        console.name = "Console";
        App.db.saveHardware(console, SaveOptions.None);

        App.h.openGameDetailByGameId(main, game.id);
        addToHomeScreen(open(GameDetailActivity.class).get());
        Intent intent = pinned("Zelda").getIntent();
        // The pinned intent carries the game id under GAME_ID, and getIntExtra gives 0 if the
        // extra is missing.
        assertEquals(game.id, intent.getIntExtra(GameDetailActivity.GAME_ID, 0));
        // A new detail activity started from the pinned intent must show the game's name, so the
        // shortcut is shown to open that game.
        GameDetailActivity shown = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        await(() -> find(shown.getWindow().getDecorView(), "Zelda") != null);

        // The hardware detail screen is built with the "HARDWARE_ID" extra, and its pinned intent
        // must carry the same id under that key.
        addToHomeScreen(Robolectric.buildActivity(HardwareDetailActivity.class, new Intent(main, HardwareDetailActivity.class).putExtra("HARDWARE_ID", console.id)).setup().get());
        assertEquals(console.id, pinned("Console").getIntent().getIntExtra("HARDWARE_ID", 0));

        // The list shortcut on main is gated by the pro key, and without it a toast asks for that
        // purchase.
        main.findViewById(R.id.text_add_homescreen_shortcut).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase the PRO KEY"));
    }
}
