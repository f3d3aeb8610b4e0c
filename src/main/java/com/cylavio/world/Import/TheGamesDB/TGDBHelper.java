/*
 * Fetches one game's XML from TheGamesDB by its tgdb_id and parses it with Jsoup's XML parser.
 * When a Game element is present, it merges that into the game and saves it with PostEvents. Every
 * failure, whether network or parsing, is logged and reported as false.
 */
package com.cylavio.world.Import.TheGamesDB;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.TheGamesDB.Objects.TGDBGame;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * TheGamesDB client for games that still carry a tgdb_id. Blocks on Volley, so it must run off
 * the main thread.
 */
public class TGDBHelper {
    private static final String CLASS_NAME = "TGDBHelper";

    public static String getUrlGame(int tgdbId) {
        return "https://legacy.thegamesdb.net/api/GetGame.php?id=" + tgdbId;
    }

    /**
     * True when the game was found, updated and saved.
     */
    public static boolean updateGameDetail(Game game) {
        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            App.requestQueue.add(new StringVolleyRequest(getUrlGame(game.tgdb_id), null, future, future));

            // Blocks until Volley answers; a failed request throws ExecutionException, which the
            // catch below turns into false.
            Document doc = Jsoup.parse(future.get(), "", Parser.xmlParser());
            Element element = doc.selectFirst("Data > Game");
            // Without a Game element, for example for an unknown id, false is returned and nothing
            // is saved.
            if (element == null) return false;

            // Without baseImgUrl an empty prefix is used, so the box art paths stay relative.
            Element baseImgUrl = doc.selectFirst("Data > baseImgUrl");
            new TGDBGame(element, baseImgUrl != null ? baseImgUrl.text() : "").updateGame(game);
            App.db.saveGame(game, SaveOptions.PostEvents);
            return true;
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }
    }
}
