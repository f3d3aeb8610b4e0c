/*
 * Holds the criteria a user picks for narrowing a game list and converts them to and from a JSON
 * string. The criteria fall into three groups: include lists of database objects or list items,
 * min/max ranges whose unset side is -1 or null, and exclusion lists. Friends' game lists,
 * imported from compressed CSV files, form a fourth group. toString writes only the criteria that
 * are set, and load reads the same keys back. Each range is nested as a short semicolon-separated
 * string, built by its own toJson and parsed by its own loadJson. hasFilter, reset, load and
 * toString each walk the same set of fields, so a new criterion must be added to all four.
 */
package com.cylavio.world.Objects.Filters;

import android.content.Context;
import android.net.Uri;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.DigitalTypes;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.UI.Controls.FilterGameControl;
import com.cylavio.world._common.Objects.ListItem;
import com.opencsv.CSVReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFilter {
    /**
     * Tag passed to logException by addGamesForFriend, load and toString.
     */
    public static String CLASS_NAME = "GameFilter";
    public static final String EDITION_REGULAR = "- Regular edition -";

    /**
     * Saved and restored by toString and load, but ignored by hasFilter and reset. It therefore
     * survives a reset and never, on its own, makes the filter count as active.
     */
    public boolean isWishlistItem = false;

    /**
     * only show items with...
     */
    public CollectorsInfo collectors_info = new CollectorsInfo();
    /**
     * Same seven flags as collectors_info, but these mark items to leave out. They are written
     * under their own key, collectors_info_excluded.
     */
    public CollectorsInfo collectors_info_excluded = new CollectorsInfo();
    public List<Developer> developers = new ArrayList<>();
    /**
     * Holds ListItem entries taken from FilterGameControl.getDifficulties(). Only their ids are
     * saved, so load matches the saved ids back against that list.
     */
    public List<ListItem> difficulties = new ArrayList<>();
    public RangeFloat how_long_to_beat = new RangeFloat();
    /**
     * Edition names, saved as one string joined by @-@. A name containing that sequence would come
     * back as two names after load.
     */
    public List<String> editions = new ArrayList<>();
    public List<Franchise> franchises = new ArrayList<>();
    public List<Genre> genres = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();

    /**
     * Percentage range; its setValues caps the maximum at 100.
     */
    public RangePercentage metacritic = new RangePercentage();
    public List<Platform> platforms = new ArrayList<>();
    public PlayerInfoRange player_info = new PlayerInfoRange();
    /**
     * Range counted in whole minutes, not hours.
     */
    public RangeTime playtime = new RangeTime();
    public List<Publisher> publishers = new ArrayList<>();
    /**
     * ListItem entries from FilterGameControl.getRegions(), saved and restored by id in the same
     * way as difficulties.
     */
    public List<ListItem> regions = new ArrayList<>();
    public RangeDate release_date = new RangeDate();
    public RangeDate purchased_date = new RangeDate();
    public RangeInteger times_completed = new RangeInteger();
    public RangePercentage user_rating = new RangePercentage();
    public RangeFloat sell_price = new RangeFloat();
    public RangeFloat purchase_price = new RangeFloat();
    /**
     * DigitalTypes.none means no digital criterion: hasFilter ignores it and toString leaves the
     * key out.
     */
    public DigitalTypes digital = DigitalTypes.none;

    /**
     * exclude items with...
     */

    public List<Genre> genres_excluded = new ArrayList<>();
    public List<Label> labels_excluded = new ArrayList<>();
    public List<Platform> platforms_excluded = new ArrayList<>();

    /**
     * Friend game lists, each built from one imported file by addGamesForFriend.
     */
    public GamesFriends games_friends = new GamesFriends();

    /**
     * Reads a compressed friend export from a content Uri string fully into memory and hands the
     * text to addGamesForFriend. Returns false for a null or empty path, or when the uncompress
     * step fails or yields no bytes. Otherwise it returns true, even if an OutOfMemoryError was
     * caught after showing a toast. Opening the stream can throw IOException, which the caller
     * must handle.
     */
    public boolean addFriendMGCFile(Context context, String file) throws IOException {
        if (App.h.isNullOrEmpty(file)) return false;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (App.h.uncompress(context.getContentResolver().openInputStream(Uri.parse(file)), outputStream) && outputStream.size() > 0) {
            try {
                // Drive and Gmail content Uris carry no useful file name, so those sources get a
                // fixed label. Any other path is named after its last segment via File.getName().
                if (file.contains("com.google.android.apps.docs.storage"))
                    addGamesForFriend("Google Drive File", outputStream.toString());
                else if (file.contains("/gmail"))
                    addGamesForFriend("Gmail Attachment", outputStream.toString());
                else
                    addGamesForFriend(new File(file).getName(), outputStream.toString());
            } catch (OutOfMemoryError omem) {
                // If memory runs out while building the text or the list, the friend list is not
                // added, yet the method still returns true below.
                App.h.showToast("File is to big for your phone");
            }

            return true;
        }
        return false;
    }

    /**
     * reads CSV rows of (title, platform) and adds the games for this friend
     *
     * @param file_name gives them a name (usually the file name)
     * @param games     CSV text with two columns per row
     */
    public void addGamesForFriend(String file_name, String games) throws IOException {
        // The friend entry is created up front and added after the loop. A file with no valid rows
        // therefore still adds an empty list, which makes hasFilter return true.
        GamesFriend gamesFriend = new GamesFriend(file_name);

        CSVReader exportReader = new CSVReader(new StringReader(games));
        String[] nextLine;
        while ((nextLine = exportReader.readNext()) != null) {
            try {
                // Only rows of exactly two columns with a non-empty title are kept. For example, a
                // row with three fields or a single blank field is skipped without logging.
                if (nextLine != null && nextLine.length == 2 && !App.h.isNullOrEmpty(nextLine[0])) {
                    // Game's constructor cleans the title and maps the platform name, so stored
                    // entries are already in the form containsGames compares against.
                    gamesFriend.games.add(new Game(nextLine[0], nextLine[1]));
                }
            } catch (Exception e) {
                App.h.logException(CLASS_NAME, e);
            }
        }
        games_friends.add(gamesFriend);
    }

    /**
     * Returns true as soon as any criterion differs from its cleared state. That means: a non-none
     * digital value, a non-empty include or exclude list, a range with either side set, any
     * collectors flag, or at least one friend list. Its tests match the ones toString uses to
     * decide which keys to write, apart from is_wishlist.
     */
    public boolean hasFilter() {
        if (digital != DigitalTypes.none) {
            return true;
        }

        if (platforms.size() > 0) {
            return true;
        }
        if (genres.size() > 0) {
            return true;
        }
        if (publishers.size() > 0) {
            return true;
        }
        if (developers.size() > 0) {
            return true;
        }
        if (franchises.size() > 0) {
            return true;
        }
        if (labels.size() > 0) {
            return true;
        }
        if (regions.size() > 0) {
            return true;
        }
        if (difficulties.size() > 0) {
            return true;
        }
        if (how_long_to_beat.hasValues()) {
            return true;
        }
        if (metacritic.hasValues()) {
            return true;
        }
        if (times_completed.hasValues()) {
            return true;
        }
        if (user_rating.hasValues()) {
            return true;
        }
        if (release_date.hasValues()) {
            return true;
        }
        if (purchased_date.hasValues()) {
            return true;
        }
        if (playtime.hasValues()) {
            return true;
        }
        if (editions.size() > 0) {
            return true;
        }
        if (player_info.hasValues()) {
            return true;
        }
        if (collectors_info.hasValues()) {
            return true;
        }
        if (sell_price.hasValues()) {
            return true;
        }
        if (purchase_price.hasValues()) {
            return true;
        }

        if (games_friends.size() > 0) {
            return true;
        }

        if (platforms_excluded.size() > 0) {
            return true;
        }
        if (genres_excluded.size() > 0) {
            return true;
        }
        if (labels_excluded.size() > 0) {
            return true;
        }

        if (collectors_info_excluded.hasValues()) {
            return true;
        }

        return false;
    }

    /**
     * Restores criteria from a string written by toString. Each key is optional, and a missing key
     * leaves its field as it is. Lists are appended to rather than replaced (editions is the
     * exception), so values from before the call stay unless reset() ran first. A JSONException is
     * logged and stops parsing at that point, keeping whatever was loaded before it. Errors thrown
     * by the range parsers, such as NumberFormatException, are not caught here and reach the
     * caller.
     */
    public void load(String json) {
        try {
            JSONObject page = new JSONObject(json);
            // is_wishlist is required: getBoolean throws when it is missing, and the catch then
            // skips every other key.
            this.isWishlistItem = page.getBoolean("is_wishlist");

            if (page.has("digital")) {
                // Enum.valueOf throws IllegalArgumentException for a name that is not in
                // DigitalTypes, and this method does not catch it.
                digital = Enum.valueOf(DigitalTypes.class, page.getString("digital"));
            }
            if (page.has("developerIds")) {
                // The stored value is an id string produced by joinIds. Each parsed id is looked
                // up with getById, and the result is appended whatever it returns.
                for (int developer_id : App.h.parseIds(page.getString("developerIds"))) {
                    developers.add(App.db.getById(Developer.class, developer_id));
                }
            }
            if (page.has("franchiseIds")) {
                for (int franchise_id : App.h.parseIds(page.getString("franchiseIds"))) {
                    franchises.add(App.db.getById(Franchise.class, franchise_id));
                }
            }
            if (page.has("genreIds")) {
                for (int genre_id : App.h.parseIds(page.getString("genreIds"))) {
                    genres.add(App.db.getById(Genre.class, genre_id));
                }
            }
            if (page.has("labelIds")) {
                for (int label_id : App.h.parseIds(page.getString("labelIds"))) {
                    labels.add(App.db.getById(Label.class, label_id));
                }
            }
            if (page.has("platformIds")) {
                for (int platform_id : App.h.parseIds(page.getString("platformIds"))) {
                    platforms.add(App.db.getById(Platform.class, platform_id));
                }
            }
            if (page.has("publisherIds")) {
                for (int publisher_id : App.h.parseIds(page.getString("publisherIds"))) {
                    publishers.add(App.db.getById(Publisher.class, publisher_id));
                }
            }
            if (page.has("regionIds")) {
                // Regions are not looked up by getById. The saved ids are collected into a set and
                // matched against the fixed list from FilterGameControl.getRegions(). Unknown ids
                // are dropped, and the result follows that list's order, not the saved order.
                HashSet<Integer> regionIds = new HashSet<>();
                for (int region_id : App.h.parseIds(page.getString("regionIds"))) {
                    regionIds.add(region_id);
                }
                for (ListItem item : FilterGameControl.getRegions()) {
                    if (regionIds.contains(item.id)) {
                        regions.add(item);
                    }
                }
            }
            if (page.has("difficultyIds")) {
                // Same set matching as for regions, against FilterGameControl.getDifficulties().
                HashSet<Integer> difficultyIds = new HashSet<>();
                for (int difficulty_id : App.h.parseIds(page.getString("difficultyIds"))) {
                    difficultyIds.add(difficulty_id);
                }
                for (ListItem item : FilterGameControl.getDifficulties()) {
                    if (difficultyIds.contains(item.id)) {
                        difficulties.add(item);
                    }
                }
            }

            if (page.has("how_long_to_beat")) {
                // Range values are nested strings such as min;max, parsed by each range type's own
                // loadJson.
                how_long_to_beat.loadJson(page.getString("how_long_to_beat"));
            }
            if (page.has("metacritic")) {
                metacritic.loadJson(page.getString("metacritic"));
            }
            if (page.has("times_completed")) {
                times_completed.loadJson(page.getString("times_completed"));
            }
            if (page.has("user_rating")) {
                user_rating.loadJson(page.getString("user_rating"));
            }
            if (page.has("release_date")) {
                release_date.loadJson(page.getString("release_date"));
            }
            if (page.has("purchased_date")) {
                purchased_date.loadJson(page.getString("purchased_date"));
            }
            if (page.has("playtime")) {
                playtime.loadJson(page.getString("playtime"));
            }

            if (page.has("editions"))   {
                // Unlike the other lists, editions is cleared before loading, so repeated loads do
                // not pile up edition names.
                editions.clear();
                editions.addAll(App.h.split(page.getString("editions"), "@-@"));
            }
            if (page.has("player_info")) {
                player_info.loadJson(page.getString("player_info"));
            }
            if (page.has("collectors_info")) {
                collectors_info.loadJson(page.getString("collectors_info"));
            }
            if (page.has("sell_price")) {
                sell_price.loadJson(page.getString("sell_price"));
            }
            if (page.has("purchase_price")) {
                purchase_price.loadJson(page.getString("purchase_price"));
            }

            if (page.has("games_friends")) {
                // games_friends is stored as a nested JSON array, not a string, and its loadJson
                // appends each friend list.
                games_friends.loadJson(page.getJSONArray("games_friends"));
            }

            /****************** exclude items with ******************/
            if (page.has("genreIds_excluded")) {
                // Exclusion ids are resolved the same way as the include lists, but into separate
                // lists.
                for (int genre_id : App.h.parseIds(page.getString("genreIds_excluded"))) {
                    genres_excluded.add(App.db.getById(Genre.class, genre_id));
                }
            }
            if (page.has("labelIds_excluded")) {
                for (int label_id : App.h.parseIds(page.getString("labelIds_excluded"))) {
                    labels_excluded.add(App.db.getById(Label.class, label_id));
                }
            }
            if (page.has("platformIds_excluded")) {
                for (int platform_id : App.h.parseIds(page.getString("platformIds_excluded"))) {
                    platforms_excluded.add(App.db.getById(Platform.class, platform_id));
                }
            }
            if (page.has("collectors_info_excluded")) {
                collectors_info_excluded.loadJson(page.getString("collectors_info_excluded"));
            }
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
    }

    /**
     * Returns every criterion to its empty state, so hasFilter becomes false afterwards.
     * isWishlistItem is left as it is.
     */
    public void reset() {
        digital = DigitalTypes.none;
        developers.clear();
        franchises.clear();
        genres.clear();
        labels.clear();
        platforms.clear();
        publishers.clear();
        regions.clear();
        difficulties.clear();

        how_long_to_beat.clear();
        metacritic.clear();
        times_completed.clear();
        user_rating.clear();
        release_date.clear();
        purchased_date.clear();
        playtime.clear();
        editions.clear();
        player_info.clear();
        collectors_info.clear();
        sell_price.clear();
        purchase_price.clear();

        games_friends.clear();

        genres_excluded.clear();
        labels_excluded.clear();
        platforms_excluded.clear();
        collectors_info_excluded.clear();
    }

    /**
     * Serializes to the JSON object that load reads. is_wishlist is always written; every other
     * key appears only when its criterion is set, using the same tests as hasFilter. An empty
     * filter therefore yields an object holding is_wishlist alone. Returns null if a JSONException
     * occurs.
     */
    @Override
    public String toString() {
        try {
            JSONObject page = new JSONObject();

            page.put("is_wishlist", isWishlistItem);
            if (digital != DigitalTypes.none) {
                page.put("digital", digital.toString());
            }
            if (developers.size() > 0) {
                page.put("developerIds", App.h.joinIds(developers));
            }
            if (franchises.size() > 0) {
                page.put("franchiseIds", App.h.joinIds(franchises));
            }
            if (genres.size() > 0) {
                page.put("genreIds", App.h.joinIds(genres));
            }
            if (labels.size() > 0) {
                page.put("labelIds", App.h.joinIds(labels));
            }
            if (platforms.size() > 0) {
                page.put("platformIds", App.h.joinIds(platforms));
            }
            if (publishers.size() > 0) {
                page.put("publisherIds", App.h.joinIds(publishers));
            }
            if (regions.size() > 0) {
                page.put("regionIds", App.h.joinIds(regions));
            }
            if (difficulties.size() > 0) {
                page.put("difficultyIds", App.h.joinIds(difficulties));
            }

            if (how_long_to_beat.hasValues()) {
                page.put("how_long_to_beat", how_long_to_beat.toJson());
            }
            if (metacritic.hasValues()) {
                page.put("metacritic", metacritic.toJson());
            }
            if (times_completed.hasValues()) {
                page.put("times_completed", times_completed.toJson());
            }
            if (user_rating.hasValues()) {
                page.put("user_rating", user_rating.toJson());
            }
            if (release_date.hasValues()) {
                page.put("release_date", release_date.toJson());
            }
            if (purchased_date.hasValues()) {
                page.put("purchased_date", purchased_date.toJson());
            }
            if (playtime.hasValues()) {
                page.put("playtime", playtime.toJson());
            }
            if (editions.size() > 0) {
                // Joined with @-@, the separator load splits on.
                page.put("editions", App.h.join(editions, "@-@"));
            }
            if (player_info.hasValues()) {
                page.put("player_info", player_info.toJson());
            }
            if (collectors_info.hasValues()) {
                page.put("collectors_info", collectors_info.toJson());
            }
            if (sell_price.hasValues()) {
                page.put("sell_price", sell_price.toJson());
            }
            if (purchase_price.hasValues()) {
                page.put("purchase_price", purchase_price.toJson());
            }

            if (games_friends.size() > 0) {
                // Written as a nested array of objects; this is the one value that is not a plain
                // string.
                page.put("games_friends", games_friends.toJson());
            }

            /****************** exclude items with ******************/
            if (genres_excluded.size() > 0) {
                page.put("genreIds_excluded", App.h.joinIds(genres_excluded));
            }
            if (labels_excluded.size() > 0) {
                page.put("labelIds_excluded", App.h.joinIds(labels_excluded));
            }
            if (platforms_excluded.size() > 0) {
                page.put("platformIds_excluded", App.h.joinIds(platforms_excluded));
            }
            if (collectors_info_excluded.hasValues()) {
                page.put("collectors_info_excluded", collectors_info_excluded.toJson());
            }

            return page.toString();
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return null;
    }

    /* inner classes and enums */
    public enum PlayerInfoType {
        /**
         * PlayerInfoRange.toJson stores these names as-is and load reads them back with
         * Enum.valueOf, so renaming a constant makes older saved filters fail to load. getTypeText
         * shows them with underscores turned into spaces.
         */
        Single_player,
        Local_alternating,
        Local_coop_story, Local_coop_non_story,
        Local_versus,
        Local_team_versus,

        Online_coop_story, Online_coop_non_story,
        Online_versus,
        Online_team_versus,

        Lan_coop_story, Lan_coop_non_story,
        Lan_versus,
        Lan_team_versus
    }

    /**
     * Seven independent flags, saved as their true/false words in a fixed order separated by
     * semicolons; toJson and loadJson rely on the same order. It is static, unlike the range
     * classes, so it can be created without a GameFilter.
     */
    public static class CollectorsInfo {
        public boolean is_complete_in_box = false;
        public boolean is_sealed = false;
        public boolean has_card_disc = false;
        public boolean has_digital = false;
        public boolean has_box = false;
        public boolean has_manual = false;
        public boolean has_other = false;

        public void clear() {
            is_complete_in_box = false;
            is_sealed = false;
            has_card_disc = false;
            has_digital = false;
            has_box = false;
            has_manual = false;
            has_other = false;
        }

        public boolean hasValues() {
            return is_complete_in_box || is_sealed || has_card_disc || has_digital || has_box || has_manual || has_other;
        }

        /**
         * A null or empty string clears all flags. Otherwise the string must have seven parts in
         * toJson order, and fewer parts throw ArrayIndexOutOfBoundsException. Boolean.parseBoolean
         * yields true only for the text true in any letter case, so any other part reads as false.
         */
        public void loadJson(String json) {
            if (App.h.isNullOrEmpty(json)) {
                clear();
                return;
            }

            String[] parts = json.split(";");
            this.is_complete_in_box = Boolean.parseBoolean(parts[0]);
            this.is_sealed = Boolean.parseBoolean(parts[1]);
            this.has_card_disc = Boolean.parseBoolean(parts[2]);
            this.has_digital = Boolean.parseBoolean(parts[3]);
            this.has_box = Boolean.parseBoolean(parts[4]);
            this.has_manual = Boolean.parseBoolean(parts[5]);
            this.has_other = Boolean.parseBoolean(parts[6]);
        }

        public void setValues(boolean is_complete_in_box, boolean is_sealed, boolean has_card_disc, boolean has_digital, boolean has_box, boolean has_manual, boolean has_other) {
            this.is_complete_in_box = is_complete_in_box;
            this.is_sealed = is_sealed;
            this.has_card_disc = has_card_disc;
            this.has_digital = has_digital;
            this.has_box = has_box;
            this.has_manual = has_manual;
            this.has_other = has_other;
        }

        public String toJson() {
            // For example, complete-in-box plus manual gives
            // true;false;false;false;false;true;false.
            return String.format("%s;%s;%s;%s;%s;%s;%s", is_complete_in_box, is_sealed, has_card_disc, has_digital, has_box, has_manual, has_other);
        }
    }

    /**
     * An optional play mode plus a player-count range; -1 marks an unset bound and null marks an
     * unset type. It is a non-static inner class, so each instance belongs to a GameFilter.
     */
    public class PlayerInfoRange {
        private PlayerInfoType type = null;
        private int minimum = -1, maximum = -1;

        public void clear() {
            type = null;
            minimum = -1;
            maximum = -1;
        }

        public int getMaximum() {
            return maximum;
        }

        public int getMinimum() {
            return minimum;
        }

        public PlayerInfoType getType() {
            return type;
        }

        public String getTypeText() {
            // For example, Local_coop_story becomes Local coop story; returns null when no type is
            // set.
            return type != null ? type.toString().replace("_", " ") : null;
        }

        /**
         * Zero counts as a set bound; only negative values mean unset. hasMinimum follows the same
         * rule.
         */
        public boolean hasMaximum() {
            return maximum > -1;
        }

        public boolean hasMinimum() {
            return minimum > -1;
        }

        public boolean hasType() {
            return type != null;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum() || hasType();
        }

        public void loadJson(String json) {
            // Unlike CollectorsInfo, an empty string leaves the current values untouched rather
            // than clearing them.
            if (App.h.isNullOrEmpty(json)) return;

            String[] parts = json.split(";");
            // A filter with no type is saved with an empty first part, as in ;2;4. Leading empty
            // parts survive split, so parts[0] is empty and the type becomes null, while the
            // counts parse to 2 and 4.
            this.type = !App.h.isNullOrEmpty(parts[0]) ? Enum.valueOf(PlayerInfoType.class, parts[0]) : null;
            this.minimum = Integer.parseInt(parts[1]);
            this.maximum = Integer.parseInt(parts[2]);
        }

        public void setValues(PlayerInfoType type, int minimum, int maximum) {
            this.type = type;
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public String toJson() {
            // Writes all three parts even when they are unset, for example Local_versus;-1;-1.
            return String.format("%s;%s;%s", type != null ? type.toString() : "", minimum, maximum);
        }
    }

    /**
     * Minute range with -1 for an unset bound; the part getters split a value into hours and
     * minutes for display.
     */
    public class RangeTime {
        private int minimum_minutes = -1, maximum_minutes = -1;

        public void clear() {
            minimum_minutes = -1;
            maximum_minutes = -1;
        }

        public int getMaximum() {
            return maximum_minutes;
        }

        public int getMaximumHoursPart() {
            // Integer division: 95 minutes gives 1 here and 35 from getMaximumMinutesPart. An
            // unset -1 gives 0 here and -1 from the minutes part.
            return maximum_minutes / 60;
        }

        public int getMaximumMinutesPart() {
            return maximum_minutes % 60;
        }

        public int getMinimum() {
            return minimum_minutes;
        }

        public int getMinimumHoursPart() {
            return minimum_minutes / 60;
        }

        public int getMinimumMinutesPart() {
            return minimum_minutes % 60;
        }

        public boolean hasMaximum() {
            return maximum_minutes > -1;
        }

        public boolean hasMinimum() {
            return minimum_minutes > -1;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        /**
         * Expects two integer parts as written by toJson, for example 90;-1 for at least ninety
         * minutes with no upper limit. A missing part or a non-number throws.
         */
        public void loadJson(String json) {
            String[] parts = json.split(";");
            this.minimum_minutes = Integer.parseInt(parts[0]);
            this.maximum_minutes = Integer.parseInt(parts[1]);
        }

        public void setValues(int minimum_minutes, int maximum_minutes) {
            this.minimum_minutes = minimum_minutes;
            this.maximum_minutes = maximum_minutes;
        }

        public String toJson() {
            return String.format("%s;%s", minimum_minutes, maximum_minutes);
        }
    }

    /**
     * Date range whose unset bounds are null, stored as yyyyMMdd text with an empty side for a
     * missing bound.
     */
    public class RangeDate {
        private Date minimum = null, maximum = null;

        public void clear() {
            minimum = null;
            maximum = null;
        }

        public Date getMaximum() {
            return maximum;
        }

        public Date getMinimum() {
            return minimum;
        }

        public boolean hasMaximum() {
            return maximum != null;
        }

        public boolean hasMinimum() {
            return minimum != null;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        public void loadJson(String json) {
            // A missing bound becomes an empty part, and split drops trailing empty strings. A
            // minimum-only value therefore gives one part, and a value with neither bound, a lone
            // semicolon, gives none. The length checks cover both cases and leave the missing side
            // null.
            String[] parts = json.split(";");
            SimpleDateFormat sdf = App.h.getDateFormat("yyyyMMdd");
            try {
                this.minimum = parts.length > 0 && !App.h.isNullOrEmpty(parts[0]) ? sdf.parse(parts[0]) : null;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                this.maximum = parts.length > 1 && !App.h.isNullOrEmpty(parts[1]) ? sdf.parse(parts[1]) : null;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        public void setValues(Date minimum, Date maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public String toJson() {
            SimpleDateFormat sdf = App.h.getDateFormat("yyyyMMdd");

            // Each bound is formatted separately, so a range with only a maximum produces text
            // that starts with the semicolon.
            return String.format("%s;%s", minimum != null ? sdf.format(minimum) : "", maximum != null ? sdf.format(maximum) : "");
        }
    }

    /**
     * Decimal range with -1 when unset. toJson writes Java float text such as 12.5;-1.0, which
     * Float.parseFloat reads back.
     */
    public class RangeFloat {
        private float minimum = -1, maximum = -1;

        public void clear() {
            minimum = -1;
            maximum = -1;
        }

        public float getMaximum() {
            return maximum;
        }

        public float getMinimum() {
            return minimum;
        }

        public boolean hasMaximum() {
            // Any value above -1 counts as set, so 0 is a valid bound, and so is a value such as
            // -0.5.
            return maximum > -1;
        }

        public boolean hasMinimum() {
            return minimum > -1;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        public void loadJson(String json) {
            // Needs both parts: a missing part throws ArrayIndexOutOfBoundsException and a
            // non-number throws NumberFormatException, and neither is caught here.
            String[] parts = json.split(";");
            this.minimum = Float.parseFloat(parts[0]);
            this.maximum = Float.parseFloat(parts[1]);
        }

        public void setValues(float minimum, float maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public String toJson() {
            return String.format("%s;%s", minimum, maximum);
        }
    }

    /**
     * Whole-number range, used for times completed, with -1 for an unset bound and the same
     * min;max text as the other ranges.
     */
    public class RangeInteger {
        private int minimum = -1, maximum = -1;

        public void clear() {
            minimum = -1;
            maximum = -1;
        }

        public int getMaximum() {
            return maximum;
        }

        public int getMinimum() {
            return minimum;
        }

        public boolean hasMaximum() {
            return maximum > -1;
        }

        public boolean hasMinimum() {
            return minimum > -1;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        public void loadJson(String json) {
            String[] parts = json.split(";");
            this.minimum = Integer.parseInt(parts[0]);
            this.maximum = Integer.parseInt(parts[1]);
        }

        public void setValues(int minimum, int maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public String toJson() {
            return String.format("%s;%s", minimum, maximum);
        }
    }

    /**
     * Integer percentage range for ratings, using the same -1 convention as RangeInteger.
     */
    public class RangePercentage {
        private int minimum = -1, maximum = -1;

        public void clear() {
            minimum = -1;
            maximum = -1;
        }

        public int getMaximum() {
            return maximum;
        }

        public int getMinimum() {
            return minimum;
        }

        public boolean hasMaximum() {
            return maximum > -1;
        }

        public boolean hasMinimum() {
            return minimum > -1;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        public void loadJson(String json) {
            String[] parts = json.split(";");
            this.minimum = Integer.parseInt(parts[0]);
            this.maximum = Integer.parseInt(parts[1]);
        }

        public void setValues(int minimum, int maximum) {
            this.minimum = minimum;
            // Caps only the maximum, so setValues(50, 120) stores 50 and 100. The minimum is not
            // bounded, and loadJson applies no cap.
            this.maximum = maximum > 100 ? 100 : maximum;
        }

        public String toJson() {
            return String.format("%s;%s", minimum, maximum);
        }
    }

    /**
     * One entry from a friend's list, identified by platform and cleaned title.
     */
    public class Game {
        public String title;
        public String platform;

        public Game(String title, String platform) {
            // The title goes through cleanExtended and then cleanTitleForUniqueGames, the same
            // steps containsGames applies to the title it looks up.
            this.title = App.h.cleanTitleForUniqueGames(ImportHelper.cleanExtended(title));

            String[] gbPlatformArray = ImportHelper.getGBPlatform(platform);
            // When getGBPlatform maps the name, only the first mapped name is kept; otherwise the
            // raw platform text is stored.
            if (gbPlatformArray != null && gbPlatformArray.length > 0) {
                this.platform = gbPlatformArray[0];
            } else {
                this.platform = platform;
            }
        }

        public Game(JSONObject jsonObject) throws JSONException {
            // Restores the already cleaned values without cleaning them again.
            this.title = jsonObject.getString("title");
            this.platform = jsonObject.getString("platform");
        }

        public String getKey() {
            // Lower-cased platform, an underscore, then the lower-cased title; containsGames
            // builds its lookup strings in the same form.
            return (platform + "_" + title).toLowerCase();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("title", title);
            obj.put("platform", platform);
            return obj;
        }
    }

    /**
     * A list of games plus a set of their keys, so a lookup by title and platform checks the set
     * instead of scanning the list.
     */
    public class Games extends ArrayList<Game> {
        public HashSet<String> hashSet = new HashSet<>();

        public Games() {
        }

        public Games(JSONArray jArray) throws JSONException {
            // Goes through add, so each restored game's key also lands in hashSet.
            for (int i = 0; i < jArray.length(); i++) {
                this.add(new Game(jArray.getJSONObject(i)));
            }
        }

        /**
         * Every game is appended, duplicates included, and its key is recorded in hashSet for
         * containsGames.
         */
        @Override
        public boolean add(Game game) {
            String key = game.getKey();
            if (!hashSet.contains(key)) {
                hashSet.add(key);
            }
            return super.add(game);
        }

        /**
         * Cleans the title the same way as the Game constructor, then checks every platform name
         * that getGBPlatform maps to; a match on any one of them counts. When there is no mapping,
         * it tests the raw platform, lower-cased together with the title.
         */
        public boolean containsGames(String title, String platform) {
            String cleanTitle = App.h.cleanTitleForUniqueGames(ImportHelper.cleanExtended(title)).toLowerCase();
            String[] gbPlatformArray = ImportHelper.getGBPlatform(platform);
            if (gbPlatformArray != null && gbPlatformArray.length > 0) {
                for (String gb_platform : gbPlatformArray) {
                    if (hashSet.contains(gb_platform.toLowerCase() + "_" + cleanTitle)) {
                        return true;
                    }
                }
            } else if (hashSet.contains((platform + "_" + cleanTitle).toLowerCase())) {
                return true;
            }
            return false;
        }

        public JSONArray toJson() throws JSONException {
            JSONArray jArray = new JSONArray();
            for (Game game : this) {
                jArray.put(game.toJson());
            }
            return jArray;
        }
    }

    /**
     * One imported list, labelled with the file name or source label chosen in addFriendMGCFile.
     */
    public class GamesFriend {
        public String file_name;
        public Games games;

        public GamesFriend(String fileName) {
            this.file_name = fileName;
            this.games = new Games();
        }

        public GamesFriend(JSONObject jsonObject) throws JSONException {
            this.file_name = jsonObject.getString("file_name");
            this.games = new Games(jsonObject.getJSONArray("games"));
        }

        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("file_name", file_name);
            obj.put("games", games.toJson());

            return obj;
        }
    }

    /**
     * All imported friend lists. loadJson appends to whatever is already here, and reset empties
     * it.
     */
    public class GamesFriends extends ArrayList<GamesFriend> {
        public GamesFriends() {
        }

        public void loadJson(JSONArray jArray) throws JSONException {
            for (int i = 0; i < jArray.length(); i++) {
                this.add(new GamesFriend(jArray.getJSONObject(i)));
            }
        }

        public JSONArray toJson() throws JSONException {
            JSONArray jArray = new JSONArray();
            for (GamesFriend item : this) {
                jArray.put(item.toJson());
            }
            return jArray;
        }
    }
}
