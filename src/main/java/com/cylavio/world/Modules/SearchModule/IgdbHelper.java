/*
 * Converts IGDB search responses into the app's search objects and finds or creates matching
 * stored records for platforms, developers, publishers, genres and franchises. These lookups try
 * the database by IGDB id, then by name, and only then create and save a new record, filling image
 * URLs from the result's size-specific getters. Platform records are also enriched from the cached
 * PlatformResults list through updatePlatform, which derives a release date from the earliest
 * version date. filterResults prunes game lists in place, and convertIgdbDateToDate normalises
 * Unix times given in seconds or milliseconds.
 */
package com.cylavio.world.Modules.SearchModule;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameCompanyResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameNameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.DateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.VersionResult;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Modules.SearchModule.Objects.SearchPlatform;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IgdbHelper {

    /**
     * Size tokens placed into the t_%s part of the image URL format.
     */
    public static final String IMAGE_FULL_SIZE = "1080p_2x";
    public static final String IMAGE_DETAIL_SIZE = "720p_2x";
    public static final String IMAGE_LIST_SIZE = "logo_med_2x";

    private static final String IMAGE_URL_FORMAT_HTTPS = "https://images.igdb.com/igdb/image/upload/t_%s/%s.png";
    private static final String IMAGE_URL_FORMAT_HTTP = "http://images.igdb.com/igdb/image/upload/t_%s/%s.png";
    /**
     * Each word is padded with spaces so that matching against the space-padded name and summary
     * in isValidGameResult hits whole words only; a listed word embedded inside a longer word does
     * not match.
     */
    private static String[] filterWords = new String[]{" sex ", " sexy ", " erotic ", " porn ", " porno ", " sexual ", " eroge ", " rape ", " penises ", " penis "};

    /**
     * Picks the http or https format from the app-wide use_image_http flag. The format takes the
     * size token first, then the image id.
     */
    public static String GetImageUrlFormat() {

        if (App.h.use_image_http) {

            return IMAGE_URL_FORMAT_HTTP;
        }

        return IMAGE_URL_FORMAT_HTTPS;
    }

    public static Date convertIgdbDateToDate(long dateTimeInUnixTimeSeconds) {

        Calendar calRelease = Calendar.getInstance();

        // Values below 10,000,000,000 are taken as seconds and anything larger as milliseconds.
        // For example, 1500000000 becomes 1500000000000 ms, while 1500000000000 is used as is.
        // Zero yields the epoch.
        if (dateTimeInUnixTimeSeconds < 10000000000L) {

            calRelease.setTimeInMillis(dateTimeInUnixTimeSeconds * 1000L);
        } else {

            calRelease.setTimeInMillis(dateTimeInUnixTimeSeconds);
        }

        Date result = calRelease.getTime();

        return result;
    }

    public static SearchGame convertToSearchGame(ListGameResult _listResult) {

        SearchGame result = new SearchGame();
        result.barcode = _listResult.barcode;
        result.igdb_id = _listResult.game_id;
        result.clevergamer_id = _listResult.clevergamer_id;
        result.name = _listResult.game_name;

        result.image_url_small = _listResult.getUrlForList();

        SearchPlatform platform;
        for (ListGamePlatformResult listGamePlatformResult : _listResult.platforms) {

            platform = getPlatform(listGamePlatformResult);

            // Prefers the user-region release date when it is positive. Otherwise the general date
            // is used, and a 0 there converts to the epoch date.
            if (listGamePlatformResult.release_date_in_milliseconds_user_region > 0) {
                platform.releaseDate = convertIgdbDateToDate(listGamePlatformResult.release_date_in_milliseconds_user_region);
            } else {
                platform.releaseDate = convertIgdbDateToDate(listGamePlatformResult.release_date_in_milliseconds);
            }

            result.platforms.add(platform);
        }

        return result;
    }

    public static List<SearchGame> convertToSearchGames(List<ListGameResult> _listResults) {

        List<SearchGame> result = new ArrayList<>();
        for (ListGameResult listResult : _listResults) {

            result.add(convertToSearchGame(listResult));
        }

        return result;
    }

    public static void filterResults(ListGameResults _results) {

        // Walks backwards so that removing index i never shifts an element that is still to be
        // checked.
        for (int i = _results.size()-1; i >= 0; i--) {

            if (!isValidGameResult(_results.get(i))) {

                _results.remove(i);
            }
        }
    }

    /**
     * Returns the platform in the list with the same igdb_id. A newly created one is not added to
     * _searchPlatforms, so the caller has to add it for later lookups to find it.
     */
    public static SearchPlatform findOrCreateSearchPlatform(List<SearchPlatform> _searchPlatforms, PlatformResult _listResult) {

        for (SearchPlatform platform : _searchPlatforms) {

            if (platform.igdb_id == _listResult.igdb_id) {

                App.h.logDebug("------", "findOrCreateSearchPlatform", "FOUND");

                return platform;
            }
        }

        App.h.logDebug("------", "findOrCreateSearchPlatform", "CREATED");

        SearchPlatform result = new SearchPlatform();
        result.igdb_id = _listResult.igdb_id;
        result.name = _listResult.name;

        return result;
    }

    public static Developer getDeveloper(DetailGameCompanyResult _result) {

        if (_result == null || App.h.isNullOrEmpty(_result.name)) {
            return null;
        }

        Developer result = App.db.getDeveloperByIgdbId(_result.id);
        if (result != null) {
            return result;
        }

        // A record found by name gets the IGDB id set on the returned object only. This method
        // does not save it, so the id persists only if the caller saves it.
        result = App.db.getDeveloperByName(_result.name);
        if (result != null) {
            result.igdb_id = _result.id;
            return result;
        }

        // New developers are saved immediately with SaveOptions.None. The thumbnail reuses the
        // list-size URL.
        result = new Developer();
        result.igdb_id = _result.id;
        result.name = _result.name;
        result.location_country = _result.country;

        result.description = _result.description;

        result.image_url_large = _result.getUrlForFull();
        result.image_url_medium = _result.getUrlForDetail();
        result.image_url_small = _result.getUrlForList();
        result.image_url_thumb = result.image_url_small;

        App.db.save(result, SaveOptions.None);

        return result;
    }

    public static Franchise getFranchise(DetailGameNameResult _result) {

        if (_result == null || App.h.isNullOrEmpty(_result.name)) {
            return null;
        }

        Franchise result = App.db.getFranchiseByIgdbId(_result.id);
        if (result != null) {
            return result;
        }

        result = App.db.getFranchiseByName(_result.name);
        if (result != null) {
            // Franchises keep the IGDB id in gb_id, both on a name match and on creation.
            result.gb_id = _result.id;
            return result;
        }

        result = new Franchise();
        result.gb_id = _result.id;
        result.name = _result.name;

        App.db.save(result, SaveOptions.None);

        return result;
    }

    public static Genre getGenre(DetailGameNameResult _result) {

        if (_result == null || App.h.isNullOrEmpty(_result.name)) {
            return null;
        }

        Genre result = App.db.getGenreByIgdbId(_result.id);
        if (result != null) {
            return result;
        }

        result = App.db.getGenreByName(_result.name);
        if (result != null) {
            result.igdb_id = _result.id;
            return result;
        }

        result = new Genre();
        result.igdb_id = _result.id;
        result.name = _result.name;

        App.db.save(result, SaveOptions.None);

        return result;
    }

    /**
     * Returns the earliest release date across all versions, or 0 when there are none. 0 also
     * serves as the unset marker, so the first date seen is always taken. For example, dates 300,
     * 100 and 200 give 100.
     */
    private static long getLowestDate(List<VersionResult> _versionResults) {

        if (_versionResults == null) {
            return 0L;
        }

        long lowestDateInMilliseconds = 0L;
        for (VersionResult versionResult : _versionResults) {

            for (DateResult dateResult : versionResult.release_dates) {

                if (lowestDateInMilliseconds == 0 || (dateResult.dateInMilliseconds < lowestDateInMilliseconds)) {
                    lowestDateInMilliseconds = dateResult.dateInMilliseconds;
                }
            }
        }

        return lowestDateInMilliseconds;
    }

    /**
     * Builds a plain SearchPlatform from a list entry without touching the database.
     */
    public static SearchPlatform getPlatform(ListGamePlatformResult _listResult) {

        SearchPlatform result = new SearchPlatform();
        result.igdb_id = _listResult.id;
        result.name = _listResult.name;

        return result;
    }

    /**
     * Returns null for an empty name. A newly created platform takes its details from the cached
     * PlatformResults entry with the same id, if one exists, before it is saved.
     */
    public static Platform getPlatform(int _igdb_id, String _name) {

        if (App.h.isNullOrEmpty(_name)) {

            return null;
        }

        Platform result = App.db.getPlatformByIgdbId(_igdb_id);
        if (result != null) {
            return result;
        }

        result = App.db.getPlatformByName(_name);
        if (result != null) {
            // As with the other lookups, the id set on a name match is not saved here.
            result.igdb_id = _igdb_id;
            return result;
        }

        PlatformResults platformResults = PlatformResults.getInstance();
        PlatformResult searchedPlatformResult = platformResults.getById(_igdb_id);

        result = new Platform();
        result.igdb_id = _igdb_id;
        result.name = _name;

        if (searchedPlatformResult != null) {

            updatePlatform(searchedPlatformResult, result);
        }

        App.db.save(result, SaveOptions.None);

        return result;
    }

    public static Platform getPlatform(PlatformResult _result) {

        if (_result == null) {

            return null;
        }

        // The record is refreshed from _result even when it came from the database. That refresh
        // happens after any save inside the lookup, so this method does not persist it.
        Platform result = getPlatform(_result.igdb_id, _result.name);

        if (result != null) {
            updatePlatform(_result, result);
        }

        return result;
    }

    public static Platform getPlatform(SearchPlatform _searchPlatform) {

        // Found or created, the platform is refreshed again from the cached PlatformResults entry
        // when one exists. Nothing here saves that refresh.
        Platform result = getPlatform(_searchPlatform.igdb_id, _searchPlatform.name);

        PlatformResults platformResults = PlatformResults.getInstance();
        PlatformResult searchedPlatformResult = platformResults.getById(_searchPlatform.igdb_id);
        if (searchedPlatformResult != null && result != null) {
            updatePlatform(searchedPlatformResult, result);
        }

        return result;
    }

    /**
     * Goes through a SearchPlatform so that list entries reuse the same id-then-name lookup and
     * cache refresh.
     */
    public static Platform getPlatformFromListGamePlatform(ListGamePlatformResult _listGamePlatform) {

        Platform result;

        SearchPlatform searchPlatform = getPlatform(_listGamePlatform);
        result = getPlatform(searchPlatform);

        return result;
    }

    public static Publisher getPublisher(DetailGameCompanyResult _result) {

        if (_result == null || App.h.isNullOrEmpty(_result.name)) {
            return null;
        }

        Publisher result = App.db.getPublisherByIgdbId(_result.id);
        if (result != null) {
            return result;
        }

        result = App.db.getPublisherByName(_result.name);
        if (result != null) {
            result.igdb_id = _result.id;
            return result;
        }

        result = new Publisher();
        result.igdb_id = _result.id;
        result.name = _result.name;
        result.location_country = _result.country;

        result.description = _result.description;

        result.image_url_large = _result.getUrlForFull();
        result.image_url_medium = _result.getUrlForDetail();
        result.image_url_small = _result.getUrlForList();
        result.image_url_thumb = result.image_url_small;

        App.db.save(result, SaveOptions.None);

        return result;
    }

    /**
     * Rejects a game whose name or summary contains any filter word, ignoring case. Padding the
     * text with spaces lets a word at the very start or end still match its padded form. A null
     * name or summary becomes the text null and is checked like any other.
     */
    private static boolean isValidGameResult(ListGameResult _result) {

        String gameName = " " + _result.game_name + " ";
        String gameSummary = " " + _result.game_summary + " ";

        for (String filterWord : filterWords) {

            if (App.h.containsIgnoreCase(gameName, filterWord)) {

                return false;
            }

            if (App.h.containsIgnoreCase(gameSummary, filterWord)) {

                return false;
            }
        }

        return true;
    }

    public static void updatePlatform(PlatformResult _source, Platform _dest) {

        _dest.image_url_large = _source.getUrlForFull();
        _dest.image_url_medium = _source.getUrlForDetail();
        _dest.image_url_small = _source.getUrlForList();
        _dest.image_url_thumb = _source.getUrlForList();
        // The long description is cleared, and only the summary is kept as the short description.
        _dest.description = null;
        _dest.description_short = _source.summary;
        _dest.abbreviation = _source.slug;

        // With no version dates, getLowestDate returns 0, so the stored release date is the epoch
        // date formatted for the UI.
        _dest.release_date = App.h.convertToUIDateString(convertIgdbDateToDate(getLowestDate(_source.versions)));
    }
}
