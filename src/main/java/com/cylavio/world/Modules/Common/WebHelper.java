/*
 * Sends requests to the app's backend through the shared Volley queue, either blocking on a
 * RequestFuture until the reply arrives or handing the request off and returning at once. The
 * blocking methods return null or -1 on failure instead of throwing checked exceptions, so callers
 * must check the result. The endpoint helpers only build URLs and JSON bodies on top of
 * getBaseApiUrl and then delegate to the generic POST methods.
 */
package com.cylavio.world.Modules.Common;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHelper
{
    public static String CLASS_NAME = "WebHelper";

    //region Web request
    public static JSONObject postJSONArray(String url, String parameters)
    {
        try
        {
            RequestFuture<JSONObject> request = RequestFuture.newFuture();

            // The parameters string must be a JSON object; malformed text throws JSONException
            // here, and the method returns null.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(parameters), request, request);

            int socketTimeout = 240000;
            // Each attempt may take up to 240 seconds, and a retry count of 0 means a timeout
            // fails at once instead of being resent.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);

            // Add the request to the RequestQueue.
            App.requestQueue.add(jsonObjectRequest);

            // A network or server error reaches this point as ExecutionException, which is logged,
            // and null is returned.
            JSONObject response = request.get();

            return response;
        }
        catch (InterruptedException | JSONException e)
        {
            e.printStackTrace();
            App.h.logWarn(CLASS_NAME, "postJSONArray", "Error: " + e.getMessage() + ". Url: " + url);
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
            App.h.logWarn(CLASS_NAME, "postJSONArray", "Error: " + e.getMessage() + ". Url: " + url);
        }

        return null;
    }

    /**
     * The thread only parses the body and enqueues it; Volley does the network work itself, and
     * because a body is present the request is sent as POST.
     */
    public static void postAsync(String url, String parameters, IVoidAction executeAfterFinished)
    {
        new Thread(() -> {
            JSONObject parameterObject;

            try
            {
                parameterObject = new JSONObject(parameters);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, parameterObject, responseJson -> {
                    App.h.logDebug(CLASS_NAME, "postAsync", "Done. Good");
                    // The callback runs only on success; an error is just logged, so callers
                    // waiting on executeAfterFinished never hear about a failure.
                    executeAfterFinished.execute();
                }, error -> App.h.logDebug(CLASS_NAME, "postAsync", "Done. Ba-aad"));

                App.requestQueue.add(jsonObjectRequest);
            } catch (JSONException e) {
                App.h.logException(CLASS_NAME, e);
            }
        }).start();
    }

    public static void postAsync(String url, String parameters)
    {
        new Thread(() -> {
            JSONObject parameterObject;

            try
            {
                parameterObject = new JSONObject(parameters);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, parameterObject, responseJson -> App.h.logDebug(CLASS_NAME, "postAsync", "Done. Good"), error -> App.h.logDebug(CLASS_NAME, "postAsync", "Done. Ba-aad"));
                App.requestQueue.add(jsonObjectRequest);
            } catch (JSONException e) {
                App.h.logException(CLASS_NAME, e);
            }
        }).start();
    }

    /**
     * Returns -1 when offline, when the request fails, or when the body is empty; a body that is
     * not a plain integer throws NumberFormatException to the caller.
     */
    public static int getShareGameCount(String userId)
    {
        if (App.h.isNetworkAvailable())
        {
            String url = "";
            try
            {
                url = getShareGamesCountUrl(userId);
                App.h.logDebug(CLASS_NAME, "Url: " + url);

                RequestFuture<String> future = RequestFuture.newFuture();
                StringVolleyRequest request = new StringVolleyRequest(url, null, future, future);

                App.requestQueue.add(request);

                // Waits without a time limit until Volley delivers the reply, so this must not run
                // on the main thread either.
                String jsonResponse = future.get();

                if (!App.h.isNullOrEmpty(jsonResponse))
                {
                    return Integer.parseInt(jsonResponse);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * The user id becomes the last path segment of the count endpoint, and it is inserted exactly
     * as given.
     */
    public static String getShareGamesCountUrl(String userId)
    {
        return String.format(App.h.getBaseApiUrl() + "api/collection/share-games-count/%s", userId);
    }

    /**
     * handlerAction is added as the last path segment, and the reply comes from the blocking
     * postJSONArray, so it may be null.
     */
    public static JSONObject postShareGame(String handlerAction, String postData)
    {
        return postJSONArray(App.h.getBaseApiUrl() + "api/collection/share-game/" + handlerAction, postData);
    }

    public static JSONObject postCloudShareGames(String postData)
    {
        return postJSONArray(App.h.getBaseApiUrl() + "api/collection/games", postData);
    }

    public static void addMissingGameTitleToOnlineDatabaseAsync(String gameTitle)
    {
        // Values are JSON-quoted so that quotes or backslashes in the title keep the body valid
        String postData = String.format("{\"Name\":%s}", JSONObject.quote(gameTitle));
        // Fire-and-forget: the reply is only logged, and the caller gets no result or error.
        postAsync(App.h.getBaseApiUrl() + "api/game", postData);
    }

    public static void addBarcodeToOnlineDatabaseAsync(String barcode, String gameTitle)
    {
        // Both values go through JSONObject.quote, e.g. a title Say "Hi" is written as "Say
        // \"Hi\"", so the body stays valid JSON.
        String postData = String.format("{\"Barcode\":%s, \"Name\":%s}", JSONObject.quote(barcode), JSONObject.quote(gameTitle));
        postAsync(App.h.getBaseApiUrl() + "api/barcode", postData);
    }

    //endregion
}
