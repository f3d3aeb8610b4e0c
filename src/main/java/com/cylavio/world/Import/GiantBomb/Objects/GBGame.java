/*
 * Turns a Giant Bomb game JSON object into a GBGame holding aliases, media, dates and nested
 * platform, release, genre, publisher, franchise and developer records, then applies it to a Game
 * entity. The constructor parses each optional key only when it is present and not JSON null, and
 * sorts images, videos and platforms through App.h.sortDefault. updateGame copies scalar fields
 * and rebuilds the game's developer, franchise, genre and publisher lists, resolving each against
 * the database by Giant Bomb id or name. The platform lookup helpers search the parsed platform
 * list after construction.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Publisher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBGame {
    public long gb_id;

    //other ids;
    public int igdb_id;
    public int tgdb_id;

    /**
     * Filled from a single string by splitting it on newlines. It is empty, not null, after the
     * JSON constructor.
     */
    public List<String> aliases;    //\n
    public String name;
    public String api_detail_url;
    public String site_detail_url;
    /**
     * Cut to its first space-separated token, for example "2008-11-18 00:00:00" becomes
     * "2008-11-18".
     */
    public String original_release_date;
    /**
     * Assembled as year-month-day, with "01" used for a missing month or day. It is "" when no
     * year is given.
     */
    public String expected_release_date;
    public String deck;
    public String description;

    public GBImage image;
    //the original game images
    public List<GBImage> images;
    public List<GBVideo> videos;

    /**
     * These lists are created at declaration, so they are never null, even when the JSON lacks the
     * key or the no-argument constructor is used.
     */
    public List<GBPlatform> platforms = new ArrayList<GBPlatform>();
    public List<GBGenre> genres = new ArrayList<GBGenre>();
    public List<GBPublisher> publishers = new ArrayList<GBPublisher>();
    public List<GBFranchise> franchises = new ArrayList<GBFranchise>();
    public List<GBDeveloper> developers = new ArrayList<GBDeveloper>();
    public List<GBRelease> releases = new ArrayList<GBRelease>();
    public String barcode;

    public boolean is_owned;
    /**
     * Not read from JSON. When a caller sets it, updateGame uses it ahead of both parsed date
     * strings.
     */
    public Date release_date;
    public List<Label> labels;

    public boolean details_loaded = false;
    public boolean is_busy;

    /**
     * Leaves image null and aliases, images and videos null, unlike the JSON constructor.
     */
    public GBGame() {
    }

    public GBGame(JSONObject obj) throws JSONException {
        aliases = new ArrayList<String>();
        if (obj.has("aliases") && !obj.isNull("aliases")) {
            String aliasesRaw = obj.getString("aliases");
            if (!App.h.isNullOrEmpty(aliasesRaw)) {
                // Example: "Foo\r\nBar" splits into "Foo\r" and "Bar", and the \r removal and trim
                // give ["Foo", "Bar"].
                String[] lines = aliasesRaw.split("\n");

                for (String s : lines) {
                    if (App.h.isNullOrEmpty(s)) continue;
                    String trimmedS = s.replace("\r", "").trim();
                    aliases.add(trimmedS);
                }
            }
        }

        images = new ArrayList<GBImage>();
        if (obj.has("images") && !obj.isNull("images")) {
            JSONArray jList = obj.getJSONArray("images");

            // Each entry is cast to JSONObject, so a non-object element throws ClassCastException.
            for (int i = 0; i < jList.length(); i++) {
                images.add(new GBImage((JSONObject) jList.get(i)));
            }
            App.h.sortDefault(images);
        }

        videos = new ArrayList<GBVideo>();
        if (obj.has("videos") && !obj.isNull("videos")) {
            JSONArray jList = obj.getJSONArray("videos");

            for (int i = 0; i < jList.length(); i++) {
                videos.add(new GBVideo((JSONObject) jList.get(i)));
            }
            App.h.sortDefault(videos);
        }

        //parse the object accordingly
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        if (obj.has("original_release_date") && !obj.isNull("original_release_date"))
            original_release_date = App.h.getString(obj, "original_release_date");

        // Starts empty so the string concatenation below never begins with "null".
        expected_release_date = "";
        if (obj.has("expected_release_year") && !obj.isNull("expected_release_year")) {
            // Example: year 2020 with no month or day gives "2020-01-01".
            expected_release_date += App.h.getString(obj, "expected_release_year") + "-";

            if (obj.has("expected_release_month") && !obj.isNull("expected_release_month"))
                expected_release_date += App.h.getString(obj, "expected_release_month") + "-";
            else
                expected_release_date += "01-";

            if (obj.has("expected_release_day") && !obj.isNull("expected_release_day"))
                expected_release_date += App.h.getString(obj, "expected_release_day");
            else
                expected_release_date += "01";
        }


        if (obj.has("deck") && !obj.isNull("deck"))
            deck = App.h.getString(obj, "deck");
        if (obj.has("description") && !obj.isNull("description"))
            description = App.h.getString(obj, "description");

        // A missing image still yields a GBImage with all URLs null, so image is non-null whenever
        // this constructor ran.
        if (obj.has("image") && !obj.isNull("image")) {
            image = new GBImage(obj.getJSONObject("image"));
        } else image = new GBImage(null);


        if (obj.has("platforms") && !obj.isNull("platforms")) {
            JSONArray plist = obj.getJSONArray("platforms");

            for (int i = 0; i < plist.length(); i++) {
                platforms.add(new GBPlatform((JSONObject) plist.get(i)));
            }
            // Only images, videos and platforms are sorted. Releases, genres, publishers,
            // franchises and developers keep their JSON order.
            App.h.sortDefault(platforms);
        }

        if (obj.has("releases") && !obj.isNull("releases")) {
            JSONArray plist = obj.getJSONArray("releases");

            for (int i = 0; i < plist.length(); i++) {
                releases.add(new GBRelease((JSONObject) plist.get(i)));
            }
        }

        if (obj.has("genres") && !obj.isNull("genres")) {
            JSONArray plist = obj.getJSONArray("genres");

            for (int i = 0; i < plist.length(); i++) {
                genres.add(new GBGenre((JSONObject) plist.get(i)));
            }
        }

        if (obj.has("publishers") && !obj.isNull("publishers")) {
            JSONArray plist = obj.getJSONArray("publishers");

            for (int i = 0; i < plist.length(); i++) {
                publishers.add(new GBPublisher((JSONObject) plist.get(i)));
            }
        }

        if (obj.has("franchises") && !obj.isNull("franchises")) {
            JSONArray plist = obj.getJSONArray("franchises");

            for (int i = 0; i < plist.length(); i++) {
                franchises.add(new GBFranchise((JSONObject) plist.get(i)));
            }
        }

        if (obj.has("developers") && !obj.isNull("developers")) {
            JSONArray plist = obj.getJSONArray("developers");

            for (int i = 0; i < plist.length(); i++) {
                developers.add(new GBDeveloper((JSONObject) plist.get(i)));
            }
        }

        //Trim the date
        if (!App.h.isNullOrEmpty(original_release_date)) {
            // dto > 0 means a string that starts with a space is left unchanged.
            int dto = original_release_date.indexOf(' ');
            if (dto > 0) original_release_date = original_release_date.substring(0, dto);
        }

        //Trim the date
        if (!App.h.isNullOrEmpty(expected_release_date) && expected_release_date.endsWith("-")) {

            // Removes exactly one trailing dash, for example "2020-05-" becomes "2020-05".
            expected_release_date = expected_release_date.substring(0, expected_release_date.length() - 1);
        }
    }

    public void updateGame(Game game) {
        // Full update, equivalent to passing imagesOnly false.
        updateGame(game, false);
    }

    /**
     * With imagesOnly, only the image and video JSON are refreshed; every other game field is left
     * untouched. A tgdb_id or igdb_id of 0 keeps the game's stored id.
     */
    public void updateGame(Game game, boolean imagesOnly) {
        //Images
        game.images_json = GBHelper.convertToGameImages(images);
        game.videos_json = GBHelper.convertToGameVideos(videos);

        if (imagesOnly) return;

        game.gb_imported_detail = true;
        game.gb_imported_on = new Date();
        game.gb_id = gb_id;
        if (tgdb_id > 0) game.tgdb_id = tgdb_id;
        if (igdb_id > 0) game.igdb_id = igdb_id;
        game.gb_api_detail_url = api_detail_url;
        game.description_short = deck;
        game.description = description;
        game.gb_site_detail_url = site_detail_url;
        // Precedence: an explicit release_date, then original_release_date, then
        // expected_release_date, each parsed as yyyy-MM-dd. If none parses, the game's existing
        // release_date is kept.
        if (this.release_date != null)
            game.release_date = this.release_date;
        else {
            Date release_date = App.h.convertToDate(original_release_date, "yyyy-MM-dd", null);
            if (release_date == null) release_date = App.h.convertToDate(expected_release_date, "yyyy-MM-dd", null);
            if (release_date != null) {
                game.release_date = release_date;
            }
        }

        // Because the JSON constructor always sets image, this normally runs and can overwrite the
        // URLs with nulls. It is skipped only for objects built with the no-argument constructor.
        if (image != null) {
            game.image_url_thumb = image.thumb_url;
            game.image_url_small = image.small_url;
            game.image_url_medium = image.medium_url;
            game.image_url_large = image.super_url;
        }

        if (game.platform != null) {
            boolean platformImportedDetail = game.platform.gb_imported_detail;
        }

        //Developer - front end
        if (game.id > 0 && (game.developers == null || game.developers.size() == 0)) {
            game.developers = App.db.getDevelopersByGameId(game.id);
        }
        game.developers.clear();
        for (GBDeveloper gbDeveloper : this.developers) {
            // Resolution order: database match by Giant Bomb id, then by name, and otherwise a new
            // unsaved Developer built from the parsed values.
            Developer gameDeveloper = (Developer) App.db.getByGiantBombId(Developer.class, gbDeveloper.gb_id);
            if (gameDeveloper == null) {
                //last shot: try to match by name
                gameDeveloper = App.db.getDeveloperByName(gbDeveloper.name);
                // A name match is saved with the Giant Bomb id only when that id is positive. A
                // later import then finds it by id directly.
                if (gameDeveloper != null && gbDeveloper.gb_id > 0) {
                    //since this was matched, we can just save the developer here
                    gameDeveloper.gb_id = gbDeveloper.gb_id;
                    App.db.save(gameDeveloper, SaveOptions.None);
                }
            }
            if (gameDeveloper == null) {
                // Constructor arguments are ordered name, id, URL here, while Genre and Publisher
                // below take id, URL, name.
                gameDeveloper = new Developer(gbDeveloper.name, gbDeveloper.gb_id, gbDeveloper.api_detail_url);
            }
            game.developers.add(gameDeveloper);
        }

        //Franchise - front end
        if (game.id > 0 && (game.franchises == null || game.franchises.size() == 0)) {
            game.franchises = App.db.getFranchisesByGameId(game.id);
        }
        game.franchises.clear();
        // Unlike developers, genres and publishers, franchises have no name fallback. An unknown
        // Giant Bomb id always creates a new Franchise.
        for (GBFranchise gbFranchise : this.franchises) {
            Franchise gameFranchise = (Franchise) App.db.getByGiantBombId(Franchise.class, gbFranchise.gb_id);
            if (gameFranchise == null) {
                gameFranchise = new Franchise(gbFranchise.name, gbFranchise.gb_id, gbFranchise.api_detail_url);
            }
            game.franchises.add(gameFranchise);
        }


        if (game.id > 0 && (game.genres == null || game.genres.size() == 0)) {
            game.genres = App.db.getGenresByGameId(game.id);
        }
        game.genres.clear();
        // Uses the same id-then-name matching as developers, persisting the id on a name match.
        for (GBGenre gbGenre : this.genres) {
            Genre gameGenre = (Genre) App.db.getByGiantBombId(Genre.class, gbGenre.gb_id);
            if (gameGenre == null) {
                //last shot: try to match by name
                gameGenre = App.db.getGenreByName(gbGenre.name);
                if (gameGenre != null && gbGenre.gb_id > 0) {
                    //since this was matched, we can just save the genre here
                    gameGenre.gb_id = gbGenre.gb_id;
                    App.db.save(gameGenre, SaveOptions.None);
                }
            }
            if (gameGenre == null) {
                gameGenre = new Genre(gbGenre.gb_id, gbGenre.api_detail_url, gbGenre.name);
            }
            game.genres.add(gameGenre);
        }

        if (game.id > 0 && (game.publishers == null || game.publishers.size() == 0)) {
            game.publishers = App.db.getPublishersByGameId(game.id);
        }
        game.publishers.clear();
        // Uses the same id-then-name matching and persistence as developers and genres.
        for (GBPublisher gbPublisher : this.publishers) {
            Publisher gamePublisher = (Publisher) App.db.getByGiantBombId(Publisher.class, gbPublisher.gb_id);
            if (gamePublisher == null) {
                //last shot: try to match by name
                gamePublisher = App.db.getPublisherByName(gbPublisher.name);
                if (gamePublisher != null && gbPublisher.gb_id > 0) {
                    //since this was matched, we can just save the publisher here
                    gamePublisher.gb_id = gbPublisher.gb_id;
                    App.db.save(gamePublisher, SaveOptions.None);
                }
            }
            if (gamePublisher == null) {
                gamePublisher = new Publisher(gbPublisher.gb_id, gbPublisher.api_detail_url, gbPublisher.name);
            }
            game.publishers.add(gamePublisher);
        }
    }

    /**
     * Returns the first match in sorted platform order, or null when none matches.
     */
    public GBPlatform getPlatformByGbId(long gbPlatformId) {
        for (GBPlatform platform : platforms) {
            if (platform.gb_id == gbPlatformId) return platform;
        }
        return null;
    }

    public GBPlatform getPlatformByName(String theName) {
        for (GBPlatform platform : platforms) {
            // Compared through App.h.isEqual, unlike hasPlatformWithName, which ignores case.
            if (App.h.isEqual(theName, platform.name)) return platform;
        }
        return null;
    }

    public GBPlatform getPlatformByUrl(String url) {
        for (GBPlatform platform : platforms) {
            if (App.h.isEqual(url, platform.api_detail_url)) return platform;
        }
        return null;
    }

    public boolean hasPlatformWithGbId(long gbPlatformId) {
        for (GBPlatform platform : platforms) {
            if (platform.gb_id == gbPlatformId) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPlatformWithName(String platformName) {
        for (GBPlatform platform : platforms) {
            // Calls equalsIgnoreCase on each platform's name, so every parsed platform needs a
            // non-null name here.
            if (platform.name.equalsIgnoreCase(platformName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // The game name followed by its platforms, joined by App.h.join, inside square brackets.
        return name + "[" + App.h.join(platforms) + "]";
    }
}
