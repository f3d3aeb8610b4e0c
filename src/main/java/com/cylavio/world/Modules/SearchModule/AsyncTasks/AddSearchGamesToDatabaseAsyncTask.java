/*
 * Looks up full game details for each queued search entry, turns them into one or more Game
 * records, and saves them, all on an AsyncTask background thread. For each SearchGame,
 * doInBackground queues a Volley request and blocks on its future. It parses the first element of
 * the returned JSON array into a DetailGameResult, then expands it per selected platform and per
 * option platform, and saves every resulting Game through App.db. Failures are recorded per entry
 * so the loop goes on. onPostExecute then reports through OnAction and broadcasts the saved ids in
 * one bulk GamesChangedEvent.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.GameSearchOptions;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameCompanyResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameNameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameReleaseDateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Modules.SearchModule.Objects.SearchPlatform;
import com.cylavio.world.Modules.SearchModule.VolleyRequests.IgdbStringVolleyRequest;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world._common.Objects.HashCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSearchGamesToDatabaseAsyncTask extends AsyncTask<Void, Void, AddSearchGamesToDatabaseAsyncTask.Result> {

    /**
     * Tag passed to App.h.logException when an entry fails.
     */
    public static String CLASS_NAME = "AddSearchGamesToDatabaseAsyncTask";
    /**
     * Processed in list order, one network round trip per entry; each entry can yield zero, one or
     * several saved games.
     */
    private final List<SearchGame> searchGames;
    /**
     * Only compared against OwnageState.Wishlist, to set is_wishlist_item on every built Game.
     */
    private final OwnageState state;
    private final OnAction onAction;

    /**
     * newGameObject is called on the background thread, once per Game built in
     * convertGameResultToGame. onSuccess and onFail run from onPostExecute on the main thread.
     */
    public interface OnAction {
        void onSuccess();
        void onFail(List<String> errorMessages);
        Game newGameObject();
    }

    /**
     * Filled during doInBackground and read in onPostExecute; both lists start empty, so a fresh
     * Result means nothing failed and nothing was saved.
     */
    public class Result {
        List<String> errorMessages = new ArrayList<>();
        List<Integer> savedGameIds = new ArrayList<>();
    }

    public AddSearchGamesToDatabaseAsyncTask(List<SearchGame> searchGames, OwnageState state, OnAction onAction) {
        this.searchGames = searchGames;
        this.onAction = onAction;
        this.state = state;
    }

    @Override
    protected AddSearchGamesToDatabaseAsyncTask.Result doInBackground(Void... voids) {

        if(isCancelled()) {
            return new Result();
        }

        Result result = new Result();

        for (SearchGame searchGame : searchGames) {
            try {

                // Returning a fresh Result here drops the errors and ids gathered for earlier
                // entries, though games already saved stay in the database; a cancelled AsyncTask
                // goes to onCancelled, not onPostExecute.
                if (isCancelled()) {
                    return new Result();
                }

                // Get result for search game
                RequestFuture<String> gameResultRequestFuture = RequestFuture.newFuture();
                // The same future serves as success and error listener, so a network error comes
                // out of get() below as an ExecutionException.
                IgdbStringVolleyRequest gameResultRequest = new IgdbStringVolleyRequest(getUrl(searchGame), null, gameResultRequestFuture, gameResultRequestFuture);
                App.requestQueue.add(gameResultRequest);

                String resultJson;

                if (isCancelled()) {
                    return new Result();
                }

                // Convert the raw string into the result object
                resultJson = gameResultRequestFuture.get(5L, TimeUnit.SECONDS);
                DetailGameResult gameResult = parseJsonToResult(resultJson);

                // Convert the result object into one or more game objects
                List<Game> games = convertGameResultToGames(gameResult, searchGame);

                // Save the games to the database
                for (Game game : games) {
                    // Every game built from this entry carries the entry's barcode, whichever
                    // platform it was created for.
                    game.barcode = searchGame.barcode;
                    // A false return records the game's name and the loop continues with the next
                    // game of the same entry.
                    if(!App.db.saveGame(game, SaveOptions.None)) {
                        result.errorMessages.add(String.format("Failed to save '%s'", game.name));
                    } else {
                        // These ids feed the single bulk GamesChangedEvent posted in
                        // onPostExecute.
                        result.savedGameIds.add(game.id);
                    }
                }
            } catch (InterruptedException | ExecutionException | TimeoutException | JSONException e) {
                // Fetching, parsing and converting all finish before any save, so a failure here
                // saves none of this entry's games; later entries are still processed.
                App.h.logException(CLASS_NAME, e);
                result.errorMessages.add(String.format("Failed '%s': %s", searchGame.name, e.getMessage()));
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(AddSearchGamesToDatabaseAsyncTask.Result result) {
        super.onPostExecute(result);

        // One error is enough to report the whole batch as failed, even when some games were
        // saved; onSuccess runs only when no entry produced a message.
        if(result.errorMessages != null && result.errorMessages.size() != 0) {
            onAction.onFail(result.errorMessages);
        } else {
            onAction.onSuccess();
        }

        // Posted independently of the success branch, so listeners also refresh after a partial
        // save reported through onFail.
        if(result.savedGameIds.size() > 0) {
            App.bus.post(new GamesChangedEvent(DbAction.InsertBulk, result.savedGameIds));
        }

    }

    private String getUrl(SearchGame searchGame) {
        // A positive igdb_id selects the proxied igdb query; zero or negative falls back to the
        // server's own game endpoint keyed by clevergamer_id.
        if(searchGame.igdb_id > 0) {
            String baseApiUrl = App.h.getBaseApiUrl();
            String searchUrl = "api/data/igdb?options=";
            // The whole query, including its '?', '&' and commas, is encoded by Uri.encode below,
            // so it reaches the server as the single value of the options parameter; e.g.
            // "games/7?fields=id,name,...&expand=developers,..." is sent percent-encoded.
            String query = "games/" + searchGame.igdb_id +
                    "?fields=" + TextUtils.join( ",", Arrays.asList(
                            "id",
                            "name",
                            "url",
                            "created_at",
                            "updated_at",
                            "summary",
                            "storyline",
                            "developers.name",
                            "developers.website",
                            "developers.country",
                            "developers.logo",
                            "developers.description",
                            "publishers.name",
                            "publishers.website",
                            "publishers.country",
                            "publishers.logo",
                            "publishers.description",
                            "category",
                            "game_modes",
                            "genres",
                            "first_release_date",
                            "release_dates",
                            "cover"
                    ))
                    + "&expand=developers,publishers,game_modes,genres";
            return baseApiUrl + searchUrl + Uri.encode(query);
        }

        // The clevergamer_id is inserted with %s, so its string form becomes the last path
        // segment.
        return String.format(App.h.getBaseApiUrl() + "api/data/game/%s", searchGame.clevergamer_id);
    }

    /**
     * Returns the earliest releaseDate among the platforms, or null for an empty list; e.g. March,
     * January, February gives January. before() is called on every entry after the first, so those
     * must have a non-null releaseDate.
     */
    private Date findLowestPlatformDate(List<SearchPlatform> platforms) {
        if(platforms.size() == 0) {
            return null;
        }

        Date releaseDate = platforms.get(0).releaseDate;
        for(int i=1; i< platforms.size(); i++) {
            if(platforms.get(i).releaseDate.before(releaseDate)) {
                releaseDate = platforms.get(i).releaseDate;
            }
        }

        return releaseDate;
    }

    private Game convertGameResultToGame(DetailGameResult result) {

        // The caller supplies the Game instance, so any defaults it sets survive unless
        // overwritten below.
        Game g = onAction.newGameObject();

        g.is_wishlist_item = this.state == OwnageState.Wishlist;

        g.igdb_id = result.id;
        g.name = result.name;

        // Without a storyline, the summary becomes the short description and description keeps
        // whatever newGameObject set. With one, the storyline is the short text and the summary
        // the long one.
        if(App.h.isNullOrEmpty(result.storyline)) {
            g.description_short = result.summary;
        } else {

            g.description_short = result.storyline;
            g.description = result.summary;
        }

        // Null entries are skipped, and a developer is only added when IgdbHelper can build one
        // from the parsed company.
        for(DetailGameCompanyResult dev : result.developers) {
            if(dev == null) {
                continue;
            }

            Developer developer = IgdbHelper.getDeveloper(dev);
            if(developer != null) {
                g.developers.add(developer);
            }
        }
        for(DetailGameCompanyResult publisher : result.publishers) {
            if(publisher == null) {
                continue;
            }

            if(IgdbHelper.getPublisher(publisher) != null) {
                g.publishers.add(IgdbHelper.getPublisher(publisher));
            }
        }

        // Thumb and small share the list-size cover URL; medium and large use the detail and full
        // variants.
        g.image_url_thumb = result.getUrlForList();
        g.image_url_small = result.getUrlForList();
        g.image_url_medium = result.getUrlForDetail();
        g.image_url_large = result.getUrlForFull();

        // The region comes from the MY_REGION setting, with 0 when it was never stored, not from
        // the fetched data.
        g.region_id = AppSettings.getInt("MY_REGION", 0);

        for(DetailGameNameResult gamecat : result.genres) {
            if(gamecat == null) {
                continue;
            }

            if(IgdbHelper.getGenre(gamecat) != null) {
                g.genres.add(IgdbHelper.getGenre(gamecat));
            }
        }
        for(DetailGameNameResult near : result.franchises) {
            if(near == null) {
                continue;
            }

            if(IgdbHelper.getFranchise(near) != null) {
                g.franchises.add(IgdbHelper.getFranchise(near));
            }
        }

        // Index the game modes by their IGDB id to derive the player info
        HashMap<Integer, DetailGameNameResult> game_modes = new HashCollection<Integer, DetailGameNameResult>() {
            @Override
            public Integer getProperty(DetailGameNameResult item) {
                return item.id;
            }
        }.getHash(result.game_modes);

        // Mode ids map to flags as the code sets them: 1 single player, 2 online versus, 4 local
        // co-op, 2 with 3 online co-op. Flags are only ever set true here; e.g. modes {2,3} set
        // online versus and online co-op and leave single player as newGameObject set it.
        if(game_modes.containsKey(1)) {
            g.player_info_single_player_has = true;
        }
        if(game_modes.containsKey(2)) {
            g.player_info_online_versus_mode_has = true;
        }
        if(game_modes.containsKey(4)) {
            g.player_info_local_coop_story_mode_has = true;
        }
        if(game_modes.containsKey(3) && game_modes.containsKey(4)) {
            g.player_info_local_coop_story_mode_has = true;
        }
        if(game_modes.containsKey(2) && game_modes.containsKey(3)) {
            g.player_info_online_coop_story_mode_has = true;
        }

        return g;
    }

    /**
     * Builds one Game per entry in platforms_selected, or one platform-less Game when both
     * platform lists are empty, and then one more per options.platforms entry. E.g. two selected
     * and one option platform give three games; none selected and two option platforms give two.
     */
    private List<Game> convertGameResultToGames(DetailGameResult result, SearchGame searchGame) {

        List<Game> games = new ArrayList<>();

        // Read once per conversion and compared against the region of each release date below.
        Regions myRegion = RegionsHelper.getRegionFromMgcDb();

        // Create based on platform
        if(searchGame.platforms_selected.size() > 0) {

            for (SearchPlatform platform : searchGame.platforms_selected) {
                Game g = convertGameResultToGame(result);

                g.platform = IgdbHelper.getPlatform(platform);

                // Every platform might have it's own release date
                long platType;
                // Zero means "none found yet", so a release date stored as exactly 0 counts as
                // missing.
                long LowestDate = 0;
                long myRegionDate = 0;
                for(DetailGameReleaseDateResult day : result.release_dates) {
                    platType = day.platform_id;

                    // Only release dates whose platform id equals this platform's igdb_id are
                    // considered.
                    if(platType == platform.igdb_id) {

                        if(LowestDate == 0 || day.release_date_in_milliseconds < LowestDate) {
                            LowestDate = day.release_date_in_milliseconds;
                        }

                        if(day.region == myRegion) {
                            if (myRegionDate == 0 || day.release_date_in_milliseconds < myRegionDate) {
                                myRegionDate = day.release_date_in_milliseconds;
                            }
                        }
                    }
                }

                // Assign Release Date - try and assign mine, otherwise use the lowest date
                if(myRegionDate > 0) {
                    g.release_date = IgdbHelper.convertIgdbDateToDate(myRegionDate);
                } else if(LowestDate > 0) {
                    g.release_date = IgdbHelper.convertIgdbDateToDate(LowestDate);
                }

                // Runs after the release date is set, so an options release date overrides the
                // derived one.
                handleOptionsExceptPlatforms(g, searchGame.options);

                games.add(g);
            }

        } else {

            // Create 1
            if(searchGame.options.platforms.size() == 0) {

                Game g = convertGameResultToGame(result);

                g.platform = null;

                // Assign the lowest release date
                if(searchGame.platforms.size() > 0) {
                    // Earliest date across all of the entry's platforms, not just one, because
                    // this game has no platform.
                    g.release_date = findLowestPlatformDate(searchGame.platforms);
                }

                handleOptionsExceptPlatforms(g, searchGame.options);
                games.add(g);
            }
        }

        // Create for each platform selection in options
        for (PlatformResult platform : searchGame.options.platforms) {
            Game g = convertGameResultToGame(result);

            g.platform = IgdbHelper.getPlatform(platform);

            if(searchGame.platforms.size() > 0) {
                g.release_date = findLowestPlatformDate(searchGame.platforms);
            }

            handleOptionsExceptPlatforms(g, searchGame.options);

            games.add(g);
        }

        return games;
    }

    /**
     * Does nothing unless hasOptions() is true. Otherwise is_digital is copied unconditionally,
     * and each remaining field only when set.
     */
    private void handleOptionsExceptPlatforms(Game g, GameSearchOptions options) {
        if(!options.hasOptions()) {
            return;
        }

        g.collector_has_digital = options.is_digital;
        if(options.labels.size() > 0) {
            // Labels are added to any the Game already holds rather than replacing them.
            g.labels.addAll(options.labels);
        }
        if(!App.h.isNullOrEmpty(options.game_edition)) {
            g.edition = options.game_edition;
        }
        if(options.release_date != null) {
            g.release_date = options.release_date;
        }
        if(options.purchase_date != null) {
            g.purchased_date = options.purchase_date;
        }
        // A negative price means "not given", while 0 is stored as a real price. The currency
        // comes from the DEFAULT_CURRENCY_CODE setting, with "USD" as the fallback.
        if(options.purchase_price >= 0) {
            g.purchased_price = options.purchase_price;
            g.purchased_price_currency = AppSettings.getString("DEFAULT_CURRENCY_CODE", "USD");
        }
    }

    /**
     * The server answers with a JSON array and only its first element is read. An empty array,
     * like text that is not an array, throws JSONException to the caller's catch.
     */
    private DetailGameResult parseJsonToResult(String json) throws JSONException {
        JSONObject gameObject;
        DetailGameResult result = null;

        JSONArray json_games = new JSONArray(json);

        if(json_games.length() > 0) {
            gameObject = json_games.getJSONObject(0);

            result = new DetailGameResult();

            // Standard info
            result.id = JsonHelper.getInt(gameObject, "id", 0);
            result.name = JsonHelper.getString(gameObject, "name", null);
            result.url = JsonHelper.getString(gameObject, "url", null);
            result.created_at = JsonHelper.getLong(gameObject, "created_at", 0);
            result.updated_at = JsonHelper.getLong(gameObject, "updated_at", 0);
            result.summary = JsonHelper.getString(gameObject, "summary", null);
            result.storyline = JsonHelper.getString(gameObject, "storyline", null);

            // A value isn't guaranteed
            JSONArray arrayDevelopers = JsonHelper.getArray(gameObject, "developers");
            if (arrayDevelopers != null) {
                for (int i = 0; i < arrayDevelopers.length(); i++) {

                    // Entries that are not objects, such as plain numbers, are skipped instead of
                    // making getJSONObject throw.
                    Object tempObj = arrayDevelopers.opt(i);
                    if(!(tempObj instanceof JSONObject)) {
                        continue;
                    }

                    JSONObject dev = arrayDevelopers.getJSONObject(i);
                    DetailGameCompanyResult developer = new DetailGameCompanyResult();
                    // The company is added to the list first and filled in afterwards; it is the
                    // same instance either way.
                    result.developers.add(developer);
                    developer.id = JsonHelper.getInt(dev, "id", 0);
                    developer.name = JsonHelper.getString(dev, "name", null);
                    developer.website = JsonHelper.getString(dev, "website", null);
                    developer.country = JsonHelper.getString(dev, "country", null);
                    developer.description = JsonHelper.getString(dev, "description", null);
                    // A logo is optional; without it, logo_url and logo_cloudinary_id keep their
                    // defaults.
                    JSONObject devlogo = JsonHelper.getObject(dev, "logo");
                    if (devlogo != null) {
                        developer.logo_url = JsonHelper.getString(devlogo, "url", null);
                        developer.logo_cloudinary_id = JsonHelper.getString(devlogo, "cloudinary_id", null);
                    }
                }
            }
            JSONArray arrayPublishers = JsonHelper.getArray(gameObject, "publishers");
            if (arrayPublishers != null) {
                for (int i = 0; i < arrayPublishers.length(); i++) {

                    Object tempObj = arrayPublishers.opt(i);
                    if(!(tempObj instanceof JSONObject)) {
                        continue;
                    }

                    JSONObject dev = arrayPublishers.getJSONObject(i);
                    DetailGameCompanyResult publisher = new DetailGameCompanyResult();
                    result.publishers.add(publisher);
                    publisher.id = JsonHelper.getInt(dev, "id", 0);
                    publisher.name = JsonHelper.getString(dev, "name", null);
                    publisher.website = JsonHelper.getString(dev, "website", null);
                    publisher.country = JsonHelper.getString(dev, "country", null);
                    publisher.description = JsonHelper.getString(dev, "description", null);
                    JSONObject devlogo = JsonHelper.getObject(dev, "logo");
                    if (devlogo != null) {
                        publisher.logo_url = JsonHelper.getString(devlogo, "url", null);
                        publisher.logo_cloudinary_id = JsonHelper.getString(devlogo, "cloudinary_id", null);
                    }
                }
            }
            result.category = JsonHelper.getInt(gameObject, "category", 0);

            JSONArray arrayGameModes = JsonHelper.getArray(gameObject, "game_modes");
            if (arrayGameModes != null) {
                for (int i = 0; i < arrayGameModes.length(); i++) {
                    // Unlike developers and publishers, entries here are not type-checked, so a
                    // non-object entry throws JSONException and fails the whole search entry.
                    JSONObject dev = arrayGameModes.getJSONObject(i);
                    result.game_modes.add(new DetailGameNameResult(JsonHelper.getInt(dev, "id", 0), JsonHelper.getString(dev, "name", null)));
                }
            }
            JSONArray arrayFranchises = JsonHelper.getArray(gameObject, "franchises");
            if (arrayFranchises != null) {
                for (int i = 0; i < arrayFranchises.length(); i++) {
                    JSONObject dev = arrayFranchises.getJSONObject(i);
                    result.franchises.add(new DetailGameNameResult(JsonHelper.getInt(dev, "id", 0), JsonHelper.getString(dev, "name", null)));
                }
            }
            JSONArray arrayGenres = JsonHelper.getArray(gameObject, "genres");
            if (arrayGenres != null) {
                for (int i = 0; i < arrayGenres.length(); i++) {
                    JSONObject genre = arrayGenres.getJSONObject(i);
                    result.genres.add(new DetailGameNameResult(JsonHelper.getInt(genre, "id", 0), JsonHelper.getString(genre, "name", null)));
                }
            }
            result.first_release_date = JsonHelper.getLong(gameObject, "first_release_date", 0);

            // A value isn't guaranteed
            JSONArray arryReleaseDates = JsonHelper.getArray(gameObject, "release_dates");
            if (arryReleaseDates != null) {

                for (int i = 0; i < arryReleaseDates.length(); i++) {
                    // Uses get(i) on the element just added, which relies on release_dates being
                    // empty before this loop so indexes line up.
                    result.release_dates.add(new DetailGameReleaseDateResult());
                    JSONObject day = arryReleaseDates.getJSONObject(i);
                    result.release_dates.get(i).platform_id = JsonHelper.getInt(day, "platform", 0);
                    // The region is resolved from the "region" field by RegionsHelper, and its
                    // short label is derived from that resolved value.
                    result.release_dates.get(i).region = RegionsHelper.getRegionFromIgdbJson(day, "region");
                    result.release_dates.get(i).region_text = RegionsHelper.getRegionShortText(result.release_dates.get(i).region);
                    result.release_dates.get(i).release_date_string = JsonHelper.getString(day, "human", null);
                    // Kept in raw form; convertGameResultToGames compares these raw values and
                    // only converts the chosen one with IgdbHelper.convertIgdbDateToDate.
                    result.release_dates.get(i).release_date_in_milliseconds = JsonHelper.getLong(day, "date", 0);
                }
            }

            JSONObject imgCover = JsonHelper.getObject(gameObject, "cover");
            if (imgCover != null) {
                result.cover_url = JsonHelper.getString(imgCover, "url", null);
                result.cover_cloudinary_id = JsonHelper.getString(imgCover, "cloudinary_id", null);
            }

        } else {
            throw new JSONException("No result found");
        }

        return result;
    }
}
