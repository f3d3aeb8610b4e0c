/*
 * Robolectric tests drive MainActivity through the game list. Each test builds the collection with
 * GamesBase helpers, calls settle() after each change so the list refreshes, and then reads the
 * names shown. withWishlist adds one game on top of withGames, and the tests rely on it being the
 * only game outside the owned list. The random pick test checks both the toast for an empty list
 * and the intent that carries the chosen game's id.
 */
package com.cylavio.world.games;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import com.cylavio.world.AppSettings;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The owned list, the wishlist, search, a random game. */
public class GamesListTest extends GamesBase {

    /**
     * Returns the activity from withGames after adding Doom; the assertions below expect Doom only
     * on the wishlist, never in the owned list of three.
     */
    private static MainActivity withWishlist() {
        MainActivity main = withGames();
        game("Doom", null, true);
        settle();
        return main;
    }

    @Test
    public void ownedListShowsOwnedGamesOnly() {
        MainActivity main = withWishlist();
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));
        // The subtitle counts only the owned games, so Doom's row does not raise it to 4.
        assertEquals("3 items", main.getSupportActionBar().getSubtitle().toString());
        assertNotNull(find(list(main).getView(), "PS4"));
    }

    @Test
    public void wishlistTabAndDrawerItemShowTheWishlist() {
        MainActivity main = withWishlist();
        tap(main.findViewById(R.id.bottom_navigation), "Wishlist");
        assertEquals(Arrays.asList("Doom"), shown(main));
        tap(main.findViewById(R.id.bottom_navigation), "Collection");
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));

        // The new drawer setting is read when the activity resumes, so onResume is called by hand
        // before the drawer is opened.
        AppSettings.setBoolean(AppSettings.SHOW_MENU_GAMES_WISHLIST, true);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        settle();
        drawer(main, "Main", "Games Wishlist");
        assertEquals(Arrays.asList("Doom"), shown(main));
        // When the wishlist is opened from the drawer, the bottom navigation is hidden.
        assertFalse(main.findViewById(R.id.bottom_navigation).isShown());
    }

    @Test
    public void searchNarrowsTheList() {
        MainActivity main = withWishlist();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("zel", false);
        settle();
        assertEquals(Arrays.asList("Zelda"), shown(main));
        // An empty query restores the full owned list rather than showing nothing.
        search.setQuery("", false);
        settle();
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));
    }

    @Test
    public void randomGameOpensOneOfTheList() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_pick_random);
        assertEquals("Can't pick a game since the current list has no games", ShadowToast.getTextOfLatestToast());

        // With a single game the random pick can only be Zelda, so the intent's GAME_ID must equal
        // its id.
        int id = game("Zelda", null, false).id;
        settle();
        shadowOf(main).clickMenuItem(R.id.menu_pick_random);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getIntExtra("GAME_ID", 0));
    }
}
