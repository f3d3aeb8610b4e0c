/*
 * Opens the search screen on each bottom-navigation tab and checks the row count, the first title,
 * and that tapping the first row ends in the Premium required dialog. tab() starts MainActivity
 * anew, opens search, selects the tab and settles. addFirstNeedsPremium() taps row 0 and looks for
 * the dialog text. Rows come back from texts() with "|" after each title, so startsWith pins the
 * first title exactly.
 */
package com.cylavio.world.online;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tabs Trending, Release date, PS Plus and Games with Gold: searching is free, adding needs premium. */
public class SearchTabsTest extends OnlineTest {

    /**
     * Each call starts a fresh MainActivity, so a later tab switch in the same test is done on the
     * returned screen by hand.
     */
    private SearchGamesActivity tab(int id) {
        SearchGamesActivity search = openSearch(startMain());
        ((BottomNavigationView) search.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        settle();
        return search;
    }

    private void addFirstNeedsPremium(RecyclerView list) {
        list.getChildAt(0).performClick();
        settle();
        assertNotNull(find(dialog().getWindow().getDecorView(), "Premium required"));
    }

    @Test
    public void trendingListsThePopularGamesFirst() {
        SearchGamesActivity search = tab(R.id.by_trending);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        String rows = texts(list);
        assertEquals(rows, 5, list.getAdapter().getItemCount());
        // The "|" after the name keeps a longer title that merely begins with "Kart Rally Deluxe"
        // from passing.
        assertTrue(rows, rows.startsWith("Kart Rally Deluxe|"));
        addFirstNeedsPremium(list);
    }

    @Test
    public void releaseDateTabListsJustReleasedThenUpcoming() {
        SearchGamesActivity search = tab(R.id.by_release_date);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        String rows = texts(list);
        assertEquals(rows, 4, list.getAdapter().getItemCount());
        assertTrue(rows, rows.startsWith("Starfall Odyssey II|"));
        // After the upcoming action the same RecyclerView holds 2 rows instead of 4, with
        // "Starfall Odyssey II" still first.
        search.findViewById(R.id.action_upcoming).performClick();
        settle();
        rows = texts(list);
        assertEquals(rows, 2, list.getAdapter().getItemCount());
        assertTrue(rows, rows.startsWith("Starfall Odyssey II|") && rows.contains("Hollow Depths|"));
        addFirstNeedsPremium(list);
    }

    @Test
    public void playStationPlusAndGamesWithGoldListTheirGames() {
        SearchGamesActivity search = tab(R.id.by_ps_plus);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // texts(list) is called twice, once for the message and once for the check.
        assertTrue(texts(list), texts(list).startsWith("Starfall Odyssey|"));
        assertEquals(2, list.getAdapter().getItemCount());
        addFirstNeedsPremium(list);
        // The premium dialog is dismissed before switching to the next tab, so the next dialog()
        // lookup does not find it again.
        dialog().dismiss();
        ((BottomNavigationView) search.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.by_games_with_gold);
        settle();
        // The list is looked up again after the tab change.
        list = search.findViewById(R.id.recycler_view);
        assertTrue(texts(list), texts(list).startsWith("Hollow Depths|") && texts(list).contains("Arcade Classics Pack|"));
        // The PS Plus request uses the PAL region and page 0; it is looked for anywhere in the log
        // because the Games with Gold request came after it.
        assertTrue(server.log.toString(), server.log.toString().contains("www.gameapi.example/api/data/playstation-plus/PAL?page=0"));
    }
}
