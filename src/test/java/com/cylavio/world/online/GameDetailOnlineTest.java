/*
 * Checks the online parts of GameDetailActivity against the server that OnlineTest provides. Each
 * test saves a Game with a name, a platform and an igdb id. It opens the detail screen for that
 * game's id and then waits for cards, toasts or started activities to appear. all() flattens the
 * screen's text so card contents can be matched as one string. Tests that need a second game call
 * open() directly, without restarting the main screen.
 */
package com.cylavio.world.online;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GameValueNow.GameValueNowHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online parts of a game's detail screen. */
public class GameDetailOnlineTest extends OnlineTest {

    /**
     * Starts the main screen first, then opens the detail screen for a newly saved game.
     */
    protected GameDetailActivity detail(String name, String platform, int igdbId) {
        startMain();
        return open(name, platform, igdbId);
    }

    private GameDetailActivity open(String name, String platform, int igdbId) {
        Game game = new Game();
        game.name = name;
        game.igdb_id = igdbId;
        game.platform = new Platform(platform);
        // Saving gives the game the id that is read on the next line and passed as the intent
        // extra.
        App.db.saveGame(game, SaveOptions.None);
        Intent intent = new Intent(App.context, GameDetailActivity.class).putExtra(GameDetailActivity.GAME_ID, game.id);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the checks run.
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /**
     * Walks the view tree depth-first and appends every TextView's text, including buttons and
     * edit fields, followed by '|'. An empty field therefore shows as "||", as in
     * "PRICES||USD||USD|".
     */
    static String all(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(all(((android.view.ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void cardsShowPlayTimesScoreAndPrices() {
        GameDetailActivity detail = detail("Starfall Odyssey", "PlayStation 4", 1001);
        View screen = detail.getWindow().getDecorView();
        assertTrue(all(screen), all(screen).contains("HOW LONG TO BEAT|Main story|25 h|Main + extra|35 h|Completionist|50 h|Combined|30 h|"));
        // The Metacritic card fills in later than the others, so the test polls for it; on failure
        // it prints the server log.
        boolean scored = waitFor(() -> all(screen).contains("METACRITIC|Score|87|Platform|Playstation 4|"));
        assertTrue(server.log + all(screen), scored);
        assertTrue(all(screen), all(screen).contains("PRICES||USD||USD|"));
        // The prices start empty and are filled only by this reload, with 14.99 loose and 22.50
        // complete.
        detail.findViewById(R.id.action_reload_loose_complete).performClick();
        settle();
        assertEquals("14.99", ((TextView) detail.findViewById(R.id.edit_loose_price)).getText().toString());
        assertEquals("22.50", ((TextView) detail.findViewById(R.id.edit_complete_price)).getText().toString());
        // A result without one of the values keeps the other.
        GameValueNowHelper.Result loose = GameValueNowHelper.parseGamesAsJson("{\"searchResults\":{\"bestMatchList\":[{\"title\":\"Starfall Odyssey\","
                + "\"loose_value\":9.5}],\"goodMatchList\":[],\"okMatchList\":[]}}").get(0);
        // With only "loose_value" present, completeValue stays null while looseValue is 9.5.
        assertEquals("null 9.5", loose.completeValue + " " + loose.looseValue);
    }

    /**
     * Opens the overflow popup and calls its click listener directly with the wanted item, then
     * settles.
     */
    private void menu(GameDetailActivity detail, int id) {
        detail.findViewById(R.id.action_overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        settle();
    }

    @Test
    public void redownloadReplacesTheInfoWithTheOnlineOne() {
        GameDetailActivity detail = detail("Starfall Odyssey", "PlayStation 4", 1001);
        menu(detail, R.id.menu_redownload);
        assertTrue(waitFor(() -> "Info reloaded for 'Starfall Odyssey'".equals(ShadowToast.getTextOfLatestToast())));
        // The igdb request carries its options URL-encoded, so "games/1001?fields=" appears as
        // "games%2F1001%3Ffields%3D".
        assertTrue(received("api/data/igdb?options=games%2F1001%3Ffields%3D"));
        // The toast is cleared so the second wait cannot match the first reload's toast.
        ShadowToast.reset();
        menu(detail, R.id.menu_redownload);
        assertTrue(waitFor(() -> "Info reloaded for 'Starfall Odyssey'".equals(ShadowToast.getTextOfLatestToast())));
        int id = App.db.getGameByName("Starfall Odyssey").id;
        assertEquals("Nebula Works", App.db.getDevelopersByGameId(id).asString());
        assertEquals("Orbit Publishing", App.db.getPublishersByGameId(id).asString());

        // An id that the service no longer knows leaves the stored game as it was.
        GameDetailActivity lost = open("Lost Game", "PC", 999999);
        ShadowToast.reset();
        menu(lost, R.id.menu_redownload);
        assertTrue(waitFor(() -> "Info reloaded for 'Lost Game'".equals(ShadowToast.getTextOfLatestToast())));
        // The same success toast appears, yet the unknown id leaves the stored igdb_id at 999999.
        assertEquals(999999, App.db.getGameByName("Lost Game").igdb_id);
    }

    @Test
    public void imageSearchIsForProAndTheWebButtonsOpenTheBrowser() {
        GameDetailActivity detail = detail("Kart Rally Deluxe", "Nintendo Switch", 1003);
        menu(detail, R.id.menu_change_image);
        tap(dialog().getWindow().getDecorView(), "Image Search");
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.fab_youtube).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The game name becomes a YouTube search query with spaces encoded as '+'.
        assertEquals("https://www.youtube.com/results?search_query=Kart+Rally+Deluxe", browser.getDataString());
    }

    @Test
    public void shareToTheCloudOpensTheSharedGameOrSaysWhyNot() {
        GameDetailActivity detail = detail("Hollow Depths", "PC", 1004);
        detail.findViewById(R.id.action_share_clevergamer).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.edit_private_key)).setText("wrong-key");
        tap(dialog().getWindow().getDecorView(), "Share To Cloud");
        assertTrue(waitFor(() -> "Failed: Unknown private key.".equals(ShadowToast.getTextOfLatestToast())));
        AppSettings.savePref("CLEVER_GAMER_PRIVATE_KEY", "demo-key");
        // Once a key is saved, sharing opens the shared-game page straight away, and the page
        // address holds the key and the game's id.
        detail.findViewById(R.id.action_share_clevergamer).performClick();
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals("https://www.gameapi.example/share/demo-key/" + App.db.getGameByName("Hollow Depths").id, shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
