/*
 * Sends pages from this suite's server through each import helper's parser and checks counts,
 * first names, ratings and last-page flags. get() maps any site URL onto the server by dropping
 * its scheme, and posts a form body when one is given. Helpers that make their own requests and
 * wait for answers run on a worker thread through off(), after startMain() has set up the app. The
 * Steam, Giant Bomb, TheGamesDB and image-search checks then read the fields those helpers fill
 * in.
 */
package com.cylavio.world.online;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Backloggery.BLHelper;
import com.cylavio.world.Import.Backloggery.Objects.BLGames;
import com.cylavio.world.Import.Collectorz.CollectorzHelper;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GoogleImageSearch.GISHelper;
import com.cylavio.world.Import.Itch.ItchHelper;
import com.cylavio.world.Import.Playstation.PsnProfileHelper;
import com.cylavio.world.Import.RFGeneration.RFGenerationHelper;
import com.cylavio.world.Import.Steam.SteamHelper;
import com.cylavio.world.Import.Steam.SteamObjects.SteamGames;
import com.cylavio.world.Import.Steam.SteamObjects.SteamUser;
import com.cylavio.world.Import.TheGamesDB.TGDBHelper;
import com.cylavio.world.Import.VGCollect.VGCollectHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's parsers read the stand-in's pages of the import sites as they read the sites'. */
public class SiteParsersTest extends OnlineTest {

    private String get(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + url.replaceFirst("^https?://", "")).openConnection();
        // setDoOutput(true) turns the request into a POST; the UTF-8 body is written and its
        // stream closed before the response is read.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        // getInputStream throws IOException on an error status, so a page the server does not know
        // fails the test here rather than in a parser.
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    @Test
    public void importPagesParseIntoTheUsersGames() throws Exception {
        BLGames bl = BLHelper.parseGames(get("https://www.backloggery.com/ajax_moregames.php?user=demo&ajid=0", null));
        assertEquals(2, bl.size());
        assertEquals("Kart Rally", bl.get(0).name);
        // ratingOn5 is 4 for the first Backloggery entry, and hasNext false marks the only page.
        assertEquals(4, bl.get(0).ratingOn5);
        assertFalse(bl.hasNext);

        VGCollectHelper.Result vg = VGCollectHelper.parseGames(get(VGCollectHelper.getUrl("demo", 1), null));
        assertEquals(2, vg.games.size());
        assertTrue(vg.is_last);

        // RFGeneration is the only site read through a POST form, which carries the user, the
        // folder and the first result index.
        RFGenerationHelper.Result rf = RFGenerationHelper.parseGames(get(RFGenerationHelper.getUrl(), "name=demo&folder=Collection&firstresult=1"));
        // The message states the rule: two copies of one title count as two games, which gives 3
        // rows.
        assertEquals("two copies are two games", 3, rf.games.size());
        assertTrue(rf.isLast);

        assertEquals(2, ItchHelper.parseGames(get(ItchHelper.getUrl("demo"), null)).size());
        assertEquals("Starfall Odyssey", PsnProfileHelper.parseGames(get(PsnProfileHelper.getUrl(PsnProfileHelper.Type.PS4, "demo", 1), null), PsnProfileHelper.Type.PS4).get(0).name);
        assertEquals(2, CollectorzHelper.parseGames(get(CollectorzHelper.getUrl("demo", 1), null)).size());
    }

    /** The helpers block on the app's queue, whose answers come on the main thread. */
    private static <T> T off(Callable<T> call) throws Exception {
        // The call runs on a new thread while the test thread waits through waitFor on isDone; the
        // assert fails the test if waitFor returns false, and task.get() returns the value or
        // rethrows the call's failure wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        assertTrue(waitFor(task::isDone));
        return task.get();
    }

    @Test
    public void steamProfileUrlToIdAndOwnedGames() throws Exception {
        startMain();
        // The profile URL is resolved to the 64-bit id, the display name and the custom URL part,
        // off the main thread.
        SteamUser user = off(() -> SteamHelper.convertToSteamId64("https://steamcommunity.com/id/demo/"));
        assertEquals("76561198000000001/Demo Player/demo", user.id + "/" + user.name + "/" + user.customUrl);
        assertEquals(2, SteamHelper.parseAsGameList(new JSONObject(get(SteamHelper.getUrlForOwnedGames(user.id), null))).size());
        // Of four apps, two survive: " - Steam" is cut from the name, "Game of the Year Edition"
        // moves into edition, and the Beta entry and the entry with an empty name are left out.
        SteamGames games = SteamHelper.parseAsGameList(new JSONObject("{\"response\":{\"games\":[{\"appid\":1,\"name\":\"Kart Rally - Steam\",\"playtime_forever\":90},"
                + "{\"appid\":2,\"name\":\"Starfall Odyssey Game of the Year Edition\"},{\"appid\":3,\"name\":\"Kart Rally Beta\"},{\"appid\":4,\"name\":\"\"}]}}"));
        assertEquals(2, games.size());
        // play_time keeps playtime_forever as given, 90, and id keeps the appid, 1.
        assertEquals("Kart Rally/1/90", games.get(0).name + "/" + games.get(0).id + "/" + games.get(0).play_time);
        assertEquals("Starfall Odyssey/Game of the Year Edition", games.get(1).name + "/" + games.get(1).edition);
    }

    @Test
    public void giantBombAndTheGamesDbDetailsFillTheGameAndPlatform() throws Exception {
        startMain();
        // The Giant Bomb key is stored in AppSettings before the helper runs.
        AppSettings.setString(AppSettings.GB_API_KEY, "demo-gb-key");
        Game game = new Game();
        game.name = "Starfall";
        game.gb_id = 3100;
        assertTrue(off(() -> GBHelper.updateGameDetail(game)));
        assertEquals("A space opera./Nebula Works/Role-Playing/https://www.giantbomb.com/a/uploads/super/3100.png",
                game.description_short + "/" + game.developers.get(0).name + "/" + game.genres.get(0).name + "/" + game.image_url_large);
        Platform platform = new Platform("PS4");
        platform.gb_id = 146;
        // The platform is saved to App.db before its details are fetched.
        App.db.save(platform, SaveOptions.None);
        assertTrue(off(() -> GBHelper.updatePlatformDetail(platform)));
        // abbreviation, short description and release date are all filled from the platform
        // response.
        assertEquals("PS4/Sony's fourth home console./2013-11-15", platform.abbreviation + "/" + platform.description_short + "/" + platform.release_date);

        Game tgdb = new Game();
        tgdb.name = "Tiny Farm";
        tgdb.tgdb_id = 2001;
        assertTrue(off(() -> TGDBHelper.updateGameDetail(tgdb)));
        // release_date is a Date and is formatted in the default time zone to compare only the
        // day.
        assertEquals("Grow, sell, repeat./2019-04-12/https://legacy.thegamesdb.net/banners/boxart/thumb/2001.jpg",
                tgdb.description + "/" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(tgdb.release_date) + "/" + tgdb.image_url_thumb);
        // The same Game object is reused with id 9, for which the helper returns false.
        tgdb.tgdb_id = 9;
        assertFalse(off(() -> TGDBHelper.updateGameDetail(tgdb)));
    }

    @Test
    public void imageSearchReadsImagesPageByPage() throws Exception {
        startMain();
        // With a null key the helper returns an error result without waiting on the queue, so it
        // is called directly on the test thread.
        assertEquals("No image search API key set.", GISHelper.searchAzureAPIForImages(null, "Starfall", 0).errorMessage);
        GISHelper.SearchResult first = off(() -> GISHelper.searchAzureAPIForImages("demo-key", "Starfall Odyssey", 0));
        assertEquals(6, first.items.size());
        // Page 0 gives 6 items, and getBigUrl swaps t_thumb for t_1080p in the same address.
        assertEquals("https://images.igdb.com/igdb/image/upload/t_thumb/cover-1001.jpg>https://images.igdb.com/igdb/image/upload/t_1080p/cover-1001.jpg",
                first.items.get(0).url + ">" + first.items.get(0).getBigUrl());
        // Page 1 comes back empty, and received("offset=30") confirms that its request asked for
        // offset 30.
        assertTrue(off(() -> GISHelper.searchAzureAPIForImages("demo-key", "Starfall Odyssey", 1)).items.isEmpty());
        assertTrue(received("offset=30"));
    }
}
