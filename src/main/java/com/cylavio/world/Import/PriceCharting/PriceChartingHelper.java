/*
 * Looks up game prices by fetching the site's search page and reading its HTML with Jsoup.
 * findPrice builds a search URL from a cleaned title, fetches it through the shared Volley queue
 * and waits for the reply. It then returns the loose and complete prices of the first table row
 * whose title and platform both match. clean strips bracketed parts from titles; getGameTitle
 * reads a title from a page's chart heading.
 */
package com.cylavio.world.Import.PriceCharting;

import android.net.Uri;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Import.GameValueNow.GameValueNowHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PriceChartingHelper {

    /**
     * The %s slot takes the search text as given; getSearchUrl does no encoding.
     */
    private static String SEARCH_URL = "https://www.pricecharting.com/search-products?q=%s&type=videogames&go=Go";

    @SuppressWarnings({"SameParameterValue"})
    public static String getSearchUrl(String text) {
        return String.format(SEARCH_URL, text);
    }

    public static String getUrl(String text) {
        // The title is cleaned and URL-encoded, and its encoded spaces become '+'.
        return String.format("https://www.pricecharting.com/search-products?type=prices&broad-category=video-games&q=%s&go=Go", Uri.encode(clean(text)).replace("%20", "+"));
    }

    @SuppressWarnings("unused")
    public static boolean isValidResult(String message) {
        return true;
    }

    /**
     * Removes only the first "(...)" and the first "[...]" and then trims. For "Halo (PAL)
     * [Disc]", "(PAL)" is removed, then "[Disc]", leaving "Halo  ", which trims to "Halo". Null or
     * empty input gives "".
     */
    public static String clean(String text) {
        if (App.h.isNullOrEmpty(text)) return "";

        String temp = text;

        int startIndex = temp.indexOf('(');
        // A bracket at index 0 is not stripped, because the check needs startIndex > 0. replace
        // removes every copy of the matched substring, not just the first.
        if (startIndex > 0) {
            int endIndex = temp.indexOf(')', startIndex + 1);
            if (endIndex > 0) {
                temp = temp.replace(temp.substring(startIndex, endIndex + 1), "");
            }
        }

        startIndex = temp.indexOf('[');
        if (startIndex > 0) {
            int endIndex = temp.indexOf(']', startIndex + 1);
            if (endIndex > 0) {
                temp = temp.replace(temp.substring(startIndex, endIndex + 1), "");
            }
        }

        App.h.logDebug("Price Charting", "clean", String.format("Original: %s, cleaned: %s", text, temp));
        return temp.trim();
    }

    /**
     * Returns the cleaned text of the first h1.chart_title that has no child elements and an href
     * containing testStr. Returns null if no heading qualifies.
     */
    public static String getGameTitle(String strHtml, String testStr) {

        Elements titles = Jsoup.parse(strHtml).select("h1.chart_title");
        for (Element link : titles) {
            if (link.children().size() == 0
                    && link.attributes().size() > 0
                    && link.hasAttr("href")) {
                if (link.attr("href").contains(testStr)) {
                    return clean(link.text());
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the request fails, the wait is interrupted or no row matches.
     */
    public static GameValueNowHelper.DetailResult findPrice(String title, String platform) {

        try {

            // The platform is mapped to the first entry of its GB platform list. If there is no
            // mapping, the raw value is kept as the filter.
            String filterPlatform = platform;
            if (!App.h.isNullOrEmpty(platform)) {
                String[] platformArray = ImportHelper.getGBPlatform(platform);
                if (platformArray != null && platformArray.length > 0) {
                    filterPlatform = platformArray[0];
                }
            }

            RequestFuture<String> future = RequestFuture.newFuture();

            App.requestQueue.add(new StringVolleyRequest(getUrl(title), null, future, future));

            // Blocks the calling thread until Volley delivers the response or an error.
            String strHtml = future.get();
            Document jsGamePage = Jsoup.parse(strHtml);
            Elements links = jsGamePage.select("#games_table tr");

            for (Element row : links) {

                String detectedTitle = row.select(".title").text().trim();
                // Rows whose title does not match are skipped. The first row that passes both the
                // title and the platform checks wins.
                if (!ImportHelper.isMatch(title, detectedTitle)) continue;

                String detectedPlatform = row.select(".console").text();
                detectedPlatform = cleanPlatform(detectedPlatform);
                String[] detectedPlatformArray = ImportHelper.getGBPlatform(detectedPlatform);

                // With no platform filter, any matching title is accepted whatever its console.
                if (!App.h.isNullOrEmpty(filterPlatform)) {
                    if (!App.h.contains(detectedPlatformArray, filterPlatform)) continue;
                }

                GameValueNowHelper.DetailResult dr = new GameValueNowHelper.DetailResult();
                // Prices keep the site's text minus "$", e.g. "$12.50" becomes "12.50"; an empty
                // cell gives "".
                dr.loose = cleanPrice(row.select(".used_price").text());
                dr.complete = cleanPrice(row.select(".cib_price").text());

                return dr;

            }
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        catch (ExecutionException ee) {
            ee.printStackTrace();
        }

        return null;

    }

    private static String cleanPrice(String text) {
        text = text.replace("$", "");
        return text.trim();
    }

    private static String cleanPlatform(String text) {
        // Character 160 is a non-breaking space, which String.trim does not remove. It is turned
        // into an ordinary space first so the trim works.
        text = text.replace((char) 160, (char) 32); // &nbsp;
        return text.trim();
    }
}
