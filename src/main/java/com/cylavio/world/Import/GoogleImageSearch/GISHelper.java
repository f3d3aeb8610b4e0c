/*
 * Runs one page of an image search and turns the response into GISImage items with a thumbnail URL
 * and a full-size URL. Errors are not thrown but come back in SearchResult. limitReached is set
 * when the service answers 429 or 403, and errorMessage is set for a missing key and for failures
 * outside the HTTP layer.
 */
package com.cylavio.world.Import.GoogleImageSearch;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GoogleImageSearch.Objects.GISImage;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cover image search through the Azure (Bing) image search API. Blocks on Volley, so it must run
 * off the main thread.
 */
public class GISHelper {
    private static final String CLASS_NAME = "GISHelper";
    /**
     * Also the step between pages: page n starts at offset n * 30.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * error is the only success signal. items may be partly filled when a later entry fails to
     * parse.
     */
    public static class SearchResult {
        public boolean error;
        public boolean limitReached;
        public String errorMessage;
        public List<GISImage> items = new ArrayList<>();
    }

    /**
     * A null apiKey uses the key from setting GOOGLE_API_KEY. Pages start at 0.
     */
    public static SearchResult searchAzureAPIForImages(String apiKey, String query, int page) {
        SearchResult result = new SearchResult();
        if (apiKey == null) apiKey = AppSettings.getString(AppSettings.GOOGLE_API_KEY, null);
        if (App.h.isNullOrEmpty(apiKey)) {
            result.error = true;
            result.errorMessage = "No image search API key set.";
            return result;
        }

        Map<String, String> headers = new HashMap<>();
        // The key travels in this header, not in the query string.
        headers.put("Ocp-Apim-Subscription-Key", apiKey);
        // Example: page 2 requests count=30&offset=60; Uri.encode percent-encodes the query.
        String url = String.format(Locale.US, "https://api.bing.microsoft.com/v7.0/images/search?q=%s&count=%d&offset=%d", Uri.encode(query), PAGE_SIZE, page * PAGE_SIZE);

        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            App.requestQueue.add(new StringVolleyRequest(Request.Method.GET, url, null, headers, null, future, future));

            // future.get() blocks until Volley answers. A response without a value array throws
            // JSONException and ends in the generic catch.
            JSONArray values = new JSONObject(future.get()).getJSONArray("value");
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.getJSONObject(i);
                GISImage image = new GISImage(App.h.getString(value, "thumbnailUrl"));
                image.url_big = App.h.getString(value, "contentUrl");
                result.items.add(image);
            }
        } catch (ExecutionException e) {
            App.h.logException(CLASS_NAME, e);
            // HTTP errors arrive wrapped in ExecutionException; errorMessage stays null on this
            // path.
            result.error = true;
            // 429: too many calls, 403: quota used up
            if (e.getCause() instanceof VolleyError && ((VolleyError) e.getCause()).networkResponse != null) {
                int status = ((VolleyError) e.getCause()).networkResponse.statusCode;
                result.limitReached = status == 429 || status == 403;
            }
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
            result.error = true;
            result.errorMessage = e.getMessage();
        }
        return result;
    }
}
