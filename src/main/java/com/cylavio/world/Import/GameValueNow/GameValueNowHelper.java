/*
 * Looks up game prices on GameValueNow. findPrice sends a search request, blocks for the reply,
 * parses it with parseGamesAsJson and picks a hit whose title and platform match, falling back to
 * PriceChartingHelper when none does. parseGames and parseGame read HTML search and detail pages
 * instead, and findPriceOnDetailPage fetches a detail page asynchronously and only logs its
 * prices. Result carries one search hit, and DetailResult carries the two prices returned to
 * callers.
 */
package com.cylavio.world.Import.GameValueNow;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.PriceCharting.PriceChartingHelper;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GameValueNowHelper {

    /**
     * Blocks on the request future, so it must run off the main thread, where Volley delivers
     * responses. An interrupt or failed request is printed, the fallback is skipped, and null is
     * returned.
     */
    public static DetailResult findPrice(String name, String platform) {
        DetailResult result = null;
        String[] platforms = ImportHelper.getGBPlatform(platform);
        // An unmapped platform is compared as its raw text, held in a one-element list.
        if (platforms == null || platforms.length == 0) {
            App.h.logDebug("GameValueNowHelper", "platform not recognized: " + platform);
            platforms = new String[1];
            platforms[0] = platform;
        }
        RequestFuture<String> future = RequestFuture.newFuture();

        // The future serves as both the listener and the error listener, so get returns the body
        // or throws ExecutionException.
        App.requestQueue.add(new StringVolleyRequest(getSearchUrl(name), null, future, future));

        try {
            List<Result> results = parseGamesAsJson(future.get());
            App.h.logDebug("GameValueNowHelper", "Searching for " + platform + ", " + name);
            for (Result tmpG : results) {
                // Each hit must pass the loose title match and share at least one mapped platform
                // name with the request.
                if (ImportHelper.isMatch(name, tmpG.gameTitle)) {
                    String p = tmpG.platform;
                    String[] p2 = ImportHelper.getGBPlatform(p);
                    if (p2 != null && p2.length > 0) {
                        for (int z = 0; z < p2.length; z++) {
                            for (int y = 0; y < platforms.length; y++) {
                                if (App.h.isEqual(p2[z], platforms[y])) {
                                    App.h.logDebug("GameValueNowHelper", "Url game price: " + tmpG.url);
                                    DetailResult priceObj = new DetailResult();
                                    priceObj.complete = tmpG.completeValue;
                                    priceObj.loose = tmpG.looseValue;
                                    // Titles are compared after ImportHelper.clean with false, so
                                    // an exact cleaned match returns at once even when its prices
                                    // are "0.0" or null.
                                    if (App.h.isEqual(ImportHelper.clean(name, false), ImportHelper.clean(tmpG.gameTitle, false))) {
                                        // An exact title match wins immediately
                                        return priceObj;
                                    } else if (!App.h.isEqual(priceObj.complete, "0.0") || !App.h.isEqual(priceObj.loose, "0.0") || result == null) {
                                        result = priceObj;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs only when no hit matched both title and platform; a held hit with all-zero
            // prices also blocks this fallback.
            if (result == null) {
                result = PriceChartingHelper.findPrice(name, platform);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Fire-and-forget: the parsed prices are only logged and nothing is returned. The url must be
     * a path that getDetailUrl can append to the host.
     */
    public static void findPriceOnDetailPage(String url, String gameTitle, String gamePlatform) {
        App.requestQueue.add(new StringVolleyRequest(getDetailUrl(url), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DetailResult result = parseGame(response);
                // A price element missing from the page leaves a null field, which is logged as
                // "null".
                App.h.logDebug("GameValueNowHelper", String.format("%s, %s - Loose: %s, Complete: %s", gamePlatform, gameTitle, result.loose, result.complete));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                App.h.logDebug("GameValueNowHelper", String.format("%s, %s - Error: %s", gamePlatform, gameTitle, error.getMessage()));
            }
        }));
    }

    public static String getDetailUrl(String url) {
        return String.format("https://gamevaluenow.com%s", url);
    }

    /**
     * Joins the text of every element matching tag, trims it, and returns null when that text is
     * empty.
     */
    private static String getElementText(Element row, String tag) {
        Elements elements = row.select(tag);
        if (elements == null)
            return null;

        String name = elements.text();
        if (App.h.isNullOrEmpty(name))
            return null;
        return name.trim();
    }

    public static String getSearchUrl(String name) {
        if (App.h.isNullOrEmpty(name))
            name = "";

        // The name is URL encoded, e.g. "Super Mario" gives search=Super+Mario; a null name gives
        // an empty search.
        name = Uri.encode(name).replace("%20", "+");
        return String.format("https://gamevaluenow.com/search/results?search=%s&platform=0", name);
    }

    /**
     * Each price drops its first character only when it is longer than two characters: "$12.50"
     * becomes "12.50", but "$5" stays as is. A missing element leaves the price null.
     */
    public static DetailResult parseGame(String html) {
        Document document = Jsoup.parse(html);

        DetailResult result = new DetailResult();
        result.loose = getElementText(document, "#price-loose h3");
        result.complete = getElementText(document, "#price-cib h3");
        if (!App.h.isNullOrEmpty(result.loose)) {
            if (result.loose.length() > 2)
                result.loose = result.loose.substring(1);
        }
        if (!App.h.isNullOrEmpty(result.complete)) {
            if (result.complete.length() > 2)
                result.complete = result.complete.substring(1);
        }
        return result;
    }

    public static List<Result> parseGames(String html) {
        List<Result> games = new ArrayList<>();

        Document document = Jsoup.parse(html);
        // The ok list is read only when the best list has no anchors; rows without a title are
        // skipped, and the rows kept get no prices.
        Elements rowList = document.select("#search-result-best-list a");
        if (rowList == null || rowList.size() == 0) {
            rowList = document.select("#search-result-ok-list a");
        }

        for (Element row : rowList) {
            String gameTitle = getElementText(row, ".result-title");
            if (App.h.isNullOrEmpty(gameTitle))
                continue;
            String gamePlatform = getElementText(row, ".result-platform");
            String url = row.attr("href");
            games.add(new Result(gameTitle, gamePlatform, url));
        }
        return games;
    }

    public static List<Result> parseGamesAsJson(String json) {
        // Entries are appended best, then good, then ok, and findPrice walks them in that order,
        // which decides which non-exact hit is kept.
        JsonObject gvnObject = (JsonObject) App.h.convertFromJsonString(JsonObject.class, json);
        List<Result> games = new ArrayList<>();

        List<BestMatchList> bestMatchList = gvnObject.getSearchResults().getBestMatchList();
        for (BestMatchList bestMatch : bestMatchList) {
            if (App.h.isNullOrEmpty(bestMatch.getTitle()))
                continue;

            games.add(new Result(bestMatch.getTitle(), bestMatch.getPlatformTitle(),
                    bestMatch.getItemUrl(), Objects.toString(bestMatch.getCibValue(), null),
                    Objects.toString(bestMatch.getLooseValue(), null)));
        }

        List<GoodMatchList> goodMatchList = gvnObject.getSearchResults().getGoodMatchList();
        for (GoodMatchList goodMatch : goodMatchList) {
            if (App.h.isNullOrEmpty(goodMatch.getTitle()))
                continue;

            games.add(new Result(goodMatch.getTitle(), goodMatch.getPlatformTitle(),
                    goodMatch.getItemUrl(), Objects.toString(goodMatch.getCibValue(), null),
                    Objects.toString(goodMatch.getLooseValue(), null)));
        }

        List<OkMatchList> okMatchList = gvnObject.getSearchResults().getOkMatchList();
        for (OkMatchList okMatch : okMatchList) {
            if (App.h.isNullOrEmpty(okMatch.getTitle()))
                continue;

            games.add(new Result(okMatch.getTitle(), okMatch.getPlatformTitle(),
                    okMatch.getItemUrl(), Objects.toString(okMatch.getCibValue(), null),
                    Objects.toString(okMatch.getLooseValue(), null)));
        }
        return games;
    }

    /**
     * Prices are kept as text as read, such as "12.50"; either may be null.
     */
    public static class DetailResult {
        public String loose;
        public String complete;

    }

    /**
     * One search hit; the three-argument constructor, used by parseGames, leaves both prices null.
     */
    public static class Result {
        public String gameTitle;
        public String platform;
        public String url;
        public String completeValue;
        public String looseValue;

        public Result(String gameTitle, String platform, String url, String completeValue,
                      String looseValue) {
            this.gameTitle = gameTitle;
            this.platform = platform;
            this.url = url;
            this.completeValue = completeValue;
            this.looseValue = looseValue;
        }

        public Result(String gameTitle, String platform, String url) {
            this.gameTitle = gameTitle;
            this.platform = platform;
            this.url = url;
        }
    }
}
