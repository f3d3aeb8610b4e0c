/*
 * Talks to the Giant Bomb API and maps its JSON onto the app's stored objects. getUrl adds the key
 * and the format to a URL, and getJson waits on a Volley future and keeps only successful
 * responses. updateDetail builds on both for each resource type, and each update method copies the
 * parsed result into the item and saves it with PostEvents. Platform names are matched against a
 * bundled asset list that is read once into a static cache. The has_details_to_download flag links
 * saving with the background detail download: markForDownloadDetails sets it and
 * runDownloadDetails clears it when it starts the service.
 */
package com.cylavio.world.Import.GiantBomb;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.Objects.GBAccessories;
import com.cylavio.world.Import.GiantBomb.Objects.GBAccessory;
import com.cylavio.world.Import.GiantBomb.Objects.GBDeveloper;
import com.cylavio.world.Import.GiantBomb.Objects.GBFranchise;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBGenre;
import com.cylavio.world.Import.GiantBomb.Objects.GBImage;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatforms;
import com.cylavio.world.Import.GiantBomb.Objects.GBPublisher;
import com.cylavio.world.Import.GiantBomb.Objects.GBRelease;
import com.cylavio.world.Import.GiantBomb.Objects.GBVideo;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformMapResults;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Image;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Data.Video;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;
import com.cylavio.world.Services.DownloadDetailService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb API client (key from setting GB_API_KEY) and starter of DownloadDetailService.
 * The update methods block on Volley and must run off the main thread.
 */
public class GBHelper {
    private static final String CLASS_NAME = "GBHelper";
    private static final String API_URL = "https://www.giantbomb.com/api/";

    /**
     * Set when something was saved without details. Starts true so the first list shown after
     * launch picks up what an earlier run left.
     */
    private static boolean has_details_to_download = true;
    /**
     * Cache for getPlatforms. It stays an empty list when the asset is missing or unreadable, so
     * the asset is not read again during that run.
     */
    private static GBPlatforms platforms;

    public interface OnActionGame {
        Game onNewGame();

        void onDone(boolean result, Game game);
    }

    public interface OnDownloadAccessory {
        void onDownloaded(GBAccessories accessories);
    }

    /**
     * Giant Bomb id and detail URL of one platform, as returned by getGBIdAndUrlForPlatform.
     */
    public static class Result {
        public long gb_id;
        public String api_detail_url;
    }

    //region ## detail service ##

    public static void markForDownloadDetails() {
        has_details_to_download = true;
    }

    /**
     * Starts DownloadDetailService when forced or when something was marked since the last start.
     */
    public static void runDownloadDetails(boolean force) {
        if (force || has_details_to_download) {
            // Cleared before the start, so anything marked while the service runs sets the flag
            // again and triggers the next start.
            has_details_to_download = false;
            // Uses App.context, so onCreate must have run. Starting a service that is already
            // running hands it another start rather than creating a second instance.
            App.context.startService(new Intent(App.context, DownloadDetailService.class));
        }
    }

    public static void stopDetailService(Activity activity) {
        activity.stopService(new Intent(activity, DownloadDetailService.class));
    }

    //endregion

    //region ## response ##

    public static boolean isSuccess(JSONObject json) {
        // optInt gives 0 when status_code is missing, so such a response counts as neither success
        // nor limit exceeded.
        return json.optInt("status_code") == 1;
    }

    public static boolean isLimitedExceeded(JSONObject json) {
        return json.optInt("status_code") == 107;
    }

    /**
     * Adds the games of a list response to list, or to a new list when it is null.
     */
    public static List<GBGame> parseAsGameList(JSONObject json, List<GBGame> list) throws JSONException {
        // Results are appended, so passing the list from earlier pages accumulates them. A
        // response without results throws JSONException, and games parsed before a bad entry stay
        // in the list.
        if (list == null) list = new ArrayList<>();
        JSONArray results = json.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            list.add(new GBGame(results.getJSONObject(i)));
        }
        return list;
    }

    public static GBPlatforms parseAsPlatformList(JSONObject json) throws JSONException {
        GBPlatforms list = new GBPlatforms();
        JSONArray results = json.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            list.add(new GBPlatform(results.getJSONObject(i)));
        }
        return list;
    }

    public static String convertToGameImages(List<GBImage> images) {
        JSONArray array = new JSONArray();
        try {
            // Each image becomes an object with its largest cover URL and its tags. A
            // JSONException stops the loop, and the array built so far is still returned as a
            // string.
            for (GBImage image : images) {
                array.put(new JSONObject().put(Image.FIELD_URL, image.getLargestCover()).put(Image.FIELD_TAG, image.tags));
            }
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return array.toString();
    }

    public static String convertToGameVideos(List<GBVideo> videos) {
        JSONArray array = new JSONArray();
        try {
            for (GBVideo video : videos) {
                array.put(new JSONObject().put(Video.FIELD_URL, video.site_detail_url).put(Video.FIELD_NAME, video.name));
            }
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return array.toString();
    }

    //endregion

    //region ## platforms ##

    /**
     * Giant Bomb platforms bundled in the asset data_gb_platforms_detail.json, read once.
     */
    private static GBPlatforms getPlatforms() {
        if (platforms == null) {
            platforms = new GBPlatforms();
            try {
                String content = App.h.readContentFromAsset(App.context, "data_gb_platforms_detail.json");
                // Only non-empty asset content replaces the empty list; a parse failure is logged
                // and the empty list stays cached.
                if (!App.h.isNullOrEmpty(content)) platforms = parseAsPlatformList(new JSONObject(content));
            } catch (Exception e) {
                App.h.logException(CLASS_NAME, e);
            }
        }
        return platforms;
    }

    private static GBPlatform findPlatform(String platformName) {
        for (GBPlatform platform : getPlatforms()) {
            // The first case-insensitive name match wins; a null platformName matches nothing,
            // because equalsIgnoreCase(null) is false.
            if (platform.name != null && platform.name.equalsIgnoreCase(platformName)) return platform;
        }
        return null;
    }

    /**
     * Null when the name is not a known Giant Bomb platform.
     */
    public static Result getGBIdAndUrlForPlatform(String platformName) {
        GBPlatform platform = findPlatform(platformName);
        if (platform == null) return null;

        Result result = new Result();
        result.gb_id = platform.gb_id;
        result.api_detail_url = platform.api_detail_url;
        return result;
    }

    /**
     * The stored platform with the Giant Bomb id or the name, otherwise a new unsaved one.
     */
    public static Platform getPlatform(String name) {
        GBPlatform gbPlatform = findPlatform(name);
        // Lookup order: a stored platform by Giant Bomb id, then a stored platform by name, then a
        // new platform; only the last one is unsaved.
        Platform platform = gbPlatform != null ? App.db.getByGiantBombId(Platform.class, gbPlatform.gb_id) : null;
        if (platform == null) platform = App.db.getPlatformByName(name);
        if (platform == null) {
            platform = gbPlatform == null ? new Platform(name)
                    : new Platform(gbPlatform.gb_id, 0, PlatformMapResults.getInstance().getIgdbId(gbPlatform.gb_id), gbPlatform.api_detail_url, name, gbPlatform.abbreviation);
        }
        return platform;
    }

    //endregion

    //region ## save ##

    /**
     * Fills the game from onNewGame with the Giant Bomb data and saves it on the platform. Details
     * not loaded with the game are left to DownloadDetailService.
     */
    public static void saveGame(GBGame game, GBPlatform platform, SaveOptions saveOptions, OwnageState ownageState, OnActionGame onAction) {
        // onNewGame supplies the Game instance that is filled here and later passed to onDone.
        Game newGame = onAction.onNewGame();
        game.updateGame(newGame);
        // Set after updateGame, so this value wins over anything updateGame wrote to
        // gb_imported_detail.
        newGame.gb_imported_detail = game.details_loaded;

        // A stored platform with the same Giant Bomb id is preferred. Otherwise getPlatform falls
        // back to a lookup by name or to an unsaved Platform, which saveGame receives as it is.
        Platform gamePlatform = App.db.getByGiantBombId(Platform.class, platform.gb_id);
        newGame.platform = gamePlatform != null ? gamePlatform : getPlatform(platform.name);
        // Only Wishlist sets the flag; every other state stores false.
        newGame.is_wishlist_item = ownageState == OwnageState.Wishlist;

        // onDone receives the save result and the filled game, even when the save failed.
        onAction.onDone(App.db.saveGame(newGame, saveOptions), newGame);
    }

    public static Hardware getHardwareByGbId(GBAccessory accessory) {
        // An existing stored hardware is returned untouched; only a new one is filled from the
        // accessory.
        Hardware hardware = App.db.getByGiantBombId(Hardware.class, accessory.gb_id);
        if (hardware == null) {
            hardware = new Hardware();
            accessory.updateHardware(hardware);
            // the list has no description; DownloadDetailService fetches it
            hardware.gb_imported_detail = false;
        }
        return hardware;
    }

    /**
     * Drops a few swear words from a search term.
     */
    public static String makeSafeforUSKids(String text) {
        if (App.h.isNullOrEmpty(text)) return text;
        // Matches whole words only, ignoring case, so "Shitty" stays. The gaps left behind
        // collapse to single spaces and the ends are trimmed, so "the shit game" becomes "the
        // game".
        return text.replaceAll("(?i)\\b(fuck|fucking|shit|bitch|cunt|porn)\\b", "").replaceAll("\\s+", " ").trim();
    }

    //endregion

    //region ## download ##

    private static String getUrl(String url, String query) {
        // The key setting is read on every call, with the load-time copy in App.h as the fallback.
        // query is appended as given, without encoding. Example: a url with no "?" and the query
        // filter=game:5 get ?api_key=K&format=json&filter=game:5 appended; a url that already has
        // a query gets &api_key=... instead.
        return url + (url.contains("?") ? "&" : "?") + "api_key=" + AppSettings.getString(AppSettings.GB_API_KEY, App.h.gb_api_key)
                + "&format=json" + (query != null ? "&" + query : "");
    }

    /**
     * Blocking call; null when the request fails or Giant Bomb does not answer OK.
     */
    private static JSONObject getJson(String url) {
        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            // future serves as both the listener and the error listener, so future.get() returns
            // the body or throws ExecutionException, blocking this thread until Volley delivers
            // one of them.
            App.requestQueue.add(new StringVolleyRequest(url, null, future, future));
            JSONObject json = new JSONObject(future.get());
            // Any status other than success, including the limit error, is logged with its error
            // text and gives null, so callers cannot tell a limit from a network failure.
            if (isSuccess(json)) return json;
            App.h.logWarn(CLASS_NAME, "getJson", json.optString("error"));
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
        }
        // Also null when the body is not JSON or the wait is interrupted.
        return null;
    }

    private interface OnDetail {
        void update(JSONObject results) throws JSONException;
    }

    /**
     * Loads the detail from the url stored on the item, or the one built from resource type and id,
     * and hands it to onDetail; false when nothing was loaded.
     */
    private static boolean updateDetail(String apiDetailUrl, String resource, long gbId, OnDetail onDetail) {
        // Example: an item with no stored URL and gb_id 42 under the resource "genre/3060" gives
        // API_URL + "genre/3060-42/". Locale.US keeps the id in ASCII digits.
        String url = !App.h.isNullOrEmpty(apiDetailUrl) ? apiDetailUrl : String.format(Locale.US, "%s%s-%d/", API_URL, resource, gbId);
        JSONObject json = getJson(getUrl(url, null));
        // A successful response without a results object also counts as nothing loaded.
        JSONObject results = json != null ? json.optJSONObject("results") : null;
        if (results == null) return false;
        try {
            // The callback also saves the item; any exception from it other than JSONException
            // propagates to the caller.
            onDetail.update(results);
            return true;
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }
    }

    public static boolean updateGameDetail(Game item) {
        return updateDetail(item.gb_api_detail_url, "game/3030", item.gb_id, results -> {
            GBGame gbGame = new GBGame(results);
            // The stored game's IGDB and TheGamesDB ids are put on the parsed object before
            // updateGame copies it into the game.
            gbGame.igdb_id = item.igdb_id;
            gbGame.tgdb_id = item.tgdb_id;
            gbGame.updateGame(item);
            App.db.saveGame(item, SaveOptions.PostEvents);
        });
    }

    /**
     * Earliest Giant Bomb release of the game in its region (MY_REGION when it has none) and on
     * its platform.
     */
    public static boolean updateReleaseDate(Game item) {
        try {
            // A positive region_id wins. Only values from 1 to 99 filter the request, so anything
            // else, including the MY_REGION default of 0, asks for releases in every region.
            int region = item.region_id > 0 ? item.region_id : AppSettings.getInt(AppSettings.MY_REGION, 0);
            String filter = "game:" + item.gb_id;
            if (region > 0 && region < 100) filter += ",region:" + region;
            // The platform filter is added only when the game's platform has a Giant Bomb id.
            // Example: gb_id 5, region 1 and platform gb_id 9 give
            // filter=game:5,region:1,platform:9.
            if (item.hasPlatform() && item.platform.gb_id > 0) filter += ",platform:" + item.platform.gb_id;

            JSONObject json = getJson(getUrl(API_URL + "releases/", "filter=" + filter));
            if (json == null) return false;

            GBRelease first = null;
            JSONArray results = json.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                GBRelease release = new GBRelease(results.getJSONObject(i));
                // Releases without a date are skipped. On equal dates the first one in the
                // response stays, because before() is strict.
                if (release.release_date != null && (first == null || release.release_date.before(first.release_date))) {
                    first = release;
                }
            }
            // When no release has a date, the game is left unchanged and false is returned.
            if (first == null) return false;

            item.release_date = first.release_date;
            item.release_gb_api_detail_url = first.api_detail_url;
            item.release_gb_imported = true;
            item.release_gb_imported_on = new Date();
            App.db.save(item, SaveOptions.PostEvents);
            return true;
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }
    }

    public static boolean updateHardwareDetail(Hardware item) {
        return updateDetail(item.gb_api_detail_url, "accessory/3000", item.gb_id, results -> {
            new GBAccessory(results).updateHardware(item);
            App.db.saveHardware(item, SaveOptions.PostEvents);
        });
    }

    public static boolean updatePlatformDetail(Platform item) {
        return updateDetail(item.gb_api_detail_url, "platform/3045", item.gb_id, results -> {
            GBPlatform gbPlatform = new GBPlatform(results);
            // The stored platform's ids are carried over onto the parsed object, as for games.
            gbPlatform.tgdb_id = item.tgdb_id;
            gbPlatform.igdb_id = item.igdb_id;
            gbPlatform.updatePlatform(item);
            App.db.save(item, SaveOptions.PostEvents);
        });
    }

    public static boolean updateGenreDetail(Genre item) {
        return updateDetail(item.gb_api_detail_url, "genre/3060", item.gb_id, results -> {
            new GBGenre(results).updateGenre(item);
            App.db.save(item, SaveOptions.PostEvents);
        });
    }

    public static boolean updateFranchiseDetail(Franchise item) {
        return updateDetail(item.gb_api_detail_url, "franchise/3025", item.gb_id, results -> {
            new GBFranchise(results).updateFranchise(item);
            App.db.save(item, SaveOptions.PostEvents);
        });
    }

    public static boolean updateDeveloperDetail(Developer item) {
        // Developers and publishers share the company resource, so for a given id both build the
        // same fallback URL.
        return updateDetail(item.gb_api_detail_url, "company/3010", item.gb_id, results -> {
            new GBDeveloper(results).updateDeveloper(item);
            App.db.save(item, SaveOptions.PostEvents);
        });
    }

    public static boolean updatePublisherDetail(Publisher item) {
        return updateDetail(item.gb_api_detail_url, "company/3010", item.gb_id, results -> {
            new GBPublisher(results).updatePublisher(item);
            App.db.save(item, SaveOptions.PostEvents);
        });
    }

    /**
     * Loads every Giant Bomb accessory page by page and calls back on the main thread, also after
     * an error with what was loaded so far.
     */
    public static void downloadAccessories(OnDownloadAccessory onDownload) {
        downloadAccessories(new GBAccessories(), onDownload);
    }

    private static void downloadAccessories(GBAccessories accessories, OnDownloadAccessory onDownload) {
        // offset is the number of accessories already collected, so each page continues where the
        // last one ended; only the listed fields are requested.
        String url = getUrl(API_URL + "accessories/", "field_list=id,name,api_detail_url,site_detail_url,deck,image&offset=" + accessories.size());
        App.requestQueue.add(new StringVolleyRequest(url, null, response -> {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray results = json.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    accessories.add(new GBAccessory(results.getJSONObject(i)));
                }
                // Stops on an empty page even if the total is not reached, so a wrong total cannot
                // loop forever. A missing total reads as 0 and ends after the first page.
                if (results.length() > 0 && accessories.size() < json.optInt("number_of_total_results")) {
                    // Queues the next page and returns at once; onDownload is called only by the
                    // callback of the last page.
                    downloadAccessories(accessories, onDownload);
                    return;
                }
            } catch (JSONException e) {
                // A parse error ends paging and reports what has been collected so far.
                App.h.logException(CLASS_NAME, e);
            }
            onDownload.onDownloaded(accessories);
        }, error -> {
            App.h.logWarn(CLASS_NAME, "downloadAccessories", String.valueOf(error.getMessage()));
            // getMessage can be null, so String.valueOf turns it into text for the log.
            onDownload.onDownloaded(accessories);
        }));
    }

    //endregion
}
