/*
 * Exercises the import screens against a ServiceStandIn server loaded from the online-data.json
 * resource, with one server started and stopped around each test. Each test drives MainActivity
 * the same way: it picks an import source, submits a user name in the search field, lets pending
 * work settle, and then checks the listed rows, the status line, the games stored in App.db or the
 * requests in the server log. The server's address reaches the code under test through the
 * "standin.url" system property, which is set only while a test runs.
 */
package com.cylavio.world.imports;

import android.widget.SearchView;

import com.cylavio.standin.ServiceStandIn;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The imports from a profile on a site, read through the stand-in server; and "match all" through the search-for-import. */
@Config(qualifiers = "w480dp-h1600dp")
public class ImportOnlineTest extends ImportBase {
    /**
     * Replaced before every test; its log keeps the request paths that tests check.
     */
    private ServiceStandIn server;

    @Before
    public void standIn() throws Exception {
        // The whole JSON resource is read as UTF-8 text and handed to the server;
        // try-with-resources closes the stream even if start fails.
        try (InputStream in = getClass().getResourceAsStream("/online-data.json")) {
            server = ServiceStandIn.start(new String(in.readAllBytes(), StandardCharsets.UTF_8), 0);
        }
        // Set only after the server is running, so the address it publishes is its real one.
        System.setProperty("standin.url", server.url());
    }

    @After
    public void stop() {
        // The property is cleared before the server stops, so a stale address does not carry over
        // into the next test.
        System.clearProperty("standin.url");
        server.stop();
    }

    /**
     * setQuery with submit set to true runs the search at once; returning the same activity lets
     * one activity be reused across sources and calls be chained.
     */
    static MainActivity profile(MainActivity main, String source, String user) {
        openImport(main, source);
        ((SearchView) main.findViewById(R.id.searchView)).setQuery(user, true);
        settle();
        return main;
    }

    @Test
    public void steamVanityNameToOwnedGamesAndMatchAll() throws Exception {
        MainActivity main = profile(startMain(), "Import Steam games", "demo");
        // The "demo" name is not a numeric id, yet it still yields the owned games.
        assertEquals("[Starfall Odyssey, Tiny Farm Stories]", rows(main).toString());
        // "Match all" works through every listed row; the log check below shows each title sent
        // lowercased and URL-encoded, e.g. "Starfall Odyssey" as "starfall%20odyssey".
        tap(main.findViewById(R.id.layout_actions), "Match all");
        settle();
        assertEquals("0 to do, 2 imported, 0 failed", info(main));
        assertEquals("[Starfall Odyssey@PC#, Tiny Farm Stories@PC#]", games().toString());
        assertTrue(server.log.toString().contains("/api/data/search-for-import?q=starfall%20odyssey"));
    }

    @Test
    public void eachSiteReadsItsProfile() throws Exception {
        MainActivity main = startMain();
        // Each pair holds the source label to tap and the expected rows; RF Generation lists Kart
        // Rally twice, so duplicate entries stay separate rows.
        String[][] sites = {
                {"Import Backloggery games", "[Kart Rally, Starfall Odyssey]"}, {"Import Itch.io games", "[Hollow Depths, Tiny Farm Stories]"},
                {"Import Playstation 4 games", "[Starfall Odyssey]"}, {"Import Playstation 5 games", "[Starfall Odyssey II]"},
                {"Import RF Generation games", "[Kart Rally, Kart Rally, Starfall Odyssey]"}, {"Import VGCollect games", "[Kart Rally, Starfall Odyssey]"},
                {"Import Desura games", "[Tiny Farm Stories]"}};
        // The label doubles as the assertion message, so a failure names its site.
        for (String[] site : sites)
            assertEquals(site[0], site[1], rows(profile(main, site[0], "demo")).toString());
        // A name whose bracket the site cut off stays whole, with no region or edition taken out.
        assertEquals("Tower [Limited", App.h.extractBetween("Tower [Limited", '[', ']').remain);
    }

    @Test
    public void unknownProfiles() throws Exception {
        MainActivity main = startMain();
        // Each source reports an unknown user differently; only the start of the status line is
        // compared.
        String[][] sources = {{"Import Steam games", "Conversion Execution Error"}, {"Import Backloggery games", "User not found."},
                {"Import Itch.io games", "Strange response. Check user or try again."}, {"Import Playstation 3 games", "Could not find games via PsnProfile."},
                {"Import RF Generation games", "No games found."}, {"Import VGCollect games", "Strange response. Check user or try again."},
                {"Import Desura games", "Invalid user"}};
        for (String[] source : sources) {
            profile(main, source[0], "nobody");
            // Both the message and the row list must hold, so a source that shows an error yet
            // leaves rows behind still fails.
            assertTrue(source[0] + ": " + info(main), info(main).startsWith(source[1]) && rows(main).isEmpty());
        }
    }

    @Test
    public void collectorzCollectionSkipsHardwareAndKeepsTheWishlist() throws Exception {
        MainActivity main = profile(startMain(), "Import Collectorz games", "demo");
        assertEquals("[Hollow Depths, Kart Rally]", rows(main).toString());
        createAll(main);
        // Only the two game rows become games, each with its own platform.
        assertEquals("[Hollow Depths@PC*, Kart Rally(Deluxe)@Switch]", games().toString());
    }

    @Test
    public void howLongToBeatListsBecomeLabelsWithRatingPlaytimeAndDlc() throws Exception {
        // An unknown user leaves the list empty first; the same activity then loads the real
        // profile.
        MainActivity main = profile(startMain(), "Import HowLongToBeat games", "nobody");
        assertTrue(rows(main).isEmpty() && info(main).equals("No games found."));
        profile(main, "Import HowLongToBeat games", "demo");
        assertEquals("[Hollow Depths, Kart Rally, Starfall Odyssey (1 dlc), Tiny Farm Stories]", rows(main).toString());
        createAll(main);
        List<String> imported = new ArrayList<>();
        // Each game is written as name, rating, playtime in minutes, then its labels and DLC
        // names, e.g. "Starfall Odyssey 80% 750m [Playing, dlc Lost Moons]".
        for (Game g : App.db.<Game>getAll(Game.class)) {
            List<String> extra = new ArrayList<>();
            for (Label l : App.db.getLabelsByGameId(g.id)) extra.add(l.name);
            for (GameDLC d : App.db.getGameDLCByGameId(g.id)) extra.add("dlc " + d.name);
            imported.add(g.name + " " + g.user_rating + "% " + g.playtime + "m " + extra);
        }
        assertEquals("[Hollow Depths 0% 0m [Backlog], Kart Rally 90% 1200m [Story Completed], "
                + "Starfall Odyssey 80% 750m [Playing, dlc Lost Moons], Tiny Farm Stories 40% 45m [Retired]]", imported.toString());
    }

    @Test
    public void xboxStaysDisabled() throws Exception {
        MainActivity main = startMain();
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(androidx.core.view.GravityCompat.START, false);
        settle();
        tap(main.findViewById(R.id.navigationmenu), "Import");
        tap(dialog().getWindow().getDecorView(), "Import Xbox One games");
        assertEquals("Because of changes to xapi this is currently disabled. We are looking into options.", ShadowToast.getTextOfLatestToast());
        // The next start does not reopen a screen that shows nothing.
        assertEquals("GameOwned", AppSettings.getString("MAIN_DISPLAYVIEW_VIEWTYPE", "GameOwned"));

        // The import chooser, open while the screen is recreated as on a rotation, comes back.
        tap(main.findViewById(R.id.navigationmenu), "Import");
        // Recreating while the chooser is open must bring it back after settling.
        main.recreate();
        settle();
        assertNotNull(dialog());
    }
}
