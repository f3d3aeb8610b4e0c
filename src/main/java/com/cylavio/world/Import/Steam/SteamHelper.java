/*
 * Helpers for importing a Steam library: resolving a profile address to a 64-bit Steam id,
 * building store, image and owned-games URLs, scraping a game's store page, and turning
 * owned-games JSON into a filtered SteamGames list. convertToSteamId64 works with SteamUser,
 * reusing the profile kept in settings before going to the network. Both network calls block the
 * calling thread until a response or error arrives.
 */
package com.cylavio.world.Import.Steam;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Steam.SteamObjects.SteamDetailGame;
import com.cylavio.world.Import.Steam.SteamObjects.SteamGame;
import com.cylavio.world.Import.Steam.SteamObjects.SteamGames;
import com.cylavio.world.Import.Steam.SteamObjects.SteamUser;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SteamHelper {
    private static final String CLASS_NAME = "SteamHelper";

    /**
     * Reduces a profile URL or name to its last path segment after trimming trailing slashes: a
     * value ending in "/id/player/" becomes "player", and a bare "player" comes back unchanged.
     */
    public static String cleanQuery(String query) {
        // Loops so that several trailing slashes are all removed; otherwise the last segment would
        // be empty.
        while (query.endsWith("/")) {
            query = query.substring(0, query.length() - 1);
        }

        int pos = query.lastIndexOf('/');
        if (pos >= 0) {
            query = query.substring(pos + 1);
        }

        return query;
    }

    /**
     * Returns null only for empty input; every other path returns a SteamUser, with errorMessage
     * set when the lookup fails.
     */
    public static SteamUser convertToSteamId64(String steamUrl) {
        if (App.h.isNullOrEmpty(steamUrl)){
            return null;
        }

        String query = SteamHelper.cleanQuery(steamUrl);
        // A 17-digit segment is already an id, so it serves as both id and name and no request is
        // made.
        if (SteamHelper.isSteamId64(query)){
            SteamUser user = new SteamUser();
            user.id = query;
            user.name = query;
            return user;
        }

        // The constructor loads the stored profile; if its custom URL is this query, the stored id
        // is reused and no page is fetched.
        SteamUser result = new SteamUser();
        if (result.isSameUser(query)){
            return result;
        }

        try {
            String url = "https://steamcommunity.com/id/" + query;

            // The future is both listener and error listener, so get() blocks until the page
            // arrives or the request fails, which surfaces as ExecutionException.
            RequestFuture<String> future = RequestFuture.newFuture();
            StringVolleyRequest request = new StringVolleyRequest(url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Referer","http://steamid.co/");
                    headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                    headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.93 Safari/537.36");
                    App.h.logDebug("SteamHelper", "getHeader", "Custom");
                    return headers;
                }
            };
            App.requestQueue.add(request);
            String html = future.get();
            // Without the steamid key in the page there is nothing to extract.
            if (html.indexOf("\"steamid\":\"") < 0) {
                result.errorMessage = "Conversion Error (steamid not found)";
                return result;
            }
            // 11 is the length of the marker "steamid":" including its quotes and colon, so the
            // substring starts at the id's first character and ends at the next quote; the name
            // below uses the 15-character "personaname":" marker the same way.
            result.id = html.substring(html.indexOf("\"steamid\":\"")+11, html.indexOf("\"", html.indexOf("\"steamid\":\"")+11));
            result.name = html.substring(html.indexOf("\"personaname\":\"")+15, html.indexOf("\"", html.indexOf("\"personaname\":\"")+15));
            result.customUrl = query;
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.errorMessage = String.format("Conversion Interrupted Error (%s)", e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.errorMessage = String.format("Conversion Execution Error (%s)", e.getMessage());
        }
        return result;
    }

    public static SteamDetailGame getDetailGame(String id) {
        try {
            // Logs and returns null if the page cannot be fetched; release_date is left unset.
            Document doc = Jsoup.connect(App.standIn(getUrlGameDetail(id))).get();
            SteamDetailGame detailGame = new SteamDetailGame();
            // A selector with no match gives empty text and an empty src rather than null.
            detailGame.description = doc.select(".game_area_description").text();
            detailGame.image_url = doc.select("img.game_header_image").attr("src");
            return detailGame;
        } catch (IOException e) {
            App.h.logException(CLASS_NAME, e);
            return null;
        }
    }

    /**
     * For ID "440" and Hash "abc" this yields a path ending in /apps/440/abc.jpg.
     */
    public static String getImageUrl(String ID, String Hash) {
        return String.format("http://media.steampowered.com/steamcommunity/public/images/apps/%s/%s.jpg",ID, Hash);
    }

    /**
     * Creates and saves a default CODE_STEAM label on first use, so later calls find it in the
     * database.
     */
    public static Label getSteamLabel(){
        Label label = App.db.getLabelByCode("CODE_STEAM");
        if (label == null) {
            label = Label.getDefaultLabel("CODE_STEAM");
            App.db.save(label, SaveOptions.PostEvents);
        }
        return label;
    }

    /**
     * steamIdOrUrl fills the steamid parameter; include_appinfo=1 asks for names and image hashes,
     * which SteamGame reads.
     */
    public static String getUrlForOwnedGames(String steamIdOrUrl) {
        return String.format("http://api.steampowered.com/IPlayerService/GetOwnedGames/v0001/?key=YOUR_STEAM_API_KEY&format=json&steamid=%s&format=xml&include_appinfo=1",steamIdOrUrl);
    }

    /**
     * Same URL as getUrlGameDetail, built from the game's id and logged first.
     */
    public static String getUrlGame(SteamGame game) {
        App.h.logDebug("SteamHelper", "getUrlGame", String.format("http://store.steampowered.com/app/%s/",game.id));
        return String.format("http://store.steampowered.com/app/%s/",game.id);
    }

    public static String getUrlGameDetail(String id) {
        return String.format("http://store.steampowered.com/app/%s/", id);
    }

    /**
     * Matching ignores case, each marker starts with a space, and indexOf > 0 needs text before
     * it: "Portal Demo" is ignored, "Demo Disc" is not, and "Game Demonstration" is ignored
     * because it contains " demo".
     */
    public static boolean isIgnored(String name) {
        if (name.toLowerCase().indexOf(" demo") > 0) {
            return true;
        }
        if (name.toLowerCase().indexOf(" beta") > 0) {
            return true;
        }
        if (name.toLowerCase().indexOf(" dlc pack") > 0) {
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly 17 characters, all digits, the decimal length of a 64-bit Steam id; null,
     * empty or any other length fails.
     */
    public static boolean isSteamId64(String steamUrl) {
        if (App.h.isNullOrEmpty(steamUrl)) {
            return false;
        }
        if (steamUrl.length() != 17) {
            return false;
        }

        for (char element : steamUrl.toCharArray()) {
            if (!Character.isDigit(element)) return false;
        }
        return true;
    }

    /**
     * Throws JSONException when response or its games array is absent.
     */
    public static SteamGames parseAsGameList(JSONObject json) throws JSONException {
        SteamGames games = new SteamGames();
        JSONObject response = json.getJSONObject("response");
        JSONArray list = response.getJSONArray("games");
        for (int i=0;i<list.length();i++) {
            JSONObject element = list.getJSONObject(i);
            SteamGame game = new SteamGame(element);

            // Editions are split off and the " - Steam" suffix removed before the checks, so each
            // game is kept or dropped by its cleaned name.
            ImportHelper.splitEditions(game);
            game.name = game.name.replace(" - Steam", "");
            if (!App.h.isNullOrEmpty(game.name)){
                if (!isIgnored(game.name)) {
                    games.add(game);
                }
            }
        }
        return games;
    }
}
