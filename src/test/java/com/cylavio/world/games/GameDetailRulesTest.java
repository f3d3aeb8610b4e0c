/*
 * Pins down rules of the game detail screen by driving GameDetailActivity either from a hand-built
 * intent or through GameDetailTest's helpers. AppSettings values are set before the step that
 * reads them: before the screen opens for a new game's defaults, and before each overflow click
 * for the menu contents. Stored results are read back from App.db, after pausing the controller
 * where an edit has to be written.
 */
package com.cylavio.world.games;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.AppTest;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the game detail jobs rest on: a new game's defaults, stored dates, the wishlist switch. */
public class GameDetailRulesTest extends AppTest {

    @Test
    public void aNewGameTakesItsListPlatformAndRegionFromTheIntentAndSettings() {
        // startMain runs for its app and database setup only; the detail is then built straight
        // from a hand-made intent rather than from the main screen.
        startMain();
        Platform p = new Platform("Switch");
        App.db.save(p, SaveOptions.None);
        // Region 2 and a hidden wishlist tab are set first; the intent marks the list as Wishlist
        // and names the platform, and the new game must adopt both.
        AppSettings.setInt("MY_REGION", 2);
        AppSettings.setBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra(GameDetailActivity.OWNAGE_STATE, "Wishlist").putExtra(GameDetailActivity.SELECTED_PLATFORM_ID, p.id);
        GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, i).setup().get();
        settle();
        ((TextView) a.findViewById(R.id.edit_title)).setText("Zelda");
        // With the wishlist tab hidden, creating asks no list question, and the list comes from
        // the intent instead.
        a.findViewById(R.id.action_create).performClick();
        settle();
        assertNull("no list question without the wishlist tab", dialog());
        // The only stored game is the one just created, so index 0 is safe to read.
        Game s = (Game) App.db.getAll(Game.class).get(0);
        assertTrue(s.is_wishlist_item);
        assertEquals(p.id, s.platform.id);
        assertEquals(2, s.region_id);
    }

    @Test
    public void aPickedDateIsStoredWithoutItsLabel() {
        MainActivity main = startMain();
        Game g = GameDetailTest.game("Halo", false);
        ActivityController<GameDetailActivity> ctl = GameDetailTest.detail(main, g.id);
        GameDetailActivity a = ctl.get();
        // The expected value is built with the same year-month-day constructor, so both sides are
        // the same local midnight; the last argument is the label shown in brackets after the
        // date.
        a.refreshDate(new Date(120, 2, 15), a.findViewById(R.id.text_release_date), a.findViewById(R.id.image_remove_release_date), "released");
        assertTrue(((TextView) a.findViewById(R.id.text_release_date)).getText().toString().endsWith(" (released)"));
        // Pausing stores the date, which must equal the picked value without the label text that
        // the field displays.
        ctl.pause();
        assertEquals(new Date(120, 2, 15), GameDetailTest.stored(g.id).release_date);
    }

    @Test
    public void moveIsOfferedOnlyWithTheWishlistTab() {
        MainActivity main = startMain();
        Game g = GameDetailTest.game("Halo", false);
        AppSettings.setBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", false);
        GameDetailActivity a = GameDetailTest.detail(main, g.id).get();
        // With the tab hidden the move item exists in the menu but is not visible; the popup is
        // dismissed before the second overflow click.
        a.findViewById(R.id.action_overflow).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(pm.getMenu().findItem(R.id.menu_move_to_collection).isVisible());
        pm.dismiss();
        AppSettings.setBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", true);
        a.findViewById(R.id.action_overflow).performClick();
        // The menu is rebuilt on this click with the tab shown, and for an owned game the item
        // reads "Move to wishlist".
        assertEquals("Move to wishlist", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_move_to_collection).getTitle().toString());
    }
}
