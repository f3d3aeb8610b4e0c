/*
 * Looks up a product title and platform for a barcode by fetching a regional store search page and
 * scraping the HTML. getTitle fills a search URL template with the barcode, sends a string request
 * through the shared App.requestQueue, and waits on a future for the response. It then uses Jsoup
 * to read the first platform label and the first result heading. The heading is stripped of a
 * rating tag, the platform name and anything after a dash, and returned with the platform in a
 * TitleResult. A null result means no title was found or the request failed.
 */
package com.cylavio.world.Cloud;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AmazonHelper {

    private static final String AWS_ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID";

    /**
     * Each template holds one %s for the barcode. The doubled %% survives String.format as a
     * single %, so search-alias%%3Dvideogames becomes search-alias%3Dvideogames in the request
     * URL.
     */
    public static final String SEARCH_URL_CA = "https://www.amazon.ca/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_CO_UK = "https://www.amazon.co.uk/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_DE = "https://www.amazon.de/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_FR = "https://www.amazon.fr/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_IT = "https://www.amazon.it/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_ES = "https://www.amazon.es/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_IN = "https://www.amazon.in/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_AU = "https://www.amazon.au/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_BR = "https://www.amazon.br/s/?url=search-alias%%3Dvideogames&field-keywords=%s";
    public static final String SEARCH_URL_COM = "https://www.amazon.com/s/?url=search-alias%%3Dvideogames&field-keywords=%s";

    /**
     * Blocks the calling thread on future.get() until the queue delivers the page or an error.
     * Returns null when no heading matches, when the wait is interrupted, or when the request
     * fails; those exceptions are printed, not rethrown.
     */
    public static TitleResult getTitle(String gtin, String searchUrl) {
        String requestUrl = String.format(searchUrl, gtin);

        RequestFuture<String> future = RequestFuture.newFuture();
        // The same future is passed as both the success and the error listener. get() therefore
        // either returns the body or throws an ExecutionException wrapping the request error.
        App.requestQueue.add(new StringVolleyRequest(requestUrl,null,future,future));

        try {
            String responseJson = future.get();
            Document doc = Jsoup.parse(responseJson);
            Elements etPlatform = doc.select("span.a-size-small.a-color-secondary.a-text-bold");
            Elements etTitle = doc.select("h2.a-size-medium.a-color-null.s-inline.s-access-title.a-text-normal");

            // Defaults to empty, so a page without a platform label still yields a title; the
            // replacements below then work with an empty platform.
            String platform = "";
            if(etPlatform != null && etPlatform.size() > 0) {
                platform = etPlatform.get(0).text();
            }

            String title  = "";
            if(etTitle != null && etTitle.size() > 0) {
                title = etTitle.get(0).text();
            }

            // An empty heading ends the lookup before any cleanup, even if a platform label was
            // found.
            if(App.h.isNullOrEmpty(title))
                return null;

            // Strip rating tag and platform name, then cut everything after the first dash
            title = title.replace("[AT-PEGI]", "");
            // The longer patterns run before the bare platform name; removing the name first would
            // leave a dangling "for " or " - " behind. Example: with platform "Console 9", the
            // title "Game X for Console 9 - Standard Edition" loses "for Console 9" here. The next
            // two replacements find nothing, the cut at the first dash leaves "Game X  ", and trim
            // gives "Game X".
            title = title.replace("for " + platform, "");
            title = title.replace(" - " + platform, "");
            title = title.replace(platform, "");
            // Drops a trailing " PS" that the platform replacements did not remove; the suffix is
            // three characters, hence length() - 3.
            if(title.endsWith(" PS"))
                title = title.substring(0, title.length() - 3);
            int dashIndex = title.indexOf('-');
            // A dash at position 0 does not cut the title; only a dash after at least one
            // character does.
            if(dashIndex > 0)
                title = title.substring(0, dashIndex);
            // Removes the spaces left where text was cut out or replaced.
            title = title.trim();

            App.h.logDebug("AmazonHelper","getTitle", String.format("Found '%s' on '%s' for barcode '%s' using '%s'", title, platform, gtin, searchUrl));

            return new TitleResult(title, platform);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Reached only after one of the two exceptions was caught.
        return null;
    }


    /**
     * Plain holder for the cleaned title and the platform label text; the platform may be an empty
     * string.
     */
    public static class TitleResult {
        public String title;
        public String platform;
        public TitleResult(String title, String platform) {
            this.title      = title;
            this.platform   = platform;
        }
    }
}
