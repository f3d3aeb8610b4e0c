/*
 * Holds process-wide state in static fields. onCreate sets the context and helper, loadApp builds
 * the event bus, the repository, the settings copied into the helper and the Volley queue, and
 * loadMainThread finishes the part that needs the UI thread. Every outgoing URL, whether Volley
 * sends it or Picasso loads it, passes through standIn, which rewrites it under standInUrl when
 * that system property is set. The interstitial and tracking methods only log. The restore flag is
 * a one-shot signal that isRestored reads and clears.
 */
package com.cylavio.world;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.cylavio.world.Objects.Products;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * The Application: process-wide singletons, loaded once by loadApp.
 */
public class App extends Application {
    private static final String CLASS_NAME = "App";

    /**
     * Created in onCreate and again in loadApp only if it is still null, so code that runs before
     * loadApp can already use it.
     */
    public static AppHelper h;
    public static AppRepository db;
    public static Bus bus;
    public static Context context;
    public static RequestQueue requestQueue;
    public static Products products;

    /**
     * Guards loadApp so that a later call returns at once; nothing in this class clears it.
     */
    public static boolean isLoaded;
    public static boolean isDrawerShown;
    public static boolean isBackupOrRestoreRunning;
    public static boolean hasShownOldProVersionDialog;
    public static boolean enable_notification_log = BuildConfig.DEBUG;
    public static boolean enable_stopwatch_log = BuildConfig.DEBUG;
    public static String userAgent;
    /** Base URL of the service stand-in (system property standin.url), or null to call the real hosts. */
    public static String standInUrl;

    private static boolean isRestored;
    private static Picasso picasso;
    private static final Random random = new Random();

    public enum FullScreenAdTypes { None, ExternalLink, DetailScreen, CollectableFab, News }

    public interface OnInterstitialAd {
        void onAdFinish();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        h = new AppHelper(context);
    }

    /**
     * Everything the screens need; runs again when the process was recreated.
     */
    public static synchronized void loadApp(Context ctx) {
        if (isLoaded) return;
        // The application context is kept instead of ctx, so the static field never holds on to an
        // activity.
        context = ctx.getApplicationContext();
        if (h == null) h = new AppHelper(context);
        bus = new Bus(ThreadEnforcer.ANY);
        db = new AppRepository(context);
        db.loadSql();
        // These are snapshots taken at load time; the helper fields do not follow later changes to
        // the settings by themselves.
        h.night_mode = AppSettings.getBoolean(AppSettings.NIGHT_MODE, AppSettings.NIGHT_MODE_DEFAULT);
        h.gb_api_key = AppSettings.getString(AppSettings.GB_API_KEY, null);
        h.download_details_only_on_wifi = AppSettings.getBoolean(AppSettings.ONLY_DOWNLOAD_DETAILS_ON_WIFI, AppSettings.ONLY_DOWNLOAD_DETAILS_ON_WIFI_DEFAULT);
        h.hideActionbar = AppSettings.getBoolean(AppSettings.HIDE_ACTION_BAR_ON_SCROLL, AppSettings.HIDE_ACTION_BAR_ON_SCROLL_DEFAULT);
        // Must be read before the queue is built. The HurlStack below passes every request URL
        // through standIn, which returns the URL unchanged while standInUrl is null.
        standInUrl = System.getProperty("standin.url");
        requestQueue = Volley.newRequestQueue(context, new HurlStack(App::standIn));
        products = new Products();
        // Set last, so an exception in any step above leaves isLoaded false and the next call runs
        // the whole load again.
        isLoaded = true;
    }

    /**
     * The part of the loading that must run on the UI thread.
     */
    public static void loadMainThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationHelper.createNotificationChannel();
        // Builds the Picasso instance now rather than on the first image request.
        getPicasso();
    }

    public static Picasso getPicasso() {
        // Built from App.context, so onCreate or loadApp must have run first; after resetPicasso
        // the next call builds a new instance.
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .requestTransformer(r -> r.uri == null ? r : r.buildUpon().setUri(Uri.parse(standIn(r.uri.toString()))).build()).build();
        }
        return picasso;
    }

    /**
     * With a stand-in, http(s)://HOST/PATH?Q becomes STANDIN/HOST/PATH?Q; otherwise the url as it is.
     */
    public static String standIn(String url) {
        if (standInUrl == null || url == null || !url.matches("(?i)https?://.+")) return url;
        return standInUrl + (standInUrl.endsWith("/") ? "" : "/") + url.substring(url.indexOf("//") + 2);
    }

    public static void resetPicasso() {
        picasso = null;
    }

    public static int getRandomInt(int max) {
        // Returns a value in 0..max-1; Random.nextInt throws IllegalArgumentException when max is
        // not positive.
        return random.nextInt(max);
    }

    public static void restored() {
        isRestored = true;
    }

    /**
     * True once after a restore was started.
     */
    public static boolean isRestored() {
        // Read-and-clear: a second call returns false until restored() runs again.
        boolean result = isRestored;
        isRestored = false;
        return result;
    }

    // No analytics service here: screens and events are logged.
    public static void trackScreen(String screenName) {
        Log.d(CLASS_NAME, "screen: " + screenName);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.d(CLASS_NAME, "event: " + category + " / " + action + " / " + label);
    }

    public static void showInterstitialAd(Activity activity, FullScreenAdTypes type, OnInterstitialAd onAd) {
        showInterstitialAd(activity, type, false, onAd);
    }

    /**
     * Ads go through the ad stand-in, which has no interstitial to show: the callback runs at once.
     */
    public static void showInterstitialAd(Activity activity, FullScreenAdTypes type, boolean force, OnInterstitialAd onAd) {
        trackEvent("Ads", "Interstitial", type.name());
        // onAd runs synchronously on the calling thread before this method returns.
        if (onAd != null) onAd.onAdFinish();
    }
}
