/*
 * Translates a scanned barcode into a game name on a background thread. doInBackground queues a
 * Volley request to the server's barcode endpoint, blocks up to 10 seconds for the reply and reads
 * its "game_name" field. Problems become strings starting with "::" instead of exceptions.
 * onPostExecute then hands the barcode and result to BarcodeHelper.OnAction.barcodeTranslated on
 * the main thread.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.os.AsyncTask;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.SearchModule.Objects.BarcodeHelper;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeAsyncTask extends AsyncTask<Void, Void, String> {

    private final String barcode;
    private final BarcodeHelper.OnAction onAction;
    public static String CLASS_NAME = "BarcodeAsyncTask";

    public BarcodeAsyncTask(String barcode, BarcodeHelper.OnAction onAction) {
        this.barcode = barcode;
        this.onAction = onAction;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        RequestFuture<String> mgcServerResultRequestFuture = RequestFuture.newFuture();
        StringVolleyRequest mgcServerRequest = new StringVolleyRequest(getUrl(), null, mgcServerResultRequestFuture, mgcServerResultRequestFuture);
        App.requestQueue.add(mgcServerRequest);

        // Checked after the request is queued; a cancelled AsyncTask goes to onCancelled, so
        // onPostExecute does not run.
        if(isCancelled()) {
            return null;
        }

        try {
            String result = mgcServerResultRequestFuture.get(10L, TimeUnit.SECONDS);
            String gameName;

            // Validate result. If something went wrong, present message for developers
            if(App.h.isNullOrEmpty(result)) {
                // The "::" prefix marks messages meant for developers rather than real names; the
                // same prefix is used for exceptions below.
                gameName = "::Try again (Server farted)";
            } else {
                JSONObject resultJson = new JSONObject(result);
                if(resultJson.has("game_name")) {
                    // A "game_name" key holding null or an empty string yields an empty result,
                    // which is logged below.
                    gameName = JsonHelper.getString(resultJson, "game_name", null);
                } else {
                    gameName = "::Unexpected result from server. Try again.";
                }
            }

            // Log messages starting with :: (dev message denotation)
            if(App.h.isNullOrEmpty(gameName) || gameName.startsWith("::")) {
                App.h.logWarn(CLASS_NAME, "BarcodeTranslate", String.format("result: %s, json: %s", gameName, result));
            }

            return gameName;

        } catch (TimeoutException | JSONException | InterruptedException | ExecutionException e) {
            App.h.logException(CLASS_NAME, e);
            // The exception message is embedded, so the callback still receives a string instead
            // of an error.
            return "::Try again (" + e.getMessage() + ")";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if(onAction != null) {
            // The third argument is false on every call from this task.
            onAction.barcodeTranslated(barcode, result, false);
        }
    }

    private String getUrl() {
        return String.format(App.h.getBaseApiUrl() + "api/barcode/%s", this.barcode);
    }
}
