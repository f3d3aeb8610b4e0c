package com.cylavio.world.online;

import com.cylavio.world.Import.Backloggery.BLHelper;
import com.cylavio.world.Import.Backloggery.Objects.BLGames;
import com.cylavio.world.Import.Collectorz.CollectorzHelper;
import com.cylavio.world.Import.Itch.ItchHelper;
import com.cylavio.world.Import.Playstation.PsnProfileHelper;
import com.cylavio.world.Import.RFGeneration.RFGenerationHelper;
import com.cylavio.world.Import.VGCollect.VGCollectHelper;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's parsers read the stand-in's pages of the import sites as they read the sites'. */
public class SiteParsersTest extends OnlineTest {

    private String get(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + url.replaceFirst("^https?://", "")).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    @Test
    public void importPagesParseIntoTheUsersGames() throws Exception {
        BLGames bl = BLHelper.parseGames(get("https://www.backloggery.com/ajax_moregames.php?user=demo&ajid=0", null));
        assertEquals(2, bl.size());
        assertEquals("Kart Rally", bl.get(0).name);
        assertEquals(4, bl.get(0).ratingOn5);
        assertFalse(bl.hasNext);

        VGCollectHelper.Result vg = VGCollectHelper.parseGames(get(VGCollectHelper.getUrl("demo", 1), null));
        assertEquals(2, vg.games.size());
        assertTrue(vg.is_last);

        RFGenerationHelper.Result rf = RFGenerationHelper.parseGames(get(RFGenerationHelper.getUrl(), "name=demo&folder=Collection&firstresult=1"));
        assertEquals("two copies are two games", 3, rf.games.size());
        assertTrue(rf.isLast);

        assertEquals(2, ItchHelper.parseGames(get(ItchHelper.getUrl("demo"), null)).size());
        assertEquals("Starfall Odyssey", PsnProfileHelper.parseGames(get(PsnProfileHelper.getUrl(PsnProfileHelper.Type.PS4, "demo", 1), null), PsnProfileHelper.Type.PS4).get(0).name);
        assertEquals(2, CollectorzHelper.parseGames(get(CollectorzHelper.getUrl("demo", 1), null)).size());
    }
}
