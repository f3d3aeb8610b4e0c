/*
 * Drives the search screen against the server used by these tests. The private search() helper
 * types a query, presses search and hands back the result list, and each test then acts on the
 * first row. Adding a row to Collection must leave a game in App.db with the IGDB id and platform
 * from the detail request. A row's detail button plus a platform choice must start
 * GameDetailActivity. The import menu item must hand its result back to MainActivity, which then
 * offers the import choices.
 */
package com.cylavio.world.online;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S-8 add results, S-9 open a result as a game detail, S-10 jump to import. */
public class SearchAddTest extends OnlineTest {

    /**
     * Sets the text, clicks search and calls settle() before any view is read; the string from
     * texts(list) is dropped here, so callers get only the list.
     */
    private RecyclerView search(SearchGamesActivity search, String text) {
        ((EditText) search.findViewById(R.id.edit_search_text)).setText(text);
        search.findViewById(R.id.button_search).performClick();
        settle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        texts(list);
        return list;
    }

    @Test
    public void anAddedResultIsSavedWithItsDetails() {
        SearchGamesActivity search = openSearch(startMain());
        // Tapping the row body, not its detail button, starts the add flow, whose target dialog
        // offers Collection.
        search(search, "kart").getChildAt(0).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Collection");
        Game game = App.db.getGameByName("Kart Rally Deluxe");
        assertNotNull(game);
        assertEquals(1003, game.igdb_id);
        assertEquals("Nintendo Switch", game.platform.name);
        // The whole log is the failure message, so a missing detail request prints every URL that
        // was asked for; the query is URL-encoded, "games%2F1003" being "games/1003".
        assertTrue(server.log.toString(), server.log.toString().contains("api/data/igdb?options=games%2F1003"));
    }

    @Test
    public void aResultOpensAsAGameDetailOnThePlatformPicked() {
        SearchGamesActivity search = openSearch(startMain());
        // The "=" is typed as part of the query; this time the row's detail button is clicked
        // instead of the row.
        search(search, "=starfall odyssey").getChildAt(0).findViewById(R.id.action_open_detail).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "PlayStation 4");
        GameDetailActivity detail = next(GameDetailActivity.class);
        // The started activity carries the game in string form under GAME_OBJECT, and only its
        // name is checked.
        assertTrue(detail.getIntent().getStringExtra("GAME_OBJECT").contains("Starfall Odyssey"));
    }

    @Test
    public void importInTheSearchMenuOpensTheImportScreen() {
        MainActivity main = startMain();
        // Both storage permissions are granted on the application before the menu item is clicked.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchGamesActivity search = openSearch(main);
        shadowOf(search).clickMenuItem(R.id.menu_import);
        // Robolectric does not deliver a finished activity's result to its caller, so the search
        // screen's result code and intent are passed to MainActivity by hand; the request intent
        // only names the class.
        shadowOf(main).receiveResult(new Intent(main, SearchGamesActivity.class), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The import choices are looked for in the dialog that is showing after the result reaches
        // MainActivity.
        assertNotNull("import choices", find(dialog().getWindow().getDecorView(), "Import Backloggery games"));
    }
}
