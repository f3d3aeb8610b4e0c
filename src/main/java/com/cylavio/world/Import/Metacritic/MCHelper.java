/*
 * Looks up Metacritic scores by fetching its search result pages and matching each result's title
 * and platform against the requested game. getScores sends each page request through the shared
 * Volley queue and blocks on a RequestFuture. It parses the HTML with jsoup and returns the first
 * result matching both name and platform or, failing that, the first name-only match. queryWebsite
 * wraps it and turns its exceptions into null, and query delegates to queryWebsite. getSearchUrl
 * builds a browsable search link from a platform id using the static code table.
 */
package com.cylavio.world.Import.Metacritic;

import android.net.Uri;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Metacritic.Objects.MCGameInfo;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.Hashtable;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MCHelper {
    private static final String CLASS_NAME = "MCHelper";

    /**
     * Sentinel score value that isResult treats as no result, the same as zero or negatives.
     */
    public static final int NO_RESULT = 999;
    /**
     * Platform names keyed by platform id, with several ids sharing one name. Keys are cast to
     * long so they box to Long, so lookups must also pass a Long or they will not match.
     */
    private static Hashtable<Long, String> from_gb_id_2_mc_name = new Hashtable<Long, String>() {{
        put((long) 32, "xbox");
        put((long) 20, "xbox-360");
        put((long) 86, "xbox-360");
        put((long) 145, "xbox-one");

        put((long) 22, "playstation");
        put((long) 19, "playstation-2");
        put((long) 35, "playstation-3");
        put((long) 88, "playstation-3");
        put((long) 146, "playstation-4");
        put((long) 18, "psp");
        put((long) 116, "psp");
        put((long) 143, "playstation-vita");
        put((long) 129, "playstation-vita");

        put((long) 94, "pc");

        put((long) 101, "nintendo-64");
        put((long) 43, "nintendo-64");
        put((long) 23, "gamecube");
        put((long) 36, "wii");
        put((long) 87, "wii");
        put((long) 139, "wii-u");
        put((long) 4, "game-boy-advance");
        put((long) 52, "ds");
        put((long) 138, "3ds");
        put((long) 156, "3ds");
        put((long) 117, "3ds");

        put((long) 37, "dreamcast");

        put((long) 121, "ios");
        put((long) 72, "ios");
        put((long) 96, "ios");
    }};

    /**
     * URL fragments per platform id, inserted after "plats" in getSearchUrl's advanced search URL;
     * the same Long-key rule applies.
     */
    private static Hashtable<Long, String> from_gb_id_2_mc_code = new Hashtable<Long, String>() {{
        put((long) 32, "%5B12%5D");
        put((long) 20, "%5B2%5D");
        put((long) 86, "%5B2%5D");
        put((long) 145, "%5B80000%5D");

        put((long) 22, "%5B10%5D");
        put((long) 19, "%5B6%5D");
        put((long) 35, "%5B1%5D");
        put((long) 88, "%5B1%5D");
        put((long) 146, "%5B72496%5D");
        put((long) 18, "%5B7%5D");
        put((long) 116, "%5B7%5D");
        put((long) 143, "%5B67365%5D");
        put((long) 129, "%5B67365%5D");

        put((long) 94, "%5B3%5D");

        put((long) 101, "%5B14%5D");
        put((long) 43, "%5B14%5D");
        put((long) 23, "%5B13%5D");
        put((long) 36, "%5B8%5D");
        put((long) 87, "%5B8%5D");
        put((long) 139, "%5B68410%5D");
        put((long) 4, "%5B11%5D");
        put((long) 52, "%5B4%5D");
        put((long) 138, "%5B16%5D");
        put((long) 156, "%5B16%5D");
        put((long) 117, "%5B16%5D");

        put((long) 37, "%5B15%5D");

        put((long) 121, "%5B9%5D");
        put((long) 72, "%5B9%5D");
        put((long) 96, "%5B9%5D");
    }};

    // Searches metacritic for the game on the given platform and returns the found game info
    public static MCGameInfo getScores(String gamename, String platform_name) throws ExecutionException, InterruptedException {
        MCGameInfo result = null;
        // Slashes are removed and the rest is URL encoded, so spaces become %20.
        String gamenameEncoded = Uri.encode(gamename.replace("/", ""));
        // Names for the requested platform; each found platform is compared against this list.
        String[] gb_platform_names = ImportHelper.getGBPlatform(platform_name);

        // Fetches at most five result pages, numbered 0 to 4.
        for(int i=0; i<5; i++)
        {
            String url = String.format("https://www.metacritic.com/search/%s/?page=%s&category=13", gamenameEncoded, i);
            RequestFuture<String> rfuture = RequestFuture.newFuture();
            // The future is both listener and error listener, so get() below blocks this thread
            // until the page arrives and throws ExecutionException if the request fails.
            App.requestQueue.add(new StringVolleyRequest(url, null, rfuture, rfuture));
            // Call for the data
            String html = rfuture.get();
            Document doc = Jsoup.parse(html);

            Elements games = doc.select(".c-pageSiteSearch-results-item");
            for(Element row: games)
            {
                String gamename_found = row.select(".u-text-overflow-ellipsis p").text();
                String platform_name_found = row.select(".u-text-overflow-ellipsis>span>strong").text();
                // The found platform label is normalized to its first mapped name so it can be
                // compared with the requested platform's names; unmapped labels are kept as shown.
                String[] gb_platform_names_found = ImportHelper.getGBPlatform(platform_name_found);
                if(gb_platform_names_found != null && gb_platform_names_found.length > 0)
                {
                    platform_name_found = gb_platform_names_found[0];
                }

                // A name and platform match wins at once, even over a name-only fallback stored
                // from an earlier row or page.
                if(ImportHelper.isMatch(gamename, gamename_found) && App.h.contains(gb_platform_names, platform_name_found))
                {
                    result = new MCGameInfo();
                    result.title = gamename_found;
                    result.score = row.select(".c-siteReviewScore_background>div>span").text();
                    result.release_date = row.select(".u-text-overflow-ellipsis>span.u-text-uppercase").text();
                    result.platform_name = platform_name_found;
                    result.detail_url = "http://www.metacritic.com" + row.attr("href");

                    if(!App.h.isNullOrEmpty(result.score))
                    {
                        result.score = result.score.trim();
                    }

                    return result;
                }
                else if(ImportHelper.isMatch(gamename, gamename_found) || games.size() ==1 && gamename_found.toLowerCase().contains(gamename.toLowerCase()))
                {
                    // Fallback when the platform does not fit: keep the first result that matches the game name,
                    // or loosely matches it when it is the only one in the list
                    if(result == null)
                    {
                        // Because && binds tighter than ||, this branch runs for any name match,
                        // or for a single-row page whose title contains the query ignoring case,
                        // e.g. "foo" inside "Foo Deluxe"; only the first such row is kept.
                        result = new MCGameInfo();
                        result.title = gamename_found;
                        result.score = row.select(".c-siteReviewScore_background>div>span").text();
                        result.release_date = row.select(".u-text-overflow-ellipsis>span.u-text-uppercase").text();
                        result.platform_name = platform_name_found;
                        result.detail_url = "http://www.metacritic.com" + row.attr("href");

                        if(!App.h.isNullOrEmpty(result.score))
                        {
                            result.score = result.score.trim();
                        }
                    }
                }
            }

            // A page with fewer than ten rows is treated as the last one, so e.g. seven rows on
            // page 0 ends the search after one request.
            if(games.size() < 10)
            {
                break; // No more data
            }
        }

        // Reaching here gives the first fallback match, or null if no row matched the name.
        return result;
    }

    /**
     * Returns null for a null or empty name. With a known platform code, the cleaned name goes
     * into an advanced search filtered by that platform; otherwise a plain search is built on the
     * slash-stripped name.
     */
    public static String getSearchUrl(String name, Long gamebase_platform_id)
    {
        if(App.h.isNullOrEmpty(name)) return null;

        name = name.replace("/", "");
        String platform_url_name = null;
        if(from_gb_id_2_mc_code.containsKey(gamebase_platform_id)) platform_url_name = from_gb_id_2_mc_code.get(gamebase_platform_id);
        if(!App.h.isNullOrEmpty(platform_url_name))
        {
            return String.format("http://www.metacritic.com/search/game/%s/results?plats%s=1&search_type=advanced", Uri.encode(ImportHelper.clean(name)), platform_url_name);
        }
        else
        {
            return String.format("http://www.metacritic.com/search/game/%s/results", Uri.encode(name));
        }
    }

    public static MCGameInfo query(String gamebase_game_name, long gamebase_platform_id, Game owned_game)
    {
        return queryWebsite(gamebase_game_name, gamebase_platform_id, owned_game);
    }

    public static MCGameInfo queryWebsite(String gamebase_game_name, long gamebase_platform_id, Game owned_game)
    {
        try {
            // The owned game's platform name drives the match; a game without a platform passes an
            // empty platform name.
            return getScores(gamebase_game_name, owned_game.platform != null ? owned_game.platform.name : "");
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Request failures and interrupts are printed and become a null result.
        return null;
    }

    public static boolean isResult(int metacritic_result)
    {
        // Zero, negatives and NO_RESULT count as no result; e.g. 85 is a result and 999 is not.
        if(metacritic_result <= 0) return false;
        else if(metacritic_result == NO_RESULT) return false;
        else return true;
    }
}
