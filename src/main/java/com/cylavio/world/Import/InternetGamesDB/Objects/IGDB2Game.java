/*
 * Parses one game record from IGDB JSON into plain fields and converts it into a GBGame, so the
 * Giant Bomb import path can update a stored Game. The constructor reads the JSON once.
 * convertToGBGame builds image URLs from the cover id, a short deck and a long description from
 * summary and storyline, and a platform list carrying Giant Bomb ids. updateGame chains that
 * conversion into GBGame.updateGame, and getResultScore ranks candidate results by how much
 * descriptive content each carries.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBImage;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.InternetGamesDB.IGDB2Helper;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Objects.Data.Game;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGDB2Game {

    public int id;
    public String name;
    public String summary;
    public String storyline;
    public String image_id;
    public String image_url;
    /**
     * Reads 0 when the key is absent; no method shown here uses it.
     */
    private int aggregated_rating;

    public Date release_date;
    public List<Integer> genres; // Array of Genre IDs
    public List<Integer> developers;
    public List<Integer> publishers;
    /**
     * Holds one entry per release_dates element whose platform id is positive, resolved through
     * IGDB2Helper.
     */
    public List<IGDB2Platform> platforms;

    public String steam_id;

    public IGDB2Game(JSONObject jobj) throws JSONException {

        // JsonHelper falls back to the given defaults for missing keys, so id becomes 0 and text
        // fields become null.
        id = JsonHelper.getInt(jobj, "id", 0);
        name = JsonHelper.getString(jobj, "name", null);
        summary = JsonHelper.getString(jobj, "summary", null);
        storyline = JsonHelper.getString(jobj, "storyline", null);
        aggregated_rating = JsonHelper.getInt(jobj, "aggregated_rating", 0);

        // Only the cover's cloudinary_id is kept; convertToGBGame builds every image URL from it.
        if (jobj.has("cover")) {
            // https://images.igdb.com/igdb/image/upload/t_cover_big/iuaqvkrojujpn2uokq8l.jpg
            image_id = JsonHelper.getString(jobj.getJSONObject("cover"), "cloudinary_id", null);
            image_url = null;
        }

        genres = JsonHelper.getIntList(jobj, "genres", new ArrayList<Integer>());
        developers = JsonHelper.getIntList(jobj, "developers", new ArrayList<Integer>());
        publishers = JsonHelper.getIntList(jobj, "publishers", new ArrayList<Integer>());
        platforms = new ArrayList<>();
        // Each release_dates entry adds its platform and, when its date is positive, competes for
        // the earliest release date.
        if (jobj.has("release_dates")) {
            JSONArray releaseDates = jobj.getJSONArray("release_dates");
            for (int i = 0; i < releaseDates.length(); i++) {
                JSONObject obj = releaseDates.getJSONObject(i);
                int platformId = JsonHelper.getInt(obj, "platform", 0);
                if (platformId > 0) {
                    platforms.add(IGDB2Helper.getPlatformById(platformId));
                }
                // The value is passed to Date as milliseconds; 0 or a missing date means this
                // entry gives no date.
                long releaseDateValue = JsonHelper.getLong(obj, "date", 0);
                if (releaseDateValue > 0) {
                    Date releaseDate = new Date(releaseDateValue);
                    // Keeps the earliest date: entries dated 2000 and 1998 leave 1998 in
                    // release_date, whichever comes first.
                    if (this.release_date == null || releaseDate.before(this.release_date)) {
                        this.release_date = releaseDate;
                    }
                }
            }
        }
        // Without an external object, steam_id stays null.
        if (jobj.has("external")) {
            steam_id = JsonHelper.getString(jobj.getJSONObject("external"), "steam", null);
        }
    }

    public GBGame convertToGBGame() {

        GBGame gbgame = new GBGame();

        gbgame.igdb_id = id;
        gbgame.name = name;
        gbgame.release_date = release_date;
        gbgame.original_release_date = App.h.convertToSystemDateString(release_date);
        // The record already carries full details, so the game is marked as loaded.
        gbgame.details_loaded = true;
        gbgame.image = new GBImage();
        // With no cover id the GBImage stays allocated but has no URLs.
        if (!App.h.isNullOrEmpty(image_id)) {
            gbgame.image.thumb_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "thumb_2x", image_id);
            gbgame.image.small_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "cover_small_2x", image_id);
            gbgame.image.medium_url = String.format("https://images.igdb.com/igdb/image/upload/t_%s/%s.jpg", "cover_big_2x", image_id);
            gbgame.image.super_url = String.format("https://images.igdb.com/igdb/image/upload/%s.jpg", image_id);
        }

        // A summary over 200 chars is cut to 150 plus " ...", so a 250-char summary gives a
        // 154-char deck; a 200-char summary is kept whole.
        if (!App.h.isNullOrEmpty(summary) && summary.length() > 200) {
            gbgame.deck = summary.substring(0, 150) + " ...";
        } else {
            gbgame.deck = summary;
        }

        gbgame.description = summary;
        // The storyline is appended after a blank line and a heading; a null summary becomes ""
        // first so that the text starts cleanly.
        if (!App.h.isNullOrEmpty(storyline)) {
            if (App.h.isNullOrEmpty(gbgame.description)) gbgame.description = "";
            gbgame.description += "\n\nStoryline:\n" + storyline;
        }

        if (platforms != null && platforms.size() > 0) {
            // Tracks platform names already added so each appears once
            HashMap<String, String> gbplatformMap = new HashMap<>();
            for (IGDB2Platform platform : platforms) {
                String gbPlatform = platform.name;
                // Maps the IGDB platform name to a Giant Bomb name, taking the first mapped name;
                // with no mapping the IGDB name is kept.
                String[] gbplatforms = ImportHelper.getGBPlatform(platform.name);
                if (gbplatforms != null && gbplatforms.length > 0) {
                    gbPlatform = gbplatforms[0];
                }
                // Deduplicates on the mapped name, so two IGDB platforms that map to one Giant
                // Bomb name give a single entry carrying the first one's igdb_id.
                if (gbplatformMap.containsKey(gbPlatform)) continue;
                gbplatformMap.put(gbPlatform, gbPlatform);
                GBPlatform gbPlatformObject = new GBPlatform();
                gbPlatformObject.name = gbPlatform;
                gbPlatformObject.abbreviation = gbPlatformObject.name;
                gbPlatformObject.igdb_id = platform.id;
                // When the lookup returns null, gb_id and api_detail_url stay unset.
                GBHelper.Result result = GBHelper.getGBIdAndUrlForPlatform(gbPlatformObject.name);
                if (result != null) {
                    gbPlatformObject.gb_id = result.gb_id;
                    gbPlatformObject.api_detail_url = result.api_detail_url;
                }
                gbgame.platforms.add(gbPlatformObject);
            }
        }

        return gbgame;
    }

    /**
     * Scores at most 4: summary 1, storyline 1, either image field 2; a result with a summary and
     * a cover scores 3.
     */
    public int getResultScore() {
        int score = 0;
        if (!App.h.isNullOrEmpty(summary)) score += 1;
        if (!App.h.isNullOrEmpty(storyline)) score += 1;
        if (!App.h.isNullOrEmpty(image_url) || !App.h.isNullOrEmpty(image_id)) score += 2;
        return score;
    }

    /**
     * Conversion runs first, so the stored Game receives exactly the mapping built by
     * convertToGBGame.
     */
    public void updateGame(Game game) {
        GBGame gbgame = convertToGBGame();
        gbgame.updateGame(game);
    }
}
