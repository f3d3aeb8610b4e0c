/*
 * Parses an IGDB game record in one of two JSON shapes, chosen by is_detail. The summary shape has
 * flat cover fields. The detail shape has nested genres, companies, release dates and cover.
 * convertToGBGame turns either result into a GBGame, building image URLs from image_id and Giant
 * Bomb style genre, developer, publisher and platform objects from the name lists. Fields the
 * chosen shape lacks stay null, and the conversion skips null lists.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GiantBomb.Objects.GBDeveloper;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBGenre;
import com.cylavio.world.Import.GiantBomb.Objects.GBImage;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Import.GiantBomb.Objects.GBPublisher;
import com.cylavio.world.Import.ImportHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGDBGame {


    /**
     * Records which JSON shape built this object; it is passed on as details_loaded.
     */
    public boolean is_detail;
    public int id;
    public String name;
    public String summary;
    public Date release_date;
    public String image_url;
    public String image_id;
    public List<String> genres;
    public List<String> developers;
    public List<String> publishers;
    public List<String> platforms;

    public IGDBGame(JSONObject jobj, boolean is_detail) throws JSONException {
        this.is_detail = is_detail;
        // In the summary shape every key is read with getters that throw JSONException when
        // absent, so a missing id, name, release_date, cover or cover_id fails construction.
        if (!is_detail) {
            /*
             * {"popularity":"4.435559478994","id":25076,
             * "cover":"//images.igdb.com/igdb/image/upload/t_thumb/aalp4.jpg",
             * "cover_id":"aalp4","slug":"pokemon-red-version","name":"Pokemon: Red Version",
             * "release_date":"1996-02-27","category":0}
             */

            id = jobj.getInt("id");
            name = jobj.getString("name");
            // The date string is parsed with the yyyy-MM-dd pattern through App.h.convertToDate.
            release_date = App.h.convertToDate(jobj.getString("release_date"), "yyyy-MM-dd", null);
            image_url = jobj.getString("cover");
            image_id = jobj.getString("cover_id");
        } else {
            // The detail shape also requires id, name and release_date; each other section is
            // optional and leaves an empty list when absent.
            id = jobj.getInt("id");
            name = jobj.getString("name");
            release_date = App.h.convertToDate(jobj.getString("release_date"), "yyyy-MM-dd", null);
            if (jobj.has("summary")) {
                summary = jobj.getString("summary");
            }

            genres = new ArrayList<>();
            if (jobj.has("genres")) {
                JSONArray genresJson = jobj.getJSONArray("genres");
                for (int i = 0; i < genresJson.length(); i++) {
                    // Only the name of each genre object is kept.
                    genres.add(((JSONObject)genresJson.get(i)).getString("name"));
                }
            }

            developers = new ArrayList<>();
            publishers = new ArrayList<>();
            if (jobj.has("companies")) {
                JSONArray companiesJson = jobj.getJSONArray("companies");
                for (int i = 0; i < companiesJson.length(); i++) {
                    JSONObject companyJson = (JSONObject) companiesJson.get(i);
                    // A company flagged as developer goes only to developers, even if it is also a
                    // publisher. The publisher flag is read only for non-developers, and
                    // getBoolean throws if a flag it reads is missing.
                    boolean isDeveloper = companyJson.getBoolean("developer");
                    if (isDeveloper) {
                        developers.add(companyJson.getString("name"));
                    } else {
                        boolean isPublisher = companyJson.getBoolean("publisher");
                        if (isPublisher) {
                            publishers.add(companyJson.getString("name"));
                        }
                    }
                }
            }

            platforms = new ArrayList<>();
            if (jobj.has("release_dates")) {
                JSONArray platformsJson = jobj.getJSONArray("release_dates");
                for (int i = 0; i < platformsJson.length(); i++) {
                    // Each release-date entry adds one platform name with no duplicate check, so a
                    // platform with two release entries appears twice.
                    platforms.add(((JSONObject)platformsJson.get(i)).getString("platform_name"));
                }
            }

            if (jobj.has("cover")) {
                JSONObject coverJson = jobj.getJSONObject("cover");
                // "cover": {"url": "//images.igdb.com/igdb/image/upload/t_thumb/ayv6cw.jpg", "id": 2986},
                image_url = coverJson.getString("url");
                // A protocol-relative URL such as "//images..." gets "http:" in front; a URL that
                // already starts with "http:" is kept as is.
                if (!image_url.startsWith("http:")) {
                    image_url = "http:" + image_url;
                }
                // image_id is the file name without its extension, so ".../t_thumb/abc.jpg" gives
                // "abc"; a name with no dot is used whole.
                String coverFile = image_url.substring(image_url.lastIndexOf('/') + 1);
                int dot = coverFile.lastIndexOf('.');
                image_id = dot >= 0 ? coverFile.substring(0, dot) : coverFile;
            }
        }
    }

    public GBGame convertToGBGame() {
        GBGame gbgame = new GBGame();
        gbgame.igdb_id = this.id;
        gbgame.name = this.name;
        gbgame.release_date = this.release_date;
        gbgame.original_release_date = App.h.convertToSystemDateString(this.release_date);
        // Summary-shape games are marked as not loaded, so callers can tell that genres, companies
        // and the description are absent.
        gbgame.details_loaded = this.is_detail;
        gbgame.image = new GBImage();
        // Each size variant puts a "t_" size token before the id; super_url omits the token.
        if (!App.h.isNullOrEmpty(image_id)) {
            gbgame.image.thumb_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "thumb_2x", image_id);
            gbgame.image.small_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "cover_small_2x", image_id);
            gbgame.image.medium_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "cover_big_2x", image_id);
            gbgame.image.super_url = String.format("https://images.igdb.com/igdb/image/upload/%s.jpg", image_id);
        }

        // A summary over 200 chars is cut to 150 plus " ..."; a shorter or null summary is used as
        // is.
        if (!App.h.isNullOrEmpty(summary) && summary.length() > 200) {
            gbgame.deck = summary.substring(0, 150) + " ...";
        } else {
            gbgame.deck = summary;
        }

        // The description keeps the full summary; it is null for summary-shape games.
        gbgame.description = summary;

        // Each developer, publisher and genre name becomes a new object with only its name set; no
        // ids are attached.
        if (developers != null && developers.size() > 0) {
            for (String name : developers) {
                GBDeveloper developer = new GBDeveloper();
                developer.name = name;
                gbgame.developers.add(developer);
            }
        }
        if (publishers != null && publishers.size() > 0) {
            for (String name : publishers) {
                GBPublisher publisher = new GBPublisher();
                publisher.name = name;
                gbgame.publishers.add(publisher);
            }
        }
        if (genres != null && genres.size() > 0) {
            for (String name : genres) {
                GBGenre genre = new GBGenre();
                genre.name = name;
                gbgame.genres.add(genre);
            }
        }

        if (platforms != null && platforms.size() > 0) {
            for (String platform : platforms) {
                String platformNameToUse = platform;
                // The first Giant Bomb name mapped from the IGDB name is used; with no mapping the
                // IGDB name is kept. Repeated names give repeated entries.
                String[] gbplatforms = ImportHelper.getGBPlatform(platform);
                if (gbplatforms != null && gbplatforms.length > 0) {
                    platformNameToUse = gbplatforms[0];
                }
                GBPlatform gbPlatform = new GBPlatform();
                gbPlatform.name = platformNameToUse;
                gbPlatform.abbreviation = gbPlatform.name;
                // When the lookup returns null, gb_id and api_detail_url stay unset.
                GBHelper.Result result = GBHelper.getGBIdAndUrlForPlatform(gbPlatform.name);
                if (result != null) {
                    gbPlatform.gb_id = result.gb_id;
                    gbPlatform.api_detail_url = result.api_detail_url;
                }
                gbgame.platforms.add(gbPlatform);
            }
        }

        return gbgame;
    }

    @Override
    public String toString() {
        // Returns the name followed by the platforms joined by App.h.join inside brackets.
        return this.name + "[" + App.h.join(platforms) + "]";
    }

}
