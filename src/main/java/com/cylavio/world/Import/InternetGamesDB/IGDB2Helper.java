/*
 * Fetches game search results, single platforms and pulse entries through the app's base API, and
 * parses the JSON arrays it gets back into list objects. Each Sync method adds a Volley request
 * whose RequestFuture serves as both the success and the error listener, and attaches headers from
 * getHeaders. It then blocks the calling thread on future.get() until the reply or error arrives.
 * Failures are printed and become null, an empty pulse list or false, depending on the method.
 * Platform and pulse queries travel URL-encoded inside the options parameter of api/data/igdb,
 * while game search uses its own search-for-import path.
 */
package com.cylavio.world.Import.InternetGamesDB;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Game;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Games;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Platform;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Platforms;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Pulse;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Pulses;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGDB2Helper {

    /**
     * Returns null on a network, interrupt or JSON failure, and an empty list when the server
     * answers with an empty array.
     */
    public static IGDB2Games getGamesSync(String searchterm) {
        RequestFuture<String> future = RequestFuture.newFuture();

        App.requestQueue.add(new StringVolleyRequest(getUrlGamesQuery(searchterm), null, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return IGDB2Helper.getHeaders();
            }
        });

        try {
            String response = future.get();
            return parseListGames(new JSONArray(response));
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        return headers;
    }

    /**
     * Builds a platform from the id and a name lookup without a request of its own. For an id
     * outside the fixed name table, though, the lookup may fall back to a blocking network fetch.
     */
    public static IGDB2Platform getPlatformById(int platformId) {
        IGDB2Platform output = new IGDB2Platform();
        output.id = platformId;
        output.name = IGDB2Translation.getPlatformNameById(platformId);

        return output;
    }

    public static IGDB2Platform getPlatformSync(int platformId) {
        RequestFuture<String> future = RequestFuture.newFuture();

        App.requestQueue.add(new StringVolleyRequest(getUrlPlatformById(platformId), null, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return IGDB2Helper.getHeaders();
            }
        });

        try {
            String response = future.get();
            // Only the first element of the reply array is used; an empty array makes
            // getJSONObject throw JSONException, which yields null.
            return new IGDB2Platform(new JSONArray(response).getJSONObject(0));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Page numbers start at zero, so page 2 with limit 20 asks for offset 40. Unlike the other
     * fetches, a failure returns an empty list rather than null.
     */
    public static IGDB2Pulses getPulseSync(int page, int limit) {
        try {
            RequestFuture<String> future = RequestFuture.newFuture();

            App.requestQueue.add(new StringVolleyRequest(getUrlPulse(page * limit, limit), null, future, future) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return IGDB2Helper.getHeaders();
                }
            });

            String response = future.get();
            IGDB2Pulses output = IGDB2Helper.parseListPulses(new JSONArray(response));

            //Save last called timestamp
            if(output.size() > 0) {
                // The query orders pulses newest first, so element 0 holds the latest
                // published_on, which is stored in epoch milliseconds.
                AppSettings.setLong("PULSE_LAST_CALL_TIMESTAMP", output.get(0).published_on.getTime());
            }

            return output;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new IGDB2Pulses();
    }

    public static String getUrlGamesQuery(String searchTerm) {
        // The term goes through GBHelper.makeSafeforUSKids before Uri.encode percent-encodes it
        // for the q parameter.
        searchTerm = GBHelper.makeSafeforUSKids(searchTerm);

        String url = App.h.getBaseApiUrl() + "api/data/search-for-import?q=";
        url += Uri.encode(searchTerm);

        App.h.logDebug("IGDB2Helper","getUrl",url);
        return url;
    }

    public static String getUrlHasNewPulse(long lastCalledDate) {
        String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";
        // The %% yields a literal %, so the option already contains %3A for the colon, and
        // Uri.encode then encodes the whole option, % included. limit=1 is enough because only
        // whether any pulse is newer than lastCalledDate matters.
        String option = String.format("/pulses/?fields=*&limit=1&offset=0&order=published_at%%3Adesc&filter[published_at][gt]=%s", lastCalledDate);

        url += Uri.encode(option);
        return url;
    }

    public static String getUrlPlatformById(int id) {
        String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";
        String option = String.format("/platforms/%s?fields=*", id);

        url += Uri.encode(option);
        return url;
    }

    public static String getUrlPulse(int offset, int limit) {
        String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";
        // Arguments follow the order of the text, limit first and then offset; getPulseSync passes
        // page * limit as the offset.
        String option = String.format("/pulses/?fields=*&limit=%s&offset=%s&order=published_at:desc", limit, offset);

        url += Uri.encode(option);
        return url;
    }

    /**
     * Returns false when no network is reported, on any request or parse failure, and when the
     * server has no pulse published after lastCalledDate.
     */
    public static boolean hasNewPulseItems(long lastCalledDate) {
        if (!App.h.isNetworkAvailable()) {
            return false;
        }

        RequestFuture<String> future = RequestFuture.newFuture();

        App.requestQueue.add(new StringVolleyRequest(getUrlHasNewPulse(lastCalledDate), null, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return IGDB2Helper.getHeaders();
            }
        });

        try {
            String response = future.get();

            if(IGDB2Helper.parseListPulses(new JSONArray(response)).size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null array gives null rather than an empty list, and an element that is not a JSON object
     * makes getJSONObject throw, aborting the whole parse. The two methods below follow the same
     * pattern.
     */
    public static IGDB2Games parseListGames(JSONArray array) throws JSONException {
        if(array == null) {
            return null;
        }

        IGDB2Games output = new IGDB2Games();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            output.add(new IGDB2Game(object));
        }

        return output;
    }

    public static IGDB2Pulses parseListPulses(JSONArray array) throws JSONException {
        if(array == null) {
            return null;
        }

        IGDB2Pulses output = new IGDB2Pulses();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            output.add(new IGDB2Pulse(object));
        }

        return output;
    }

    public static IGDB2Platforms parseListPlatforms(JSONArray array) throws JSONException {
        if(array == null) {
            return null;
        }

        IGDB2Platforms output = new IGDB2Platforms();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            output.add(new IGDB2Platform(object));
        }

        return output;
    }
}
