/*
 * Persists app settings in two stores: an Android SharedPreferences file for saved list views
 * (game, hardware, amiibo, amiibo card and Skylanders) and small typed values, and Setting rows in
 * App.db for typed key/value settings, string lists, favorites, overflow menu items, card collapse
 * flags and the run count. Each db-backed value is stored as a string and parsed on read. Each db
 * setter upserts: it queries the row by key, creates it if absent, sets the value and saves it.
 * View objects are saved through toString and rebuilt through a string constructor. Game and
 * hardware views also have one-shot temporary slots that the matching get consumes and clears
 * before it falls back to the saved view.
 */
package com.cylavio.world;

import android.content.SharedPreferences;

import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.AmiiboCardView;
import com.cylavio.world.Objects.AmiiboView;
import com.cylavio.world.Objects.Data.Setting;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.SkylandersView;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.Objects.ViewItem.ViewType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Every member is static, so the cached SharedPreferences handle and the cached run count are
 * shared by all callers in the process.
 */
public class AppSettings {
    /**
     * Tag passed to App.h.logDebug when a default list is loaded or a card collapse flag is
     * written.
     */
    private static final String CLASS_NAME = "AppSettings";
    /**
     * Db key whose value is a ';'-joined list of ViewType names, written by setFavorites and
     * parsed by getFavorites.
     */
    private static final String FAVORITES = "FAVORITES";
    /**
     * Db key with the same ';'-joined ViewType format, used by setOverflowMenuItems and
     * getOverflowMenuItems.
     */
    private static final String OVERFLOW_MENU_ITEMS = "OVERFLOW_MENU_ITEMS";
    /**
     * SharedPreferences keys under which the view objects are stored as their toString form.
     */
    private static final String SKYLANDERS_VIEW_MAIN = "SKYLANDERS_VIEW_MAIN";
    private static final String AMIIBO_VIEW_MAIN = "AMIIBO_VIEW_MAIN";
    private static final String AMIIBO_CARD_VIEW_MAIN = "AMIIBO_CARD_VIEW_MAIN";
    private static final String HARDWARE_VIEW_MAIN_HARDWARES = "HARDWARE_VIEW_MAIN_HARDWARES";
    /**
     * Each _TEMP key holds a one-shot view: save or saveGameViewString with isTemp writes it, and
     * the matching get reads it and then removes it, so it is used at most once.
     */
    private static final String HARDWARE_VIEW_MAIN_HARDWARES_TEMP = "HARDWARE_VIEW_MAIN_HARDWARES_TEMP";
    private static final String GAME_VIEW_MAIN_GAMES = "GAME_VIEW_MAIN_GAMES";
    private static final String GAME_VIEW_MAIN_GAMES_TEMP = "GAME_VIEW_MAIN_GAMES_TEMP";
    private static final String HARDWARE_VIEW_MAIN_WISHLIST = "HARDWARE_VIEW_MAIN_WISHLIST";
    private static final String HARDWARE_VIEW_MAIN_WISHLIST_TEMP = "HARDWARE_VIEW_MAIN_WISHLIST_TEMP";
    private static final String GAME_VIEW_MAIN_WISHLIST = "GAME_VIEW_MAIN_WISHLIST";
    private static final String GAME_VIEW_MAIN_WISHLIST_TEMP = "GAME_VIEW_MAIN_WISHLIST_TEMP";
    public static final String SEARCH_SCREEN_LIST_SHOWCASE_COUNT = "SEARCH_SCREEN_LIST_SHOWCASE_COUNT";
    public static final String ENABLED_GAMES_WISHLIST = "SHOW_WISHLIST_TAB_LIST_GAMES";
    public static final String ENABLED_HARDWARE_WISHLIST = "SHOW_WISHLIST_TAB_LIST_HARDWARE";
    public static final String SHOW_MENU_GAMES_WISHLIST = "SHOW_MENU_GAMES_WISHLIST";
    public static final String SHOW_MENU_HARDWARE_WISHLIST = "SHOW_MENU_HARDWARE_WISHLIST";
    /**
     * Format pattern filled with a class name by isCardCollapsed and setIsCardCollapsed; for "Foo"
     * the db key becomes "IS_CARD_COLLAPSED_Foo".
     */
    public static final String IS_CARD_COLLAPSED = "IS_CARD_COLLAPSED_%s";
    public static final String DETAIL_SCREEN_COUNT = "DETAIL_SCREEN_COUNT";
    public static final String CURRENT_VERSION = "CURRENT_VERSION";
    public static final String USE_IMAGE_HTTP = "USE_IMAGE_HTTP";
    public static final String USE_EXTERNAL_BROWSER = "USE_EXTERNAL_BROWSER";
    public static final String EMAIL = "EMAIL";
    public static final String NAME = "NAME";
    public static final String USER_ID = "USER_ID";
    public static final String DROPBOX_ACCESS = "DROPBOX_ACCESS";
    public static final String LINKED_DRIVE = "LINKED_DRIVE";
    public static final String CONSENT_GIVEN = "CONSENT_GIVEN";
    public static final String CONSENT_GIVEN_v2 = "CONSENT_GIVEN_v2";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    public static final String MAX_IMAGE_CACHE_SIZE_IN_MB = "MAX_IMAGE_CACHE_SIZE_IN_MB";
    public static final String IMAGE_CACHE_LOCATION_PATH = "IMAGE_CACHE_LOCATION_PATH";
    public static final String DEFAULT_CURRENCY_CODE = "DEFAULT_CURRENCY_CODE";
    public static final String CLEVER_GAMER_AUTO_UPLOAD_ON_WIFI_ONLY = "CLEVER_GAMER_AUTO_UPLOAD_ON_WIFI_ONLY";
    public static final String CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED = "CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED";
    public static final String CLEVER_GAMER_OPTIONS = "CLEVER_GAMER_OPTIONS";
    public static final String CLEVER_GAMER_POST_SHARE_ACTION = "CLEVER_GAMER_POST_SHARE_ACTION";
    public static final String CLEVER_GAMER_PRIVATE_KEY = "CLEVER_GAMER_PRIVATE_KEY";
    public static final String PS3_PROFILE = "PS3_PROFILE";
    public static final String PS4_PROFILE = "PS4_PROFILE";
    public static final String PSVITA_PROFILE = "PSVITA_PROFILE";
    public static final String ANDROID_PROFILE = "ANDROID_PROFILE";
    public static final String BULKCSV_PROFILE = "BULKCSV_PROFILE";
    public static final String BULKTXT_PROFILE = "BULKTXT_PROFILE";
    public static final String BULKCSV_PROFILE_EXTRA = "BULKCSV_PROFILE_EXTRA";
    public static final String BULK_IMPORT_PLATFORM_GB_ID = "BULK_IMPORT_PLATFORM_GB_ID";
    public static final String BULKTXT_PROFILE_EXTRA = "BULKTXT_PROFILE_EXTRA";
    public static final String PSN_PROFILE = "PSN_PROFILE";
    public static final String BACKLOGGERY_PROFILE = "BACKLOGGERY_PROFILE";
    public static final String HLTB_PROFILE = "HLTB_PROFILE";
    public static final String STEAM_PROFILE = "STEAM_PROFILE";
    public static final String DESURA_PROFILE = "DESURA_PROFILE";
    public static final String ITCHIO_PROFILE = "ITCHIO_PROFILE";
    public static final String VGCOLLECT_PROFILE = "VGCOLLECT_PROFILE";
    public static final String COLLECTORZ_PROFILE = "COLLECTORZ_PROFILE";
    public static final String RFGENERATION_PROFILE = "RFGENERATION_PROFILE";
    public static final String PSDLE_PROFILE = "PSDLE_PROFILE";
    public static final String PS3_JSON = "PS3_JSON";
    public static final String PS4_JSON = "PS4_JSON";
    public static final String PS5_JSON = "PS5_JSON";
    public static final String PSVITA_JSON = "PSVITA_JSON";
    public static final String ANDROID_JSON = "ANDROID_JSON";
    public static final String XBOX_ONE_API_JSON = "XBOX_ONE_API_JSON";
    public static final String XBOX_360_API_JSON = "XBOX_360_API_JSON";
    public static final String BULKCSV_JSON = "BULKCSV_JSON";
    public static final String BULKTXT_JSON = "BULKTXT_JSON";
    public static final String BACKLOGGERY_JSON = "BACKLOGGERY_JSON";
    public static final String STEAM_JSON = "STEAM_JSON";
    public static final String DESURA_JSON = "DESURA_JSON";
    public static final String ITCHIO_JSON = "ITCHIO_JSON";
    public static final String VGCOLLECT_JSON = "VGCOLLECT_JSON";
    public static final String COLLECTORZ_JSON = "COLLECTORZ_JSON";
    public static final String RFGENERATION_JSON = "RFGENERATION_JSON";
    public static final String PSDLE_JSON = "PSDLE_JSON";
    public static final String PSDLE_FILENAME = "PSDLE_FILENAME";
    public static final String HLTB_JSON = "HLTB_JSON";
    public static final String DONKEY_URINATING = "DONKEY_URINATING";
    public static final String HAVE_ASKED_TO_BUY = "HAVE_ASKED_TO_BUY";
    public static final String HAVE_ASKED_REDDIT = "HAVE_ASKED_REDDIT";
    public static final String HAVE_ASKED_MY_BOARD_GAME_COLLECTION = "HAVE_ASKED_MY_BOARD_GAME_COLLECTION";
    public static final String ASK_EXIT = "ASK_EXIT";
    public static final String HIDE_ACTION_BAR_ON_SCROLL = "HIDE_ACTION_BAR_ON_SCROLL";
    public static final String XBOX_API_API_KEY = "XBOX_API_API_KEY";
    public static final String XBOX_API_PROFILE_ID = "XBOX_API_PROFILE_ID";
    public static final String GB_API_KEY = "GB_API_KEY";
    public static final String GOOGLE_API_KEY = "GOOGLE_API_KEY";
    public static final String GB_PLATFORMS = "GB_PLATFORMS";
    public static final String GB_ACCESSORIES = "GB_ACCESSORIES";
    public static final String GB_REGIONS = "GB_REGIONS";
    public static final String GB_HARDWARE_LIST = "GB_HARDWARE_LIST";
    public static final String MY_REGION = "MY_REGION";
    public static final String RUN_COUNT = "RUN_COUNT";
    public static final String HIDE_FAB_BUTTON_ROW_DETAIL = "HIDE_FAB_BUTTON_ROW_DETAIL";
    public static final String LEGACY_DATA_DIALOG_SHOWN = "LEGACY_DATA_DIALOG_SHOWN";
    public static final String LEGACY_DATA_PROCESSED = "LEGACY_DATA_PROCESSED";
    public static final String ONLY_DOWNLOAD_DETAILS_ON_WIFI = "ONLY_DOWNLOAD_DETAILS_ON_WIFI";
    public static final String LOCK_DETAIL_SCREEN = "LOCK_DETAIL_SCREEN";
    public static final String LOCK_DETAIL_SCREENS_ON_START = "LOCK_DETAIL_SCREENS_ON_START";
    public static final String DISABLE_PARALLAX_EFFECT = "DISABLE_PARALLAX_EFFECT";
    public static final String DOWNLOAD_HLTB = "DOWNLOAD_HLTB";
    public static final String DOWNLOAD_MC = "DOWNLOAD_MC";
    public static final String SORTING_IGNORE_THE = "SORTING_IGNORE_THE";
    public static final String SORTING_IGNORE_A = "SORTING_IGNORE_A";
    public static final String HIDE_CARD_LINKS = "HIDE_CARD_LINKS";
    public static final String SHOW_SHARE_DIALOG_FOR_BACKUP = "SHOW_SHARE_DIALOG_FOR_BACKUP";
    public static final String SHOW_RESTORE_LOCAL = "SHOW_RESTORE_LOCAL";
    public static final String SHOW_BACKUP_LOCAL = "SHOW_BACKUP_LOCAL";
    public static final String PULSE_SHOWN = "PULSE_SHOWN";
    public static final String PULSE_LAST_CALL_TIMESTAMP = "PULSE_LAST_CALL_TIMESTAMP";
    public static final String GAME_DETAIL_CARDS_OWNED = "GAME_DETAIL_CARDS_OWNED";
    public static final String GAME_DETAIL_CARDS_WISHLIST = "GAME_DETAIL_CARDS_WISHLIST";
    public static final String HARDWARE_DETAIL_CARDS_OWNED = "HARDWARE_DETAIL_CARDS_OWNED";
    public static final String HARDWARE_DETAIL_CARDS_WISHLIST = "HARDWARE_DETAIL_CARDS_WISHLIST";
    public static final String GAME_LAYOUT_SCALE_X = "GAME_LAYOUT_SCALE_X";
    public static final String GAME_LAYOUT_SCALE_Y = "GAME_LAYOUT_SCALE_Y";
    public static final String HARDWARE_LAYOUT_SCALE_X = "HARDWARE_LAYOUT_SCALE_X";
    public static final String HARDWARE_LAYOUT_SCALE_Y = "HARDWARE_LAYOUT_SCALE_Y";
    public static final String SEARCH_SCREEN_SOURCE = "SEARCH_SCREEN_SOURCE";
    public static final String IMPORT_IGNORED_GAMES = "IMPORT_IGNORED_GAMES_";
    public static final String MAIN_DISPLAYVIEW_VIEWTYPE = "MAIN_DISPLAYVIEW_VIEWTYPE";
    public static final String DEFAULT_CURRENCY_CODE_DEFAULT = "USD";
    /**
     * Most defaults below alias an earlier constant, so changing one changes every default chained
     * from it. Traced through, ASK_EXIT, HIDE_ACTION_BAR_ON_SCROLL, DOWNLOAD_HLTB, DOWNLOAD_MC,
     * both barcode defaults and both wishlist-enabled defaults are true, and the rest are false.
     * Each alias may only name a constant declared above it, since a forward reference by simple
     * name in a static initializer does not compile.
     */
    public static final Boolean ASK_EXIT_DEFAULT = true;
    public static final Boolean DISABLE_PARALLAX_EFFECT_DEFAULT = false;
    public static final Boolean HIDE_FAB_BUTTON_ROW_DETAIL_DEFAULT = DISABLE_PARALLAX_EFFECT_DEFAULT;
    public static final Boolean HIDE_ACTION_BAR_ON_SCROLL_DEFAULT = ASK_EXIT_DEFAULT;
    public static final Boolean USE_EXTERNAL_BROWSER_DEFAULT = HIDE_FAB_BUTTON_ROW_DETAIL_DEFAULT;
    public static final Boolean LEGACY_DATA_PROCESSED_DEFAULT = USE_EXTERNAL_BROWSER_DEFAULT;
    public static final Boolean ONLY_DOWNLOAD_DETAILS_ON_WIFI_DEFAULT = LEGACY_DATA_PROCESSED_DEFAULT;
    public static final Boolean NIGHT_MODE_DEFAULT = ONLY_DOWNLOAD_DETAILS_ON_WIFI_DEFAULT;
    public static final Boolean SORTING_IGNORE_THE_DEFAULT = NIGHT_MODE_DEFAULT;
    public static final Boolean SORTING_IGNORE_A_DEFAULT = SORTING_IGNORE_THE_DEFAULT;
    public static final Boolean HIDE_CARD_LINKS_DEFAULT = SORTING_IGNORE_A_DEFAULT;
    public static final Boolean DOWNLOAD_HLTB_DEFAULT = HIDE_ACTION_BAR_ON_SCROLL_DEFAULT;
    public static final Boolean DOWNLOAD_MC_DEFAULT = DOWNLOAD_HLTB_DEFAULT;
    public final static String BARCODE_USE_FAST_SCAN = "BARCODE_USE_FAST_SCAN";
    public final static String BARCODE_ENABLE_FLASH = "BARCODE_ENABLE_FLASH";
    public final static Boolean BARCODE_ENABLE_FLASH_DEFAULT = DOWNLOAD_MC_DEFAULT;
    public final static Boolean BARCODE_USE_FAST_SCAN_DEFAULT = BARCODE_ENABLE_FLASH_DEFAULT;
    public static final Boolean ENABLED_GAMES_WISHLIST_DEFAULT = BARCODE_USE_FAST_SCAN_DEFAULT;
    public static final Boolean ENABLED_HARDWARE_WISHLIST_DEFAULT = ENABLED_GAMES_WISHLIST_DEFAULT;
    public static final Boolean SHOW_MENU_GAMES_WISHLIST_DEFAULT = HIDE_CARD_LINKS_DEFAULT;
    public static final Boolean SHOW_MENU_HARDWARE_WISHLIST_DEFAULT = SHOW_MENU_GAMES_WISHLIST_DEFAULT;
    /**
     * Public, mutable counters; no method in this class reads them.
     */
    public static int AskRedditRunCount = 15;
    public static int AskRatingRunCount = 20;
    public static int AskShareRunCountEveryXTimes = 20;
    public static int AskBuyCountEveryXTimes = 25;
    /**
     * -1 means the count has not been loaded from the db yet. Once loaded it stays cached here,
     * and IncreaseRunCount writes each change back to the RUN_COUNT row.
     */
    private static int runCount = -1;
    /**
     * Opened lazily by getPrefs, getPref(boolean) and savePref(Boolean). App.context must be set
     * before the first of these calls.
     */
    private static SharedPreferences prefs;

    /**
     * Loads the count on first use, adds one, and upserts it as a decimal string. For example, a
     * stored "4" becomes 5 in memory and "5" in the db. With no row, getRunCount returns 0, so the
     * first call stores "1".
     */
    public static void IncreaseRunCount() {
        // getRunCount returns 0 for a missing row without caching it, so runCount is set here
        // directly rather than relying on that cache.
        if (runCount == -1) {
            runCount = getRunCount();
        }
        runCount++;
        // The row is re-queried rather than kept, and is created with the RUN_COUNT key when it
        // does not exist yet.
        Setting run = App.db.query(Setting.class, "key", RUN_COUNT, false);
        if (run == null) {
            run = new Setting();
            run.key = RUN_COUNT;
        }
        run.value = String.valueOf(runCount);
        App.db.save(run, SaveOptions.None);
    }

    /**
     * Reads the list, or an empty one if the row is missing, appends the item at the end and
     * rewrites the whole joined value. No duplicate check is made, so adding the same item twice
     * stores it twice.
     */
    public static void addToStringList(String key, String item, String separator) {
        List<String> data = getStringList(key, new ArrayList<>(), separator);
        data.add(item);
        setStringList(key, data, separator);
    }

    /**
     * Removes the key unconditionally. removePref checks that the key is present first.
     */
    private static void clearPref(String prefKey) {
        getPrefs().edit().remove(prefKey).apply();
    }

    /**
     * Returns defaultValue when nothing, or an empty string, is stored under the key. Otherwise it
     * rebuilds the view from the string that save wrote.
     */
    public static AmiiboCardView get(AmiiboCardView defaultValue) {
        String domainModel = getPref(AMIIBO_CARD_VIEW_MAIN, (String) null);
        if (App.h.isNullOrEmpty(domainModel)) {
            return defaultValue;
        }

        return new AmiiboCardView(domainModel);
    }

    public static AmiiboView get(AmiiboView defaultValue) {
        String domainModel = getPref(AMIIBO_VIEW_MAIN, (String) null);
        if (App.h.isNullOrEmpty(domainModel)) {
            return defaultValue;
        }

        return new AmiiboView(domainModel);
    }

    /**
     * Owned selects the games keys. Any other OwnageState selects the wishlist keys.
     */
    public static GameView get(GameView defaultValue, OwnageState ownageState) {
        // A temporary view takes precedence and is used only once
        String domainModel = getPref(ownageState == OwnageState.Owned
                ? GAME_VIEW_MAIN_GAMES_TEMP : GAME_VIEW_MAIN_WISHLIST_TEMP, (String) null);

        // A temporary entry, even an empty one, is cleared and wins over the saved view. An empty
        // temp string therefore yields defaultValue for this call instead of falling back to the
        // saved view.
        if (domainModel != null) {
            clearPref(ownageState == OwnageState.Owned
                    ? GAME_VIEW_MAIN_GAMES_TEMP : GAME_VIEW_MAIN_WISHLIST_TEMP);
        } else {
            // Only when no temporary view exists is the persistent view for the same ownership
            // state read.
            domainModel = getPref(ownageState == OwnageState.Owned
                    ? GAME_VIEW_MAIN_GAMES : GAME_VIEW_MAIN_WISHLIST, (String) null);
        }

        if (App.h.isNullOrEmpty(domainModel)) {
            return defaultValue;
        }

        return new GameView(domainModel);
    }

    /**
     * Same flow as the GameView overload: Owned maps to the hardware keys, any other state to the
     * hardware wishlist keys, and a temp entry is read once and removed.
     */
    public static HardwareView get(HardwareView defaultValue, OwnageState ownageState) {
        // A temporary view takes precedence and is used only once
        String domainModel = getPref(ownageState == OwnageState.Owned
                ? HARDWARE_VIEW_MAIN_HARDWARES_TEMP : HARDWARE_VIEW_MAIN_WISHLIST_TEMP,
                (String) null);

        if (domainModel != null) {
            clearPref(ownageState == OwnageState.Owned
                    ? HARDWARE_VIEW_MAIN_HARDWARES_TEMP : HARDWARE_VIEW_MAIN_WISHLIST_TEMP);
        } else {
            domainModel = getPref(ownageState == OwnageState.Owned
                    ? HARDWARE_VIEW_MAIN_HARDWARES : HARDWARE_VIEW_MAIN_WISHLIST, (String) null);
        }

        if (App.h.isNullOrEmpty(domainModel)) {
            return defaultValue;
        }

        return new HardwareView(domainModel);
    }

    /**
     * Returns defaultValue when nothing, or an empty string, is stored under the key; otherwise it
     * rebuilds the view from its saved string.
     */
    public static SkylandersView get(SkylandersView defaultValue) {
        String domainModel = getPref(SKYLANDERS_VIEW_MAIN, (String) null);
        if (App.h.isNullOrEmpty(domainModel)) {
            return defaultValue;
        }

        return new SkylandersView(domainModel);
    }

    /**
     * A missing row returns defaultValue, which is unboxed, so a null default throws
     * NullPointerException. A stored value gives true only if it equals "true" ignoring case; any
     * other text, or null, gives false.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }

        return Boolean.parseBoolean(setting.value);
    }

    /**
     * A stored value outside -128..127 or not a number makes Byte.parseByte throw
     * NumberFormatException. Only a missing row falls back to defaultValue.
     */
    public static Byte getByte(String key, byte defaultValue) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }

        return Byte.parseByte(setting.value);
    }

    /**
     * An absent or empty setting returns the built-in set of thirteen view types. Otherwise each
     * ';'-separated name is mapped back to its enum constant. The result is a HashSet, so the
     * stored order is lost and repeated names collapse to one entry.
     */
    public static HashSet<ViewType> getFavorites() {
        String fvf = AppSettings.getString(FAVORITES, null);
        HashSet<ViewType> favorites = new HashSet<>();
        if (App.h.isNullOrEmpty(fvf)) {
            App.h.logDebug(CLASS_NAME, "getFavorites", "No setting found. Loading default");
            favorites.add(ViewType.GameOwned);
            favorites.add(ViewType.GamesWishlist);
            favorites.add(ViewType.HardwareOwned);
            favorites.add(ViewType.HardwareWishlist);
            favorites.add(ViewType.Platform);
            favorites.add(ViewType.Label);
            favorites.add(ViewType.Collectables_Amiibo);
            favorites.add(ViewType.Collectables_Skylanders_old);
            favorites.add(ViewType.Collectables_DisneyInfinity);
            favorites.add(ViewType.Collectables_LegoDimensions);
            favorites.add(ViewType.Friend);
            favorites.add(ViewType.Import);
            favorites.add(ViewType.Share);
        } else {
            // A name that is not a ViewType constant makes valueOf throw IllegalArgumentException,
            // so the stored string must contain only names written by setFavorites.
            for (String s : fvf.split(";")) {
                favorites.add(ViewType.valueOf(ViewType.class, s));
            }
        }
        return favorites;
    }

    /**
     * A missing row returns defaultValue. A non-numeric stored value makes parseInt throw
     * NumberFormatException.
     */
    public static Integer getInt(String key, int defaultValue) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }

        return Integer.parseInt(setting.value);
    }

    /**
     * A missing row returns defaultValue. A non-numeric stored value makes parseLong throw
     * NumberFormatException.
     */
    public static Long getLong(String key, long defaultValue) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }

        return Long.parseLong(setting.value);
    }

    /**
     * Same format and fallback as getFavorites, but the built-in default holds the five Brand,
     * Developer, Franchise, Genre and Publisher types.
     */
    public static HashSet<ViewType> getOverflowMenuItems() {
        String fvf = AppSettings.getString(OVERFLOW_MENU_ITEMS, null);
        HashSet<ViewType> menuItems = new HashSet<>();
        if (App.h.isNullOrEmpty(fvf)) {
            App.h.logDebug(CLASS_NAME, "getOverflowMenuItems", "No setting found. Loading default");
            menuItems.add(ViewType.Brand);
            menuItems.add(ViewType.Developer);
            menuItems.add(ViewType.Franchise);
            menuItems.add(ViewType.Genre);
            menuItems.add(ViewType.Publisher);
        } else {
            for (String s : fvf.split(";")) {
                menuItems.add(ViewType.valueOf(ViewType.class, s));
            }
        }
        return menuItems;
    }

    /**
     * SharedPreferences typed getters throw ClassCastException when the key holds a value of
     * another type, so each key must be read with the overload matching how it was saved.
     */
    public static float getPref(String prefKey, float defaultValue) {
        return getPrefs().getFloat(prefKey, defaultValue);
    }

    public static int getPref(String prefKey, int defaultValue) {
        return getPrefs().getInt(prefKey, defaultValue);
    }

    public static long getPref(String prefKey, long defaultValue) {
        return getPrefs().getLong(prefKey, defaultValue);
    }

    public static String getPref(String prefKey, String defaultValue) {
        return getPrefs().getString(prefKey, defaultValue);
    }

    /**
     * Opens the preferences inline, exactly as getPrefs does, then reads the boolean.
     */
    public static boolean getPref(String prefKey, boolean defaultValue) {
        if (prefs == null) {
            prefs = App.context.getSharedPreferences("com.cylavio.world", 0);
        }
        return prefs.getBoolean(prefKey, defaultValue);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The handle is created once and reused for every later
     * preference access.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.context.getSharedPreferences("com.cylavio.world", 0);
        }
        return prefs;
    }

    /**
     * Integer.decode parses the stored text. Values are written with String.valueOf, so a stored
     * "12" gives 12. A missing row or null value returns 0 without setting the cache, so the next
     * call queries the db again.
     */
    public static int getRunCount() {
        if (runCount == -1) {
            Setting run = App.db.query(Setting.class, "key", RUN_COUNT);
            if (run == null || run.value == null)
                return 0;
            else {
                runCount = Integer.decode(run.value);
            }
        }
        return runCount;
    }

    /**
     * The stored value is returned as is, even when it is null. After setFavorites with an empty
     * list, for example, this returns null rather than defaultValue, because the row exists.
     */
    public static String getString(String key, String defaultValue) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }

        return setting.value;
    }

    /**
     * defaultValue is returned only when the row is missing. Otherwise the stored text is split on
     * the separator by App.h.split.
     */
    public static List<String> getStringList(String key, List<String> defaultValue, String separator) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            return defaultValue;
        }
        return App.h.split(setting.value, separator);
    }

    /**
     * Duplicates that match exactly, including case, collapse to one element. A missing row gives
     * an empty set.
     */
    public static HashSet<String> getStringListAsHash(String key, String separator) {
        List<String> list = getStringList(key, new ArrayList<>(), separator);
        return new HashSet<>(list);
    }

    /**
     * Checks only the db Setting store, not SharedPreferences.
     */
    public static boolean hasSetting(String Key) {
        return App.db.hasSetting(Key);
    }

    /**
     * A class that never stored a flag reads as expanded (false).
     */
    public static boolean isCardCollapsed(String ClassName) {
        return AppSettings.getBoolean(String.format(IS_CARD_COLLAPSED, ClassName), false);
    }

    /**
     * Reads then removes the key, so a second pop returns defaultValue. The removal is applied
     * asynchronously by apply.
     */
    public static float popPref(String prefKey, float defaultValue) {
        float value = getPrefs().getFloat(prefKey, defaultValue);
        getPrefs().edit().remove(prefKey).apply();
        return value;
    }

    /**
     * Removes the db row if it exists; a missing key is a no-op.
     */
    public static void deleteByKey(String key) {
        Setting current = App.db.query(Setting.class, "key", key, false);
        if (current != null) {
            App.db.delete(Setting.class, current);
        }
    }

    /**
     * Matching ignores case and removes every occurrence. The list is rewritten even when nothing
     * matched, which also creates the row if it was missing.
     */
    public static void removeFromStringList(String key, String item, String separator) {
        List<String> data = getStringList(key, new ArrayList<>(), separator);
        // Iterating from the end keeps the indices of unvisited elements valid after a removal.
        // Example: ["A","b","a"] with item "a" removes index 2, keeps index 1 and removes index 0,
        // leaving ["b"].
        for (int i = data.size() - 1; i >= 0; i--) {
            String current = data.get(i);
            if (current.equalsIgnoreCase(item)) {
                data.remove(i);
            }
        }
        setStringList(key, data, separator);
    }

    /**
     * The contains check skips opening an editor when the key is absent.
     */
    public static void removePref(String key) {
        if (getPrefs().contains(key)) {
            getPrefs().edit().remove(key).apply();
        }
    }

    /**
     * The view's toString output is what the matching get passes back to the view's string
     * constructor, so the two must stay compatible.
     */
    public static void save(AmiiboCardView item) {
        savePref(AMIIBO_CARD_VIEW_MAIN, item.toString());
    }

    public static void save(AmiiboView item) {
        savePref(AMIIBO_VIEW_MAIN, item.toString());
    }

    /**
     * The key comes from the view's own gameFilter.isWishlistItem, while get chooses by
     * OwnageState. A view with isWishlistItem false is read back by get with OwnageState.Owned.
     */
    public static void save(GameView item, boolean isTemp) {
        if (isTemp) {
            savePref(item.gameFilter.isWishlistItem
                            ? GAME_VIEW_MAIN_WISHLIST_TEMP
                            : GAME_VIEW_MAIN_GAMES_TEMP,
                    item.toString());
        } else {
            savePref(item.gameFilter.isWishlistItem
                            ? GAME_VIEW_MAIN_WISHLIST
                            : GAME_VIEW_MAIN_GAMES,
                    item.toString());
        }

    }

    /**
     * Same key choice as the GameView overload, driven by hardwareFilter.isWishlistItem.
     */
    public static void save(HardwareView item, boolean isTemp) {
        if (isTemp) {
            savePref(item.hardwareFilter.isWishlistItem
                            ? HARDWARE_VIEW_MAIN_WISHLIST_TEMP
                            : HARDWARE_VIEW_MAIN_HARDWARES_TEMP,
                    item.toString());
        } else {
            savePref(item.hardwareFilter.isWishlistItem
                            ? HARDWARE_VIEW_MAIN_WISHLIST
                            : HARDWARE_VIEW_MAIN_HARDWARES,
                    item.toString());
        }

    }

    /**
     * Stored under the single Skylanders key, with no temp variant.
     */
    public static void save(SkylandersView item) {
        savePref(SKYLANDERS_VIEW_MAIN, item.toString());
    }

    /**
     * Writes an already-serialized game view string under the same keys as save(GameView,
     * boolean). The string is not checked here, so it must be something the GameView string
     * constructor accepts when get reads it.
     */
    public static void saveGameViewString(String domainModel, boolean isWishlist, boolean isTemp) {
        if (isTemp) {
            savePref(isWishlist
                            ? GAME_VIEW_MAIN_WISHLIST_TEMP
                            : GAME_VIEW_MAIN_GAMES_TEMP,
                    domainModel);
        } else {
            savePref(isWishlist
                            ? GAME_VIEW_MAIN_WISHLIST
                            : GAME_VIEW_MAIN_GAMES,
                    domainModel);
        }
    }

    /**
     * This and the other setters that use apply write to disk asynchronously. The in-memory value
     * is visible to readers as soon as apply returns.
     */
    public static void savePref(String prefKey, float value) {
        getPrefs().edit().putFloat(prefKey, value).apply();
    }

    public static void savePref(String prefKey, int value) {
        getPrefs().edit().putInt(prefKey, value).apply();
    }

    public static void savePref(String prefKey, long value) {
        getPrefs().edit().putLong(prefKey, value).apply();
    }

    /**
     * Unlike the other savePref overloads, this one uses commit, which writes synchronously on the
     * calling thread. The Boolean is unboxed, so a null value throws NullPointerException.
     */
    public static void savePref(String prefKey, Boolean value) {
        if (prefs == null) {
            prefs = App.context.getSharedPreferences("com.cylavio.world", 0);
        }
        prefs.edit().putBoolean(prefKey, value).commit();
    }

    public static void savePref(String prefKey, String value) {
        getPrefs().edit().putString(prefKey, value).apply();
    }

    /**
     * Stores "true" or "false", which getBoolean parses back.
     */
    public static void setBoolean(String key, boolean value) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = String.valueOf(value);
        App.db.save(setting, SaveOptions.None);
    }

    /**
     * Stores the decimal form, for example -5 as "-5", which getByte parses back.
     */
    public static void setByte(String key, byte value) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = String.valueOf(value);
        App.db.save(setting, SaveOptions.None);
    }

    /**
     * Joins the view type names in list order with ';'. For example, GameOwned and Friend give
     * "GameOwned;Friend". A null or empty list stores a null value, which getFavorites treats as
     * unset and answers with its default set.
     */
    public static void setFavorites(List<ViewItem> items) {
        if (items != null && items.size() != 0) {
            StringBuilder fvf = new StringBuilder();
            for (ViewItem item : items) {
                if (fvf.length() > 0) {
                    fvf.append(";");
                }
                fvf.append(item.viewType.toString());
            }
            AppSettings.setString(FAVORITES, fvf.toString());
        } else {
            AppSettings.setString(FAVORITES, null);
        }
    }

    /**
     * Stores the decimal form that getInt parses back.
     */
    public static void setInt(String key, int value) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = String.valueOf(value);
        App.db.save(setting, SaveOptions.None);
    }

    /**
     * Logs the change, then stores the flag as a db boolean under the per-class key.
     */
    public static void setIsCardCollapsed(String ClassName, boolean IsCollapsed) {
        App.h.logDebug(CLASS_NAME, "setIsCardCollapsed", String.format("Key: %s, Collapsed: %s", ClassName, IsCollapsed));
        setBoolean(String.format(IS_CARD_COLLAPSED, ClassName), IsCollapsed);
    }

    /**
     * Stores the decimal form that getLong parses back.
     */
    public static void setLong(String key, long value) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = String.valueOf(value);
        App.db.save(setting, SaveOptions.None);
    }

    /**
     * Same joining as setFavorites. A null or empty list makes getOverflowMenuItems fall back to
     * its five default types.
     */
    public static void setOverflowMenuItems(List<ViewItem> items) {
        if (items != null && items.size() != 0) {
            StringBuilder fvf = new StringBuilder();
            for (ViewItem item : items) {
                if (fvf.length() > 0) {
                    fvf.append(";");
                }
                fvf.append(item.viewType.toString());
            }
            AppSettings.setString(OVERFLOW_MENU_ITEMS, fvf.toString());
        } else {
            AppSettings.setString(OVERFLOW_MENU_ITEMS, null);
        }
    }

    /**
     * A null value is saved as is, so the row keeps existing with a null value rather than being
     * deleted.
     */
    public static void setString(String key, String value) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = value;
        App.db.save(setting, SaveOptions.None);
    }

    /**
     * App.h.join builds the stored text. Items containing the separator would split into several
     * items on read by getStringList.
     */
    public static void setStringList(String key, List<String> values, String separator) {
        Setting setting = App.db.query(Setting.class, "key", key, false);
        if (setting == null) {
            setting = new Setting();
            setting.key = key;
        }
        setting.value = App.h.join(values, separator);
        App.db.save(setting, SaveOptions.None);
    }
}
