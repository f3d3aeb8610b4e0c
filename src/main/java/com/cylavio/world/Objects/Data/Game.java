/*
 * Maps one game row to an ORMLite table and to a flat JSON object whose keys are the same strings
 * as the column names. The JsonReader constructor hands parsing to the base class, with each key
 * routed through loadFrom, and saveTo writes the fields back after the base class's own keys.
 * Image and video lists are kept as raw JSON strings and parsed on first request into a cached
 * list. The release-date fields track whether the date came from GiantBomb; onRegionIdChanged
 * clears that state and asks GBHelper to download again, and onReleaseDateChanged marks the
 * current date as settled.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;

/**
 * ORMLite persists only the fields annotated with DatabaseField; the TrackableCollection members
 * and the cached image and video lists have no column and live only in memory on this object.
 */
@DatabaseTable(tableName = Game.TABLE)
public class Game extends GBDataObject {

    /**
     * Tag passed to App.h.logException when the images or videos JSON cannot be parsed.
     */
    private static final String CLASS_NAME = "Game";
    public static final String TABLE = "Game";

    /**
     * Each of these constants is used both as an ORMLite column name and as a JSON key in loadFrom
     * and saveTo. Changing a string value therefore changes the table schema and also makes
     * existing JSON files with the old key fall through to the base class instead of reaching the
     * field.
     */
    public static final String COMPLETE_PRICE = "complete_price";
    public static final String LOOSE_PRICE = "loose_price";
    public static final String SELL_PRICE = "sell_price";
    public static final String SELL_PRICE_CURRENCY = "sell_price_currency";
    public static final String PURCHASED_DATE = "purchased_date";
    public static final String PURCHASED_PRICE = "purchased_price";
    public static final String PURCHASED_PRICE_CURRENCY = "purchased_price_currency";
    public static final String TGDB_ID = "tgdb_id";
    public static final String IGDB_ID = "igdb_id";
    public static final String BARCODE = "barcode";
    public static final String EDITION = "edition";
    public static final String IMAGES_JSON = "images_json";
    public static final String IMPORT_ID = "import_id";
    public static final String IMPORT_TYPE = "import_type";
    public static final String VIDEOS_JSON = "videos_json";
    public static final String MC_JSON = "mc_json";
    public static final String HLTB_JSON = "hltb_json";
    public static final String PLATFORM_ID = "platform_id";
    public static final String REGION_ID = "region_id";
    public static final String DIFFICULTY = "difficulty";
    public static final String COMPLETED_COUNT = "completed_count";
    public static final String PLAYTIME = "playtime";
    public static final String COMPLETION_DATE = "completion_date";
    public static final String RELEASE_DATE = "release_date";
    public static final String USER_RATING = "user_rating";
    /**
     * Read by loadFrom but never written by saveTo; a value under this key is converted into
     * user_rating on load.
     */
    public static final String CUSTOM_RATING = "custom_rating";
    public static final String MC_SCORE = "mc_score";
    public static final String HLTB_MAIN_STORY = "hltb_main_story";
    public static final String NOTES = "notes";
    public static final String NOTES_PRO = "notes_pro";
    public static final String NOTES_CON = "notes_con";
    public static final String IS_WISHLIST_ITEM = "is_wishlist_item";
    /**
     * The value ends in "_has" while the constant name does not, so the column and JSON key are
     * player_info_single_player_has, matching the field name rather than the constant.
     */
    public static final String PLAYER_INFO_SINGLE_PLAYER = "player_info_single_player_has";
    public static final String PLAYER_INFO_SINGLE_PLAYER_NON_STORY = "player_info_single_player_has_non_story";
    public static final String PLAYER_INFO_LOCAL_ALTERNATING = "player_info_local_alternating";
    public static final String PLAYER_INFO_LOCAL_ALTERNATING_MIN = "player_info_local_alternating_min";
    public static final String PLAYER_INFO_LOCAL_ALTERNATING_MAX = "player_info_local_alternating_max";
    public static final String PLAYER_INFO_LOCAL_COOP_STORY_MODE_HAS = "player_info_local_coop_story_mode_has";
    public static final String PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_HAS = "player_info_local_coop_non_story_mode_has";
    public static final String PLAYER_INFO_LOCAL_COOP_STORY_MODE_MIN = "player_info_local_coop_story_mode_min";
    public static final String PLAYER_INFO_LOCAL_COOP_STORY_MODE_MAX = "player_info_local_coop_story_mode_max";
    public static final String PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MIN = "player_info_local_coop_non_story_mode_min";
    public static final String PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MAX = "player_info_local_coop_non_story_mode_max";
    public static final String PLAYER_INFO_LOCAL_VERSUS_MODE_HAS = "player_info_local_versus_mode_has";
    public static final String PLAYER_INFO_LOCAL_VERSUS_MODE_MIN = "player_info_local_versus_mode_min";
    public static final String PLAYER_INFO_LOCAL_VERSUS_MODE_MAX = "player_info_local_versus_mode_max";
    public static final String PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_HAS = "player_info_local_team_versus_mode_has";
    public static final String PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MIN = "player_info_local_team_versus_mode_min";
    public static final String PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MAX = "player_info_local_team_versus_mode_max";
    public static final String PLAYER_INFO_ONLINE_COOP_STORY_MODE_HAS = "player_info_online_coop_story_mode_has";
    public static final String PLAYER_INFO_ONLINE_COOP_STORY_MODE_MIN = "player_info_online_coop_story_mode_min";
    public static final String PLAYER_INFO_ONLINE_COOP_STORY_MODE_MAX = "player_info_online_coop_story_mode_max";
    public static final String PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_HAS = "player_info_online_coop_non_story_mode_has";
    public static final String PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MIN = "player_info_online_coop_non_story_mode_min";
    public static final String PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MAX = "player_info_online_coop_non_story_mode_max";
    public static final String PLAYER_INFO_ONLINE_VERSUS_MODE_HAS = "player_info_online_versus_mode_has";
    public static final String PLAYER_INFO_ONLINE_VERSUS_MODE_MIN = "player_info_online_versus_mode_min";
    public static final String PLAYER_INFO_ONLINE_VERSUS_MODE_MAX = "player_info_online_versus_mode_max";
    public static final String PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_HAS = "player_info_online_team_versus_mode_has";
    public static final String PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MIN = "player_info_online_team_versus_mode_min";
    public static final String PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MAX = "player_info_online_team_versus_mode_max";
    public static final String PLAYER_INFO_LAN_COOP_STORY_MODE_HAS = "player_info_lan_coop_story_mode_has";
    public static final String PLAYER_INFO_LAN_COOP_NON_STORY_MODE_HAS = "player_info_lan_coop_non_story_mode_has";
    public static final String PLAYER_INFO_LAN_COOP_STORY_MODE_MIN = "player_info_lan_coop_story_mode_min";
    public static final String PLAYER_INFO_LAN_COOP_STORY_MODE_MAX = "player_info_lan_coop_story_mode_max";
    public static final String PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MIN = "player_info_lan_coop_non_story_mode_min";
    public static final String PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MAX = "player_info_lan_coop_non_story_mode_max";
    public static final String PLAYER_INFO_LAN_VERSUS_MODE_HAS = "player_info_lan_versus_mode_has";
    public static final String PLAYER_INFO_LAN_VERSUS_MODE_MIN = "player_info_lan_versus_mode_min";
    public static final String PLAYER_INFO_LAN_VERSUS_MODE_MAX = "player_info_lan_versus_mode_max";
    public static final String PLAYER_INFO_LAN_TEAM_VERSUS_MODE_HAS = "player_info_lan_team_versus_mode_has";
    public static final String PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MIN = "player_info_lan_team_versus_mode_min";
    public static final String PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MAX = "player_info_lan_team_versus_mode_max";
    public static final String MC_SCORE_UPDATED_ON = "mc_score_updated_on";
    public static final String HLTB_MAIN_STORY_UPDATED_ON = "hltb_main_story_updated_on";
    public static final String COLLECTOR_HAS_BOX = "collector_has_box";
    public static final String COLLECTOR_HAS_DISC_OR_CARD = "collector_has_disc_or_card";
    public static final String COLLECTOR_HAS_DIGITAL = "collector_has_digital";
    public static final String COLLECTOR_HAS_MANUAL = "collector_has_manual";
    public static final String COLLECTOR_HAS_OTHER = "collector_has_other";
    public static final String COLLECTOR_IS_COMPLETE_IN_BOX = "collector_is_complete_in_box";
    public static final String COLLECTOR_IS_SEALED = "collector_is_sealed";
    /**
     * The key string reads "collector_has_text" although it holds the free text for the "other"
     * collector item, not a flag.
     */
    public static final String COLLECTOR_OTHER_TEXT = "collector_has_text";
    public static final String PRICES_DOWNLOADED_ON = "prices_downloaded_on";
    public static final String RELEASE_GB_API_DETAIL_URL = "release_gb_api_detail_url";
    public static final String RELEASE_GB_DOWNLOAD_RETRIES = "release_gb_download_retries";
    public static final String RELEASE_GB_IMPORTED = "release_gb_imported";
    public static final String RELEASE_GB_IMPORTED_ON = "release_gb_imported_on";
    /**
     * Last of the key constants; it is also written last by saveTo.
     */
    public static final String TITLE_TO_SORT_ON = "title_to_sort_on";

    /**
     * Written by saveTo next to loose_price and complete_price, the two stored price values this
     * timestamp sits with.
     */
    @DatabaseField(columnName = PRICES_DOWNLOADED_ON)
    public Date prices_downloaded_on;

    /**
     * A non-empty value here together with release_gb_imported set to true is the exact condition
     * onRegionIdChanged checks before it resets the release fields and starts a new download.
     */
    @DatabaseField(columnName = RELEASE_GB_API_DETAIL_URL)
    public String release_gb_api_detail_url;

    /**
     * Reset to 0 both by onRegionIdChanged and by onReleaseDateChanged; this class only resets the
     * counter and never increments it.
     */
    @DatabaseField(columnName = RELEASE_GB_DOWNLOAD_RETRIES)
    public int release_gb_download_retries;

    /**
     * Set to true by onReleaseDateChanged even when the URL is cleared, so true on its own does
     * not mean a URL is present.
     */
    @DatabaseField(columnName = RELEASE_GB_IMPORTED)
    public boolean release_gb_imported;

    @DatabaseField(columnName = RELEASE_GB_IMPORTED_ON)
    public Date release_gb_imported_on;

    /**
     * Indexed in the table, as are platform, tgdb_id and igdb_id.
     */
    @DatabaseField(columnName = IS_WISHLIST_ITEM, index = true)
    public boolean is_wishlist_item = false;

    @DatabaseField(columnName = COLLECTOR_HAS_MANUAL)
    public boolean collector_has_manual = false;

    @DatabaseField(columnName = COLLECTOR_HAS_DISC_OR_CARD)
    public boolean collector_has_disc_or_card = false;

    @DatabaseField(columnName = COLLECTOR_HAS_DIGITAL)
    public boolean collector_has_digital = false;

    @DatabaseField(columnName = COLLECTOR_HAS_BOX)
    public boolean collector_has_box = false;

    @DatabaseField(columnName = COLLECTOR_HAS_OTHER)
    public boolean collector_has_other = false;

    /**
     * Kept separately from collector_has_other; loadFrom and saveTo move both fields and neither
     * is derived from the other here.
     */
    @DatabaseField(columnName = COLLECTOR_OTHER_TEXT)
    public String collector_other_text = null;

    @DatabaseField(columnName = COLLECTOR_IS_COMPLETE_IN_BOX)
    public boolean collector_is_complete_in_box = false;

    @DatabaseField(columnName = COLLECTOR_IS_SEALED)
    public boolean collector_is_sealed = false;

    /**
     * Filled either from the USER_RATING key directly or from the CUSTOM_RATING key scaled by 20;
     * if both keys appear, whichever comes later in the JSON wins.
     */
    @DatabaseField(columnName = USER_RATING)
    public int user_rating;

    @DatabaseField(columnName = NOTES)
    public String notes;

    @DatabaseField(columnName = NOTES_PRO)
    public String notes_pro;

    @DatabaseField(columnName = NOTES_CON)
    public String notes_con;

    @DatabaseField(columnName = DIFFICULTY)
    public int difficulty;

    @DatabaseField(columnName = PURCHASED_DATE)
    public Date purchased_date;

    @DatabaseField(columnName = EDITION)
    public String edition;

    /**
     * Raw JSON text; getImages turns it into an ImageList, and hasImages checks only that this
     * string is non-empty, not that it parses.
     */
    @DatabaseField(columnName = IMAGES_JSON)
    public String images_json;

    /**
     * Raw JSON text parsed lazily by getVideos; hasVideos tests only that the string is non-empty.
     */
    @DatabaseField(columnName = VIDEOS_JSON)
    public String videos_json;

    /**
     * Not annotated, so ORMLite does not store it with the row, and neither loadFrom nor saveTo
     * touches it.
     */
    public TrackableCollection<GameDLC> dlc_items = new TrackableCollection<>();

    // Relations
    public TrackableCollection<Developer> developers = new TrackableCollection<>();
    /**
     * This and the other relation, loan, mod and import collections start empty on every new
     * instance and have no column; only imports is filled by loadFrom, through the IMPORT_ID and
     * IMPORT_TYPE keys.
     */
    public TrackableCollection<Franchise> franchises = new TrackableCollection<>();
    public TrackableCollection<Genre> genres = new TrackableCollection<>();
    public TrackableCollection<Publisher> publishers = new TrackableCollection<>();
    public TrackableCollection<Label> labels = new TrackableCollection<>();

    // Loans
    public TrackableCollection<GameLoan> loans = new TrackableCollection<>();

    // Mods
    public TrackableCollection<GameMOD> mods = new TrackableCollection<>();

    // Imports
    public TrackableCollection<GameImport> imports = new TrackableCollection<>();

    /**
     * Saved together with mc_score_updated_on; loadFrom falls back to 0 when no value is read.
     */
    @DatabaseField(columnName = MC_SCORE)
    public int mc_score;

    @DatabaseField(columnName = MC_JSON)
    public String mc_json;

    @DatabaseField(columnName = HLTB_JSON)
    public String hltb_json;

    /**
     * Stored as a float, so fractional amounts are kept; it is written with
     * hltb_main_story_updated_on just after it.
     */
    @DatabaseField(columnName = HLTB_MAIN_STORY)
    public float hltb_main_story;

    /**
     * loadFrom reads this with a fallback of 0, and saveTo writes it in the price block next to
     * prices_downloaded_on.
     */
    @DatabaseField(columnName = COMPLETE_PRICE)
    public float complete_price;

    @DatabaseField(columnName = LOOSE_PRICE)
    public float loose_price;

    @DatabaseField(columnName = MC_SCORE_UPDATED_ON)
    public Date mc_score_updated_on;

    @DatabaseField(columnName = HLTB_MAIN_STORY_UPDATED_ON)
    public Date hltb_main_story_updated_on;

    /**
     * Amount and currency are held in separate columns; loadFrom gives the currency a fallback of
     * "USD", but the amount's fallback is 0.
     */
    @DatabaseField(columnName = PURCHASED_PRICE)
    public float purchased_price;

    @DatabaseField(columnName = PURCHASED_PRICE_CURRENCY)
    public String purchased_price_currency;

    @DatabaseField(columnName = SELL_PRICE)
    public float sell_price;

    @DatabaseField(columnName = SELL_PRICE_CURRENCY)
    public String sell_price_currency;

    /**
     * Read and written as a date-time, and set back to null by onRegionIdChanged so that a new
     * value can come from the download.
     */
    @DatabaseField(columnName = RELEASE_DATE)
    public Date release_date;

    /**
     * Unlike the other dates, this one goes through getDate and putDate rather than the date-time
     * helpers, so any change to one side must be made on the other as well.
     */
    @DatabaseField(columnName = COMPLETION_DATE)
    public Date completion_date;

    /**
     * Plain counters with a fallback of 0 in loadFrom; nothing in this class keeps completed_count
     * consistent with completion_date.
     */
    @DatabaseField(columnName = COMPLETED_COUNT)
    public int completed_count;

    @DatabaseField(columnName = PLAYTIME)
    public int playtime;

    @DatabaseField(columnName = BARCODE)
    public String barcode;

    /**
     * Foreign column holding the platform id; with foreignAutoRefresh ORMLite loads the referenced
     * Platform when the game is read. loadFrom builds only an id-only Platform(id), so its other
     * fields are not filled from JSON.
     */
    @DatabaseField(columnName = PLATFORM_ID, index = true, foreign = true, foreignAutoRefresh = true)
    public Platform platform;

    /**
     * Plain integer rather than a foreign reference. loadFrom passes 1 as the fallback instead of
     * the 0 used by the other ints.
     */
    @DatabaseField(columnName = REGION_ID)
    public int region_id;

    /**
     * Indexed so lookups by tgdb_id or igdb_id go through an index; both fall back to 0 in
     * loadFrom, and saveTo writes them even when they are 0.
     */
    @DatabaseField(columnName = TGDB_ID, index = true)
    public int tgdb_id;

    @DatabaseField(columnName = IGDB_ID, index = true)
    public int igdb_id;

    /**
     * The player-info block pairs each mode's boolean flag with an int minimum and maximum player
     * count. loadFrom falls back to false and 0, and nothing here checks that min is less than or
     * equal to max.
     */
    @DatabaseField(columnName = PLAYER_INFO_SINGLE_PLAYER)
    public boolean player_info_single_player_has;

    @DatabaseField(columnName = PLAYER_INFO_SINGLE_PLAYER_NON_STORY)
    public boolean  player_info_single_player_has_non_story;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_ALTERNATING)
    public boolean  player_info_local_alternating;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_ALTERNATING_MIN)
    public int  player_info_local_alternating_min;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_ALTERNATING_MAX)
    public int  player_info_local_alternating_max;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_STORY_MODE_HAS)
    public boolean  player_info_local_coop_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_HAS)
    public boolean  player_info_local_coop_non_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_STORY_MODE_MIN)
    public int  player_info_local_coop_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_STORY_MODE_MAX)
    public int  player_info_local_coop_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MIN)
    public int  player_info_local_coop_non_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MAX)
    public int  player_info_local_coop_non_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_VERSUS_MODE_HAS)
    public boolean  player_info_local_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_VERSUS_MODE_MIN)
    public int  player_info_local_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_VERSUS_MODE_MAX)
    public int  player_info_local_versus_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_HAS)
    public boolean  player_info_local_team_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MIN)
    public int  player_info_local_team_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MAX)
    public int  player_info_local_team_versus_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_STORY_MODE_HAS)
    public boolean  player_info_online_coop_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_STORY_MODE_MIN)
    public int  player_info_online_coop_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_STORY_MODE_MAX)
    public int  player_info_online_coop_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_HAS)
    public boolean  player_info_online_coop_non_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MIN)
    public int  player_info_online_coop_non_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MAX)
    public int  player_info_online_coop_non_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_VERSUS_MODE_HAS)
    public boolean  player_info_online_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_VERSUS_MODE_MIN)
    public int  player_info_online_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_VERSUS_MODE_MAX)
    public int  player_info_online_versus_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_HAS)
    public boolean  player_info_online_team_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MIN)
    public int  player_info_online_team_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MAX)
    public int  player_info_online_team_versus_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_STORY_MODE_HAS)
    public boolean  player_info_lan_coop_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_NON_STORY_MODE_HAS)
    public boolean  player_info_lan_coop_non_story_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_STORY_MODE_MIN)
    public int  player_info_lan_coop_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_STORY_MODE_MAX)
    public int  player_info_lan_coop_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MIN)
    public int  player_info_lan_coop_non_story_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MAX)
    public int  player_info_lan_coop_non_story_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LAN_VERSUS_MODE_HAS)
    public boolean  player_info_lan_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LAN_VERSUS_MODE_MIN)
    public int  player_info_lan_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LAN_VERSUS_MODE_MAX)
    public int  player_info_lan_versus_mode_max;
    @DatabaseField(columnName = PLAYER_INFO_LAN_TEAM_VERSUS_MODE_HAS)
    public boolean  player_info_lan_team_versus_mode_has;
    @DatabaseField(columnName = PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MIN)
    public int  player_info_lan_team_versus_mode_min;
    @DatabaseField(columnName = PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MAX)
    public int  player_info_lan_team_versus_mode_max;

    /**
     * Persisted and round-tripped through JSON; it is not computed from name anywhere in this
     * class.
     */
    @DatabaseField(columnName = TITLE_TO_SORT_ON)
    public String title_to_sort_on;

    /**
     * Lazy caches filled only by getVideos and getImages; nothing in this class sets them back to
     * null, so the first successful parse is reused.
     */
    private VideoList videos = null;
    private ImageList images = null;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads from the table.
     */
    public Game()
    {
        super();
    }

    /**
     * Sets only the id and leaves every other field at its default, with an empty string of
     * collections and null dates.
     */
    public Game(int id)
    {
        super();
        this.id = id;
    }

    /**
     * Parsing is left to the base-class constructor; each key it reads can reach loadFrom below.
     */
    public Game(JsonReader reader) throws IOException {
        super(reader);
    }

    /**
     * Returns null when images_json is null or empty, or when parsing fails. Once a list has been
     * built it is returned as is, even if images_json is replaced later.
     */
    public ImageList getImages()
    {
        // Both conditions are needed: the first skips empty input, and the second stops a new
        // ImageList from being built on every call once one exists.
        if (!App.h.isNullOrEmpty(this.images_json) && this.images == null) {
            try {
                this.images = new ImageList(this.images_json);
            } catch (JSONException e) {
                // On a parse error the exception is logged and images stays null, so the next call
                // tries to parse the same string again.
                App.h.logException(CLASS_NAME, e);
            }
        }
        return images;
    }

    /**
     * Works like getImages: parsed once from videos_json, cached in videos, and null when the
     * string is empty or invalid.
     */
    public VideoList getVideos()
    {
        if (!App.h.isNullOrEmpty(this.videos_json) && this.videos == null) {
            try {
                // A JSONException here is logged and swallowed; the caller only sees a null
                // result.
                this.videos = new VideoList(this.videos_json);
            } catch (JSONException e) {
                App.h.logException(CLASS_NAME, e);
            }
        }
        return videos;
    }

    /**
     * Cheaper than getImages because it never parses; a malformed string still makes this true
     * while getImages returns null.
     */
    public boolean hasImages()
    {
        return !App.h.isNullOrEmpty(this.images_json);
    }

    /**
     * Both checks matter: platform is null when no PLATFORM_ID key was read, and an id of 0 is
     * also treated as no platform. saveTo uses this to decide whether to write PLATFORM_ID.
     */
    public boolean hasPlatform()
    {
        return this.platform != null && this.platform.id != 0;
    }
    /**
     * Checks only the raw string, so it can be true while getVideos returns null.
     */
    public boolean hasVideos()
    {
        return !App.h.isNullOrEmpty(this.videos_json);
    }

    /**
     * Returns true for each key handled here after reading its value through a get helper, which
     * keeps the JsonReader positioned on the next name. Any key not listed falls through to the
     * base class.
     */
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException {
        switch (key)
        {
            case Game.EDITION: this.edition = this.getString(reader, null); return true;

            case Game.PLATFORM_ID:
            {
                // A value of 0 or below leaves platform unchanged, so for a new object it stays
                // null and hasPlatform stays false.
                int id = this.getInt(reader, 0);
                if (id > 0) this.platform = new Platform(id);
                return true;
            }
            case Game.BARCODE: this.barcode = this.getString(reader, null); return true;

            case Game.USER_RATING: this.user_rating = this.getInt(reader, 0); return true;
            // For example, 4.5 becomes 90, and 4.99 becomes 99 because the int cast drops the
            // fraction of 99.8.
            case Game.CUSTOM_RATING: this.user_rating = (int) (this.getFloat(reader, 0) * 20); return true; // backwards compatible
            case Game.IS_WISHLIST_ITEM: this.is_wishlist_item = getBool(reader, false); return true;

            case Game.COLLECTOR_HAS_MANUAL: this.collector_has_manual = getBool(reader, false); return true;
            case Game.COLLECTOR_HAS_DISC_OR_CARD: this.collector_has_disc_or_card = getBool(reader, false); return true;
            case Game.COLLECTOR_HAS_DIGITAL: this.collector_has_digital = getBool(reader, false); return true;
            case Game.COLLECTOR_HAS_BOX: this.collector_has_box = getBool(reader, false); return true;
            case Game.COLLECTOR_HAS_OTHER: this.collector_has_other = getBool(reader, false); return true;
            case Game.COLLECTOR_OTHER_TEXT: this.collector_other_text = getString(reader, null); return true;
            case Game.COLLECTOR_IS_COMPLETE_IN_BOX: this.collector_is_complete_in_box = getBool(reader, false); return true;
            case Game.COLLECTOR_IS_SEALED: this.collector_is_sealed = getBool(reader, false); return true;

            case Game.NOTES: this.notes = this.getString(reader, null); return true;
            case Game.NOTES_CON: this.notes_con = this.getString(reader, null); return true;
            case Game.NOTES_PRO: this.notes_pro = this.getString(reader, null); return true;

            case Game.DIFFICULTY: this.difficulty = this.getInt(reader, 0); return true;
            // A missing or unreadable region falls back to 1, not 0.
            case Game.REGION_ID: this.region_id = getInt(reader, 1); return true;
            case Game.PLAYTIME: this.playtime = this.getInt(reader, 0); return true;
            case Game.COMPLETED_COUNT: this.completed_count = this.getInt(reader, 0); return true;

            // Read as a date only, which matches putDate in saveTo.
            case Game.COMPLETION_DATE: this.completion_date = this.getDate(reader, null); return true;
            case Game.RELEASE_DATE: this.release_date = this.getDateTime(reader, null); return true;
            case Game.PRICES_DOWNLOADED_ON: this.prices_downloaded_on = this.getDateTime(reader, null); return true;
            case Game.MC_SCORE_UPDATED_ON: this.mc_score_updated_on = this.getDateTime(reader, null); return true;
            case Game.HLTB_MAIN_STORY_UPDATED_ON: this.hltb_main_story_updated_on = this.getDateTime(reader, null); return true;
            case Game.PURCHASED_DATE: this.purchased_date = this.getDateTime(reader, null); return true;

            case Game.RELEASE_GB_API_DETAIL_URL: this.release_gb_api_detail_url = this.getString(reader, null); return true;
            case Game.RELEASE_GB_DOWNLOAD_RETRIES: this.release_gb_download_retries = this.getInt(reader, 0); return true;
            case Game.RELEASE_GB_IMPORTED: this.release_gb_imported = this.getBool(reader, false); return true;
            case Game.RELEASE_GB_IMPORTED_ON: this.release_gb_imported_on = this.getDateTime(reader, null); return true;

            case Game.IMAGES_JSON: this.images_json = this.getString(reader, null); return true;
            case Game.VIDEOS_JSON: this.videos_json = this.getString(reader, null); return true;
            case Game.MC_JSON: this.mc_json = this.getString(reader, null); return true;
            case Game.HLTB_JSON: this.hltb_json = this.getString(reader, null); return true;
            case Game.HLTB_MAIN_STORY: this.hltb_main_story = this.getFloat(reader, 0); return true;
            case Game.MC_SCORE: this.mc_score = this.getInt(reader, 0); return true;

            case Game.LOOSE_PRICE: this.loose_price = this.getFloat(reader, 0); return true;
            case Game.COMPLETE_PRICE: this.complete_price = this.getFloat(reader, 0); return true;
            case Game.PURCHASED_PRICE: this.purchased_price = this.getFloat(reader, 0); return true;
            // Both currency keys fall back to "USD" when no value is read, while the amounts
            // themselves fall back to 0.
            case Game.PURCHASED_PRICE_CURRENCY: this.purchased_price_currency = this.getString(reader, "USD"); return true;
            case Game.SELL_PRICE: this.sell_price = this.getFloat(reader, 0); return true;
            case Game.SELL_PRICE_CURRENCY: this.sell_price_currency = this.getString(reader, "USD"); return true;

            case Game.TGDB_ID: this.tgdb_id = this.getInt(reader, 0); return true;
            case Game.IGDB_ID: this.igdb_id = this.getInt(reader, 0); return true;

            case PLAYER_INFO_SINGLE_PLAYER: this.player_info_single_player_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_SINGLE_PLAYER_NON_STORY: this.player_info_single_player_has_non_story = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_ALTERNATING: this.player_info_local_alternating = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_ALTERNATING_MIN: this.player_info_local_alternating_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_ALTERNATING_MAX: this.player_info_local_alternating_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_COOP_STORY_MODE_HAS: this.player_info_local_coop_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_HAS: this.player_info_local_coop_non_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_COOP_STORY_MODE_MIN: this.player_info_local_coop_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_COOP_STORY_MODE_MAX: this.player_info_local_coop_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MIN: this.player_info_local_coop_non_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MAX: this.player_info_local_coop_non_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_VERSUS_MODE_HAS: this.player_info_local_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_VERSUS_MODE_MIN: this.player_info_local_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_VERSUS_MODE_MAX: this.player_info_local_versus_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_HAS: this.player_info_local_team_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MIN: this.player_info_local_team_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MAX: this.player_info_local_team_versus_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_COOP_STORY_MODE_HAS: this.player_info_online_coop_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_ONLINE_COOP_STORY_MODE_MIN: this.player_info_online_coop_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_COOP_STORY_MODE_MAX: this.player_info_online_coop_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_HAS: this.player_info_online_coop_non_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MIN: this.player_info_online_coop_non_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MAX: this.player_info_online_coop_non_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_VERSUS_MODE_HAS: this.player_info_online_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_ONLINE_VERSUS_MODE_MIN: this.player_info_online_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_VERSUS_MODE_MAX: this.player_info_online_versus_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_HAS: this.player_info_online_team_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MIN: this.player_info_online_team_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MAX: this.player_info_online_team_versus_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_COOP_STORY_MODE_HAS: this.player_info_lan_coop_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LAN_COOP_NON_STORY_MODE_HAS: this.player_info_lan_coop_non_story_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LAN_COOP_STORY_MODE_MIN: this.player_info_lan_coop_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_COOP_STORY_MODE_MAX: this.player_info_lan_coop_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MIN: this.player_info_lan_coop_non_story_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MAX: this.player_info_lan_coop_non_story_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_VERSUS_MODE_HAS: this.player_info_lan_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LAN_VERSUS_MODE_MIN: this.player_info_lan_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_VERSUS_MODE_MAX: this.player_info_lan_versus_mode_max = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_TEAM_VERSUS_MODE_HAS: this.player_info_lan_team_versus_mode_has = this.getBool(reader, false); return true;
            case PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MIN: this.player_info_lan_team_versus_mode_min = this.getInt(reader, 0); return true;
            case PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MAX: this.player_info_lan_team_versus_mode_max = this.getInt(reader, 0); return true;

            case Game.TITLE_TO_SORT_ON: this.title_to_sort_on = this.getString(reader, null); return true;
            // Only the first GameImport is filled from these keys. The first key seen creates the
            // entry with the other value null, and the second key fills in the missing value. For
            // example, import_id "a" then import_type "b" creates GameImport(this, "a", null) and
            // then sets import_type to "b" on entry 0; the reverse order gives the same result.
            case Game.IMPORT_ID:
                if (this.imports.size() == 0) this.imports.add(new GameImport(this, this.getString(reader, null), null));
                else this.imports.get(0).import_id = this.getString(reader, null);
                return true;
            // Mirrors the IMPORT_ID case with the arguments swapped, so the two keys may come in
            // either order.
            case Game.IMPORT_TYPE:
                if (this.imports.size() == 0) this.imports.add(new GameImport(this, null, this.getString(reader, null)));
                else this.imports.get(0).import_type = this.getString(reader, null);
                return true;
        }
        // Keys not handled here, including any owned by the base class, are resolved there.
        return super.loadFrom(reader, key);
    }

    /**
     * Does nothing unless release_gb_imported is true and a detail URL is stored. After
     * onReleaseDateChanged the URL is null, so a release date marked that way is kept when the
     * region changes. This method does not save the object; persisting the cleared fields is up to
     * the caller.
     */
    public void onRegionIdChanged()
    {
        // Re-download data from GiantBomb based on the new region ID
        if (this.release_gb_imported == true && !App.h.isNullOrEmpty(this.release_gb_api_detail_url))
        {
            // Puts all five release fields back to their field defaults (null, null, false, null,
            // 0), the same values as a game that was never imported, and only then starts the
            // download.
            this.release_date = null;
            this.release_gb_imported_on = null;
            this.release_gb_imported = false;
            this.release_gb_api_detail_url = null;
            this.release_gb_download_retries = 0;

            // The boolean argument and what the helper then fetches are defined in GBHelper; here
            // the call only starts the run after this game's release state has been cleared.
            GBHelper.runDownloadDetails(true);
        }
    }

    /**
     * Does not change release_date itself; the caller sets the new date. Clearing the URL makes
     * later region changes leave that date alone, because onRegionIdChanged requires a non-empty
     * URL.
     */
    public void onReleaseDateChanged()
    {
        // The current time is recorded as the import time even though no download took place.
        this.release_gb_imported_on = new Date();
        this.release_gb_imported = true;
        this.release_gb_api_detail_url = null;
        this.release_gb_download_retries = 0;
    }

    /**
     * Writes the base-class keys first and then this class's keys. Each key written here is read
     * back by a matching case in loadFrom, and CUSTOM_RATING, IMPORT_ID and IMPORT_TYPE are the
     * keys that loadFrom reads but this method does not write.
     */
    @Override
    public void saveTo(JsonWriter writer) throws IOException
    {
        // The base fields must be written before the rest, inside the same JSON object the caller
        // has opened.
        super.saveTo(writer);
        this.putString(writer, Game.EDITION, this.edition);
        this.putBool(writer, Game.IS_WISHLIST_ITEM, this.is_wishlist_item);
        // PLATFORM_ID is left out entirely when there is no platform or its id is 0, and loadFrom
        // then leaves platform null.
        if (this.hasPlatform()) this.putInt(writer, Game.PLATFORM_ID, this.platform.id);
        this.putDateTime(writer, Game.RELEASE_DATE, this.release_date);
        this.putInt(writer, Game.RELEASE_GB_DOWNLOAD_RETRIES, this.release_gb_download_retries);
        this.putString(writer, Game.RELEASE_GB_API_DETAIL_URL, this.release_gb_api_detail_url);
        this.putBool(writer, Game.RELEASE_GB_IMPORTED, this.release_gb_imported);
        this.putDateTime(writer, Game.RELEASE_GB_IMPORTED_ON, this.release_gb_imported_on);
        // Written for every game, so a region of 0 is saved as 0 rather than being replaced by the
        // fallback of 1 that loadFrom uses for a missing key.
        this.putInt(writer, Game.REGION_ID, region_id);
        this.putInt(writer, Game.USER_RATING, this.user_rating);
        this.putString(writer, Game.NOTES_PRO, this.notes_pro);
        this.putString(writer, Game.NOTES_CON, this.notes_con);
        this.putString(writer, Game.NOTES, this.notes);
        this.putInt(writer, Game.MC_SCORE, this.mc_score);
        this.putDateTime(writer, Game.MC_SCORE_UPDATED_ON, this.mc_score_updated_on);
        this.putFloat(writer, Game.HLTB_MAIN_STORY, this.hltb_main_story);
        this.putDateTime(writer, Game.HLTB_MAIN_STORY_UPDATED_ON, this.hltb_main_story_updated_on);
        this.putFloat(writer, Game.PURCHASED_PRICE, this.purchased_price);
        this.putFloat(writer, Game.SELL_PRICE, this.sell_price);
        this.putString(writer, Game.PURCHASED_PRICE_CURRENCY, this.purchased_price_currency);
        this.putString(writer, Game.SELL_PRICE_CURRENCY, this.sell_price_currency);

        this.putBool(writer, Game.COLLECTOR_HAS_BOX, this.collector_has_box);
        this.putBool(writer, Game.COLLECTOR_HAS_DISC_OR_CARD, this.collector_has_disc_or_card);
        this.putBool(writer, Game.COLLECTOR_HAS_DIGITAL, this.collector_has_digital);
        this.putBool(writer, Game.COLLECTOR_HAS_MANUAL, this.collector_has_manual);
        this.putBool(writer, Game.COLLECTOR_HAS_OTHER, this.collector_has_other);
        this.putBool(writer, Game.COLLECTOR_IS_COMPLETE_IN_BOX, this.collector_is_complete_in_box);
        this.putBool(writer, Game.COLLECTOR_IS_SEALED, this.collector_is_sealed);
        this.putString(writer, Game.COLLECTOR_OTHER_TEXT, this.collector_other_text);

        this.putDateTime(writer, Game.PURCHASED_DATE, this.purchased_date);
        this.putString(writer, Game.IMAGES_JSON, this.images_json);
        this.putString(writer, Game.VIDEOS_JSON, this.videos_json);
        this.putString(writer, Game.MC_JSON, this.mc_json);
        this.putString(writer, Game.HLTB_JSON, this.hltb_json);
        this.putString(writer, Game.BARCODE, this.barcode);
        this.putInt(writer, Game.DIFFICULTY, this.difficulty);
        this.putInt(writer, Game.COMPLETED_COUNT, this.completed_count);
        this.putInt(writer, Game.PLAYTIME, this.playtime);
        // Uses putDate, not putDateTime, to match getDate in loadFrom.
        this.putDate(writer, Game.COMPLETION_DATE, this.completion_date);

        // The player-info keys are written as flag, then min, then max for each mode; order does
        // not matter to loadFrom, which switches on the key name.
        this.putBool(writer, PLAYER_INFO_SINGLE_PLAYER, this.player_info_single_player_has);
        this.putBool(writer, PLAYER_INFO_SINGLE_PLAYER_NON_STORY, this.player_info_single_player_has_non_story);
        this.putBool(writer, PLAYER_INFO_LOCAL_ALTERNATING, this.player_info_local_alternating);
        this.putInt(writer, PLAYER_INFO_LOCAL_ALTERNATING_MIN, this.player_info_local_alternating_min);
        this.putInt(writer, PLAYER_INFO_LOCAL_ALTERNATING_MAX, this.player_info_local_alternating_max);
        this.putBool(writer, PLAYER_INFO_LOCAL_COOP_STORY_MODE_HAS, this.player_info_local_coop_story_mode_has);
        this.putInt(writer, PLAYER_INFO_LOCAL_COOP_STORY_MODE_MIN, this.player_info_local_coop_story_mode_min);
        this.putInt(writer, PLAYER_INFO_LOCAL_COOP_STORY_MODE_MAX, this.player_info_local_coop_story_mode_max);
        this.putBool(writer, PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_HAS, this.player_info_local_coop_non_story_mode_has);
        this.putInt(writer, PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MIN, this.player_info_local_coop_non_story_mode_min);
        this.putInt(writer, PLAYER_INFO_LOCAL_COOP_NON_STORY_MODE_MAX, this.player_info_local_coop_non_story_mode_max);
        this.putBool(writer, PLAYER_INFO_LOCAL_VERSUS_MODE_HAS, this.player_info_local_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_LOCAL_VERSUS_MODE_MIN, this.player_info_local_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_LOCAL_VERSUS_MODE_MAX, this.player_info_local_versus_mode_max);
        this.putBool(writer, PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_HAS, this.player_info_local_team_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MIN, this.player_info_local_team_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_LOCAL_TEAM_VERSUS_MODE_MAX, this.player_info_local_team_versus_mode_max);
        this.putBool(writer, PLAYER_INFO_ONLINE_COOP_STORY_MODE_HAS, this.player_info_online_coop_story_mode_has);
        this.putInt(writer, PLAYER_INFO_ONLINE_COOP_STORY_MODE_MIN, this.player_info_online_coop_story_mode_min);
        this.putInt(writer, PLAYER_INFO_ONLINE_COOP_STORY_MODE_MAX, this.player_info_online_coop_story_mode_max);
        this.putBool(writer, PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_HAS, this.player_info_online_coop_non_story_mode_has);
        this.putInt(writer, PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MIN, this.player_info_online_coop_non_story_mode_min);
        this.putInt(writer, PLAYER_INFO_ONLINE_COOP_NON_STORY_MODE_MAX, this.player_info_online_coop_non_story_mode_max);
        this.putBool(writer, PLAYER_INFO_ONLINE_VERSUS_MODE_HAS, this.player_info_online_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_ONLINE_VERSUS_MODE_MIN, this.player_info_online_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_ONLINE_VERSUS_MODE_MAX, this.player_info_online_versus_mode_max);
        this.putBool(writer, PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_HAS, this.player_info_online_team_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MIN, this.player_info_online_team_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_ONLINE_TEAM_VERSUS_MODE_MAX, this.player_info_online_team_versus_mode_max);
        this.putBool(writer, PLAYER_INFO_LAN_COOP_STORY_MODE_HAS, this.player_info_lan_coop_story_mode_has);
        this.putInt(writer, PLAYER_INFO_LAN_COOP_STORY_MODE_MIN, this.player_info_lan_coop_story_mode_min);
        this.putInt(writer, PLAYER_INFO_LAN_COOP_STORY_MODE_MAX, this.player_info_lan_coop_story_mode_max);
        this.putBool(writer, PLAYER_INFO_LAN_COOP_NON_STORY_MODE_HAS, this.player_info_lan_coop_non_story_mode_has);
        this.putInt(writer, PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MIN, this.player_info_lan_coop_non_story_mode_min);
        this.putInt(writer, PLAYER_INFO_LAN_COOP_NON_STORY_MODE_MAX, this.player_info_lan_coop_non_story_mode_max);
        this.putBool(writer, PLAYER_INFO_LAN_VERSUS_MODE_HAS, this.player_info_lan_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_LAN_VERSUS_MODE_MIN, this.player_info_lan_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_LAN_VERSUS_MODE_MAX, this.player_info_lan_versus_mode_max);
        this.putBool(writer, PLAYER_INFO_LAN_TEAM_VERSUS_MODE_HAS, this.player_info_lan_team_versus_mode_has);
        this.putInt(writer, PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MIN, this.player_info_lan_team_versus_mode_min);
        this.putInt(writer, PLAYER_INFO_LAN_TEAM_VERSUS_MODE_MAX, this.player_info_lan_team_versus_mode_max);

        // Written even when 0, which loadFrom also uses as its fallback, so a zero id and a
        // missing key read back the same.
        this.putInt(writer, Game.TGDB_ID, this.tgdb_id);
        this.putInt(writer, Game.IGDB_ID, this.igdb_id);

        // Price helper fields
        this.putDateTime(writer, Game.PRICES_DOWNLOADED_ON, this.prices_downloaded_on);
        // The loose and complete prices go with prices_downloaded_on, written just before them.
        this.putFloat(writer, Game.LOOSE_PRICE, this.loose_price);
        this.putFloat(writer, Game.COMPLETE_PRICE, this.complete_price);

        // Written last; loadFrom has no order requirement, so this position is not significant.
        this.putString(writer, Game.TITLE_TO_SORT_ON, this.title_to_sort_on);
    }

    /**
     * Used wherever the game is turned into a string; it adds the edition only when one is set.
     */
    @Override
    public String toString() {
        // No space is inserted before the bracket: name "Foo" with edition "Gold" gives
        // "Foo(Gold)", and with an empty or null edition it gives just "Foo".
        return this.name + (!App.h.isNullOrEmpty(this.edition) ? "(" + this.edition + ")" : "");
    }

}
