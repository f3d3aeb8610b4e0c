/*
 * Fetches games with release dates in an eight-day window starting today, caches the response in
 * preferences, and posts one notification for each game released today. The cache keeps the raw
 * JSON plus its window bounds. getData reuses it until the window end is no later than today and
 * downloads again otherwise. On the UI thread, onPostExecute records today in
 * LAST_DATE_CHECK_RELEASES, which hasAlreadyRunForToday compares against so callers can skip a
 * second run on the same day. clearCache drops the stored download so the next run fetches again.
 * The optional OnAction callback reports whether a list was produced and also adds a ten-second
 * delay before the background work.
 */
package com.cylavio.world.Modules.NotificationModule.AsyncTasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.NotificationHelper;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.NotificationModule.Objects.GameResult;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Modules.SearchModule.SearchHelper;
import com.cylavio.world.Modules.SearchModule.VolleyRequests.IgdbStringVolleyRequest;
import com.cylavio.world.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotificationsForGamesReleasedTodayAsyncTask extends AsyncTask<Void, Void, List<GameResult>> {

    /**
     * Preference key for the integer day from CommonHelper.getTodayAsInt, written in onPostExecute
     * and read in hasAlreadyRunForToday.
     */
    public static final String LAST_DATE_CHECK_RELEASES = "LAST_DATE_CHECK_RELEASES";
    public static String CLASS_NAME = ShowNotificationsForGamesReleasedTodayAsyncTask.class.getSimpleName();
    public static String GAMES_RELEASED_JSON_DATA = "GAMES_RELEASED_JSON_DATA";
    public static String GAMES_RELEASED_JSON_DATA_AFTER_OR_EQUAL = "GAMES_RELEASED_JSON_DATA_AFTER_OR_EQUAL";
    public static String GAMES_RELEASED_JSON_DATA_BEFORE = "GAMES_RELEASED_JSON_DATA_BEFORE";
    private final Context context;
    private final OnAction onAction;

    public interface OnAction {
        /**
         * hasData is true whenever a list came back, even an empty one, and false when loading or
         * parsing failed.
         */
        void onDone(boolean hasData);
    }

    public ShowNotificationsForGamesReleasedTodayAsyncTask(Context context, OnAction onAction) {
        this.onAction = onAction;
        this.context = context;
    }

    public static void clearCache() {
        AppSettings.removePref(GAMES_RELEASED_JSON_DATA);
        AppSettings.removePref(GAMES_RELEASED_JSON_DATA_AFTER_OR_EQUAL);
        AppSettings.removePref(GAMES_RELEASED_JSON_DATA_BEFORE);
    }

    private String downloadNewData(long dateStartInMillis, long dateEndInMillis) throws ParseException, InterruptedException, ExecutionException, TimeoutException {
        // The future serves as both the success and the error listener, so the blocking get below
        // returns the body or throws.
        RequestFuture<String> future = RequestFuture.newFuture();

        try {
            if (App.requestQueue != null) {
                App.requestQueue.add(new IgdbStringVolleyRequest(getUrl(dateStartInMillis, dateEndInMillis), null, future, future));
            }

            // Waits at most 5 seconds. When requestQueue is null nothing is enqueued, so this
            // times out, and the catch turns that or any other failure into an empty string.
            return future.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            return "";
        }
    }

    private List<GameResult> getData() throws InterruptedException, ExecutionException, TimeoutException, ParseException {
        App.h.logDebug(CLASS_NAME, "getData", "Called");
        String data = AppSettings.getPref(GAMES_RELEASED_JSON_DATA, null);
        long preferenceAfterOrEqual = AppSettings.getPref(GAMES_RELEASED_JSON_DATA_AFTER_OR_EQUAL, 0L);
        long preferenceBefore = AppSettings.getPref(GAMES_RELEASED_JSON_DATA_BEFORE, 0L);
        long dateToday = SearchHelper.getTodayDateOnlyInMilliseconds(0);

        // The cache is refreshed when the data is empty, the start bound is unset, or the end
        // bound has arrived. Example: saved on day D with end D+8 days, the cache is reused
        // through D+7, and on D+8 the condition is true and it downloads again.
        if (App.h.isNullOrEmpty(data) || preferenceAfterOrEqual == 0 || preferenceBefore <= dateToday) {
            App.h.logDebug(CLASS_NAME, "getData", String.format("New data download (releasedAfterOrEqual: %s, releasedBefore: %s, dateToday: %s, s: %s)", preferenceAfterOrEqual, preferenceBefore, dateToday, data));
            /* Cache releases from today through the next 8 days */
            long dateBefore = dateToday + (SearchHelper.MillisecondsPerDay * 8);
            // An empty result from a failed download is still saved with new bounds, but
            // isNullOrEmpty then forces another download on the next run.
            data = downloadNewData(dateToday, dateBefore);
            AppSettings.savePref(GAMES_RELEASED_JSON_DATA, data);
            AppSettings.savePref(GAMES_RELEASED_JSON_DATA_AFTER_OR_EQUAL, dateToday);
            AppSettings.savePref(GAMES_RELEASED_JSON_DATA_BEFORE, dateBefore);
        }

        try {
            // The cache spans eight days, but only releases in the half-open window from today's
            // start to tomorrow's start are kept.
            return parseToGameResults(data, dateToday, dateToday + SearchHelper.MillisecondsPerDay);
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            // Malformed JSON yields null, which makes onPostExecute report false and post nothing.
            return null;
        }
    }

    private String getUrl(long fromDate, long toDate) throws ParseException {
        String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";
        // The IGDB query is URL-encoded into the options parameter. It asks for release dates at
        // or after fromDate and before toDate, popularity of at least 15, sorted by name, and at
        // most 50 games.
        url += Uri.encode("games/?fields=id,name,release_dates&filter[release_dates.date][gte]=" + fromDate + "&filter[release_dates.date][lt]=" + toDate + "&filter[popularity][gte]=15&order=name:asc&limit=50");
        App.h.logDebug(CLASS_NAME, "getUrl", "Url: " + url);
        return url;
    }

    public static boolean hasAlreadyRunForToday() {
        int todayValue = CommonHelper.getTodayAsInt();
        // The default of -1 means the check has never run, so the comparison is false.
        int lastCheckDate = AppSettings.getPref(LAST_DATE_CHECK_RELEASES, -1);
        // True if today was already checked
        return lastCheckDate == todayValue;
    }

    /**
     * Builds one GameResult per game that has at least one release in the window with a positive
     * platform id; games with none are dropped.
     */
    private List<GameResult> parseToGameResults(String data, long fromDate, long toDate) throws JSONException {
        App.h.logDebug("parseToGameResults", data);
        if (App.h.isNullOrEmpty(data)) return new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        List<GameResult> results = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonData = jsonArray.getJSONObject(i);
            GameResult element = new GameResult();
            element.igdb_id = JsonHelper.getInt(jsonData, "id", 0);
            element.name = JsonHelper.getString(jsonData, "name", null);

            JSONArray array = JsonHelper.getArray(jsonData, "release_dates");
            if (array != null) {
                JSONObject releaseDate;
                Set<Integer> platformAndRegionSet = new HashSet<>();

                for (int x = 0; x < array.length(); ++x) {
                    releaseDate = array.getJSONObject(x);

                    long date = JsonHelper.getLong(releaseDate, "date", 0);
                    // Keeps releases with fromDate <= date < toDate; a missing date reads as 0 and
                    // falls outside any real window.
                    if (fromDate > date || date >= toDate) continue;
                    int platformId = JsonHelper.getInt(releaseDate, "platform", 0);
                    int regionId = JsonHelper.getInt(releaseDate, "region", 0);
                    // Combines platform and region into one set key, for example platform 6 in
                    // region 2 gives 62, so a repeated release for the same pair is skipped.
                    int platformAndRegionCombinedHashCode = (platformId * 10) + regionId;
                    if (platformId <= 0 || platformAndRegionSet.contains(platformAndRegionCombinedHashCode)) continue;

                    // The game is added to results on its first accepted platform; later platforms
                    // are appended to the same object, so they still appear in the list.
                    if (element.platforms.size() == 0) results.add(element);
                    String platformName = PlatformResults.getInstance().getNameById(platformId);
                    // Region 0 means no region, so only the bare platform name is used; otherwise
                    // the region's short text is appended in parentheses.
                    if (regionId > 0) {
                        platformName += String.format(" (%s)", RegionsHelper.getRegionShortText(RegionsHelper.getRegionFromIgdbRegionId(regionId)));
                    }
                    element.platforms.add(platformName);
                    platformAndRegionSet.add(platformAndRegionCombinedHashCode);
                }
            }
        }

        results = sort(results);

        return results;
    }

    private List<GameResult> sort(List<GameResult> list) {
        return App.h.sortDefault(list);
    }

    @Override
    protected List<GameResult> doInBackground(Void... params) {
        App.h.logDebug(CLASS_NAME, "doInBackground", "Called");
        try {
            // The delay applies only when a callback was supplied.
            if (onAction != null) Thread.sleep(10000);
            return getData();
        } catch (InterruptedException | ExecutionException | TimeoutException | ParseException e) {
            App.h.logException(CLASS_NAME, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<GameResult> result) {
        super.onPostExecute(result);

        /* Set cache preference flag */
        int todayValue = CommonHelper.getTodayAsInt();
        // Today is recorded even when result is null, so hasAlreadyRunForToday reports true after
        // a failed run too.
        AppSettings.savePref(LAST_DATE_CHECK_RELEASES, todayValue);

        if (result != null) {
            // The index i is both the PendingIntent request code and the notification id, so each
            // game gets its own tap target and notification. A later run on the same day reuses
            // ids 0, 1, 2, ... and replaces earlier notifications.
            for (int i = result.size() - 1; i >= 0; --i) {
                GameResult r = result.get(i);
                App.h.logDebug(CLASS_NAME, "onPostExecute", "Releases today: " + r.toString());
                Intent intent = new Intent(context, SearchGamesActivity.class);
                // SearchGamesActivity receives the game name under the "GAME_TITLE" extra.
                intent.putExtra("GAME_TITLE", r.name);
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code. FLAG_IMMUTABLE states the mutability explicitly, as newer
                // Android versions require.
                PendingIntent pIntent = PendingIntent.getActivity(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Notification n = new NotificationCompat.Builder(App.context, NotificationHelper.CHANNEL_ID)
                        .setContentTitle(r.name + " released!")
                        .setContentText(r.getPlatformText())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(r.getPlatformText()))
                        .setContentIntent(pIntent)
                        .setSmallIcon(R.drawable.ic_launcher_48x48_white)
                        .setAutoCancel(true)
                        .build();

                NotificationManager notificationManager = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(i, n);
            }

            // Reports true even when the list is empty, because an empty list still counts as a
            // successful check.
            if (onAction != null) onAction.onDone(true);
        } else {
            if (onAction != null) onAction.onDone(false);
        }
    }
}
