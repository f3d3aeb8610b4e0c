package com.cylavio.world;

import android.content.Context;
import android.database.Cursor;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollectionGame;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.GameLink;
import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Views.ListViews.BrandListViewObject;
import com.cylavio.world.Objects.Views.ListViews.DeveloperListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GenreListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Repository that reads the app's SQLite data through raw SQL loaded from asset files and through
 * ORMLite DAOs for the link tables.
 */
public class AppRepository extends Repository {

    private static String CLASS_NAME = "AppRepository";

    /**
     * Asset file names passed to getSql. Each file's text is loaded once and then cached per
     * repository instance.
     */
    public static final String SQL_EXPORT_AMIIBO_CSV = "export_amiibo_csv.sql";
    public static final String SQL_EXPORT_GAMES_CSV = "export_games_csv.sql";
    public static final String SQL_EXPORT_GAMES_FOR_FILTER = "export_games_for_filter.sql";
    public static final String SQL_EXPORT_HARDWARE_CSV = "export_hardware_csv.sql";
    public static final String SQL_EXPORT_SKYLANDERS_CSV = "export_skylanders_csv.sql";
    public static final String SQL_GAME_LIST = "list_get_games.sql";
    public static final String SQL_GAME_LIST_BIG = "list_get_games_big.sql";
    public static final String SQL_GET_IMAGE_URLS = "get_image_urls.sql";
    public static final String SQL_SHARE_TO_CLOUD = "share_to_cloud.sql";
    public static final String SQL_STATISTICS_AMIIBO = "statistics_amiibo.sql";
    public static final String SQL_STATISTICS_GAMES = "statistics_games.sql";
    public static final String SQL_STATISTICS_GAMES_COUNT_PER_GENRE = "statistics_games_count_per_genre.sql";
    public static final String SQL_STATISTICS_GAMES_COUNT_PER_PLATFORM = "statistics_games_count_per_platform.sql";
    public static final String SQL_STATISTICS_HARDWARES = "statistics_hardware.sql";
    public static final String SQL_STATISTICS_LOANS = "statistics_loans.sql";
    public static final String SQL_STATISTICS_LOANS_COUNT_BY_FRIEND = "statistics_loans_count_by_friend.sql";
    public static final String SQL_STATISTICS_SKYLANDERS = "statistics_skylanders.sql";

    public AppRepository(Context context) {
        super(context);
    }

    /**
     * Each piece is run as its own statement because SQLiteDatabase.execSQL runs a single
     * statement. Every ';' splits, including one inside a quoted literal, so the scripts must not
     * contain one there.
     */
    private void execSQL(String sql) {
        for (String s : sql.split(";")) {
            db.getWritableDatabase().execSQL(s);
        }
    }

    /**
     * Turns one cursor cell into export text. A NULL cell, and any type not listed, gives "".
     */
    private String getExportValue(Cursor c, int idx) {
        int type = c.getType(idx);
        switch (type) {
            case Cursor.FIELD_TYPE_INTEGER:
                String columnName = c.getColumnName(idx);
                // These integer columns are exported as display text instead of the stored number.
                if (App.h.isEqual(columnName, "region"))
                    return App.h.getRegionText(c.getInt(idx));
                else if (App.h.isEqual(columnName, "difficulty"))
                    return App.h.getDifficultyText(c.getInt(idx));
                else if (App.h.isEqual(columnName, "type"))
                    return c.getInt(idx) == 1 ? "Character" : "Card";
                else
                    return String.valueOf(c.getInt(idx));

            case Cursor.FIELD_TYPE_FLOAT:
                // Two decimals in the default locale, e.g. 19.5 becomes "19.50", or "19,50" where
                // the locale uses a comma.
                return String.format("%.2f", c.getFloat(idx));

            case Cursor.FIELD_TYPE_STRING:
                // Line breaks become spaces so a value never spans more than one exported line.
                return c.getString(idx).replace('\n', ' ').replace('\r', ' ');

            case Cursor.FIELD_TYPE_BLOB:
                return c.getString(idx);
        }
        return "";
    }

    /**
     * The class of the first item decides how the whole list is handled, so a mixed list is read
     * as the first item's type. An empty list throws on get(0).
     */
    private <T extends DataObject> List<Integer> getGameIdsForAffectedGames(List<T> items) {
        Class clazz = items.get(0).getClass();

        // Matching is by exact class, so a subclass of a listed type falls through to the empty
        // result.
        if (clazz == DeveloperListViewObject.class || clazz == Developer.class)
            return getGameIdsForJoin(App.h.getIdList(items), "GameDeveloper", "developer_id");
        else if (clazz == FranchiseListViewObject.class || clazz == Franchise.class)
            return getGameIdsForJoin(App.h.getIdList(items), "GameFranchise", "franchise_id");
        else if (clazz == GameListViewObject.class || clazz == Game.class)
            return App.h.getIdList(items);
        else if (clazz == GenreListViewObject.class || clazz == Genre.class)
            return getGameIdsForJoin(App.h.getIdList(items), "GameGenre", "genre_id");
        else if (clazz == LabelListViewObject.class || clazz == Label.class)
            return getGameIdsForJoin(App.h.getIdList(items), "GameLabel", "label_id");
        else if (clazz == PlatformListViewObject.class || clazz == Platform.class)
            return getGameIdsForPlatformIds(App.h.getIdList(items));
        else if (clazz == PublisherListViewObject.class || clazz == Publisher.class)
            return getGameIdsForJoin(App.h.getIdList(items), "GamePublisher", "publisher_id");
        // Types without a game link, such as Brand, Friend or Hardware, affect no games.
        return new ArrayList<>();
    }

    /**
     * Returns the named items linked to one game, sorted by name ascending. clazzLink must be the
     * link table for clazz; the casts are unchecked, so a wrong pair fails only when the query
     * runs.
     */
    private <T extends NameDataObject, Link extends GameLink> List<T> getGameLinkByGameId(Class clazzLink, Class clazz, int gameId) throws SQLException {
        QueryBuilder<Link, Integer> qbLink = (QueryBuilder<Link, Integer>) getDao(clazzLink).queryBuilder();
        qbLink.where().eq("game_id", gameId);
        Dao<T, Integer> dao = (Dao<T, Integer>) getDao(clazz);
        return dao.query(dao.queryBuilder().join(qbLink).orderBy("name", true).prepare());
    }

    /**
     * Same as getGameLinkByGameId, but the link table is filtered on hardware_id.
     */
    private <T extends NameDataObject, Link extends HardwareLink> List<T> getHardwareLinkByHardwareId(Class clazzLink, Class clazz, int hardwareId) throws SQLException {
        QueryBuilder<Link, Integer> qbLink = (QueryBuilder<Link, Integer>) getDao(clazzLink).queryBuilder();
        qbLink.where().eq("hardware_id", hardwareId);
        Dao<T, Integer> dao = (Dao<T, Integer>) getDao(clazz);
        return dao.query(dao.queryBuilder().join(qbLink).orderBy("name", true).prepare());
    }

    /**
     * Runs a raw query and builds one item per row. An empty result gives an empty list. The
     * cursor is closed even if create throws.
     */
    private <T> List<T> getListItems(String sql, String origin, OnGetItemsForListAction<T> action) {
        List<T> items = new ArrayList<>();
        Cursor c = null;
        Stopwatch stopwatch = new Stopwatch();
        try {
            stopwatch.logTime("get data from db: " + origin + ", sql: " + sql);
            c = db.getReadableDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // create must read only the current row; moving the cursor would skip rows.
                    items.add(action.create(c));
                } while (c.moveToNext());
            }
        } finally {
            if (c != null)
                c.close();
            stopwatch.logTime("getListItems: " + origin);
        }
        return items;
    }

    /**
     * Builds the cloud share rows. A gameId of 0 means all games; any other value limits the rows
     * to that game.
     */
    private List<CloudShareCollectionGame> getShareToCloud(CloudShareOptions options, int gameId) {
        String sql = getSql(SQL_SHARE_TO_CLOUD);
        // The asset holds one %s for the WHERE clause. Because it goes through String.format, any
        // literal '%' in that file must be written as '%%'.
        if (gameId == 0) {
            sql = String.format(sql, "");
        } else {
            sql = String.format(sql, "WHERE g.id = " + gameId);
        }
        List<CloudShareCollectionGame> items = new ArrayList<>();
        Cursor c = null;
        Stopwatch stopwatch = new Stopwatch();
        try {
            c = db.getReadableDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    CloudShareCollectionGame item = new CloudShareCollectionGame();
                    // getColumnIndex returns -1 for a column the query lacks, so every alias read
                    // here must be selected by the asset SQL. Some aliases differ from the field
                    // names, e.g. c_other, sp, loc_* and on_*.
                    item.barcode = c.getString(c.getColumnIndex("barcode"));
                    item.release_date = parseDate(c, c.getColumnIndex("release_date"), null);
                    item.platform_name = c.getString(c.getColumnIndex("platform_name"));
                    item.edition = c.getString(c.getColumnIndex("edition"));
                    item.notes = c.getString(c.getColumnIndex("notes"));
                    item.user_rating = c.getInt(c.getColumnIndex("user_rating"));
                    item.description = c.getString(c.getColumnIndex("description"));
                    item.description_short = c.getString(c.getColumnIndex("description_short"));
                    item.image_url_large = c.getString(c.getColumnIndex("image_url_large"));
                    item.image_url_medium = c.getString(c.getColumnIndex("image_url_medium"));
                    item.name = c.getString(c.getColumnIndex("name"));
                    item.labels = c.getString(c.getColumnIndex("labels"));
                    item.developers = c.getString(c.getColumnIndex("developers"));
                    item.publishers = c.getString(c.getColumnIndex("publishers"));
                    item.genres = c.getString(c.getColumnIndex("genres"));
                    item.franchises = c.getString(c.getColumnIndex("franchises"));
                    item.mgc_id = c.getInt(c.getColumnIndex("mgc_id"));
                    item.gb_id = c.getLong(c.getColumnIndex("gb_id"));
                    item.igdb_id = c.getLong(c.getColumnIndex("igdb_id"));
                    item.tgdb_id = c.getLong(c.getColumnIndex("tgdb_id"));
                    item.platform_gb_id = c.getLong(c.getColumnIndex("platform_gb_id"));
                    item.platform_igdb_id = c.getLong(c.getColumnIndex("platform_igdb_id"));
                    item.platform_tgdb_id = c.getLong(c.getColumnIndex("platform_tgdb_id"));
                    item.purchased_date = parseDate(c, c.getColumnIndex("purchased_date"), null);
                    item.completion_date = parseDate(c, c.getColumnIndex("completion_date"), null);
                    // Only a stored 1 counts as true for these flags; NULL reads as 0 and so as
                    // false.
                    item.is_wish = c.getShort(c.getColumnIndex("is_wish")) == 1;
                    item.is_digital = c.getShort(c.getColumnIndex("is_digital")) == 1;
                    item.playtime = c.getInt(c.getColumnIndex("playtime"));
                    item.region_id = c.getInt(c.getColumnIndex("region_id"));
                    item.notes_pro = c.getString(c.getColumnIndex("notes_pro"));
                    item.notes_con = c.getString(c.getColumnIndex("notes_con"));
                    item.difficulty = c.getInt(c.getColumnIndex("difficulty"));
                    item.completed_count = c.getInt(c.getColumnIndex("completed_count"));
                    item.purchased_price = c.getFloat(c.getColumnIndex("purchased_price"));
                    item.sell_price = c.getFloat(c.getColumnIndex("sell_price"));
                    item.purchased_price_currency = c.getString(c.getColumnIndex("purchased_price_currency"));
                    item.sell_price_currency = c.getString(c.getColumnIndex("sell_price_currency"));
                    item.col_text = c.getString(c.getColumnIndex("c_other"));
                    item.col_sealed = c.getShort(c.getColumnIndex("c_sealed")) == 1;
                    item.col_cib = c.getShort(c.getColumnIndex("c_cib")) == 1;
                    item.col_manual = c.getShort(c.getColumnIndex("c_manual")) == 1;
                    item.col_disc_card = c.getShort(c.getColumnIndex("c_disc_card")) == 1;
                    item.col_box = c.getShort(c.getColumnIndex("c_box")) == 1;
                    item.local_alt = c.getShort(c.getColumnIndex("loc_alt")) == 1;
                    item.local_alt_x = c.getInt(c.getColumnIndex("loc_alt_x"));
                    item.local_alt_n = c.getInt(c.getColumnIndex("loc_alt_n"));
                    item.single_player = c.getShort(c.getColumnIndex("sp")) == 1;
                    item.single_player_ns = c.getShort(c.getColumnIndex("sp_ns")) == 1;
                    item.lan_co_ns = c.getShort(c.getColumnIndex("lan_co_ns")) == 1;
                    item.lan_co_ns_x = c.getInt(c.getColumnIndex("lan_co_ns_x"));
                    item.lan_co_ns_n = c.getInt(c.getColumnIndex("lan_co_ns_n"));
                    item.lan_co_s = c.getShort(c.getColumnIndex("lan_co_s")) == 1;
                    item.lan_co_s_x = c.getInt(c.getColumnIndex("lan_co_s_x"));
                    item.lan_co_s_n = c.getInt(c.getColumnIndex("lan_co_s_n"));
                    item.lan_tv = c.getShort(c.getColumnIndex("lan_tv")) == 1;
                    item.lan_tv_x = c.getInt(c.getColumnIndex("lan_tv_x"));
                    item.lan_tv_n = c.getInt(c.getColumnIndex("lan_tv_n"));
                    item.lan_v = c.getShort(c.getColumnIndex("lan_v")) == 1;
                    item.lan_v_x = c.getInt(c.getColumnIndex("lan_v_x"));
                    item.lan_v_n = c.getInt(c.getColumnIndex("lan_v_n"));
                    item.local_co_ns = c.getShort(c.getColumnIndex("loc_co_ns")) == 1;
                    item.local_co_ns_x = c.getInt(c.getColumnIndex("loc_co_ns_x"));
                    item.local_co_ns_n = c.getInt(c.getColumnIndex("loc_co_ns_n"));
                    item.local_co_s = c.getShort(c.getColumnIndex("loc_co_s")) == 1;
                    item.local_co_s_x = c.getInt(c.getColumnIndex("loc_co_s_x"));
                    item.local_co_s_n = c.getInt(c.getColumnIndex("loc_co_s_n"));
                    item.local_tv = c.getShort(c.getColumnIndex("loc_tv")) == 1;
                    item.local_tv_x = c.getInt(c.getColumnIndex("loc_tv_x"));
                    item.local_tv_n = c.getInt(c.getColumnIndex("loc_tv_n"));
                    item.local_v = c.getShort(c.getColumnIndex("loc_v")) == 1;
                    item.local_v_x = c.getInt(c.getColumnIndex("loc_v_x"));
                    item.local_v_n = c.getInt(c.getColumnIndex("loc_v_n"));
                    item.online_co_ns = c.getShort(c.getColumnIndex("on_co_ns")) == 1;
                    item.online_co_ns_x = c.getInt(c.getColumnIndex("on_co_ns_x"));
                    item.online_co_ns_n = c.getInt(c.getColumnIndex("on_co_ns_n"));
                    item.online_co_s = c.getShort(c.getColumnIndex("on_co_s")) == 1;
                    item.online_co_s_x = c.getInt(c.getColumnIndex("on_co_s_x"));
                    item.online_co_s_n = c.getInt(c.getColumnIndex("on_co_s_n"));
                    item.online_tv = c.getShort(c.getColumnIndex("on_tv")) == 1;
                    item.online_tv_x = c.getInt(c.getColumnIndex("on_tv_x"));
                    item.online_tv_n = c.getInt(c.getColumnIndex("on_tv_n"));
                    item.online_v = c.getShort(c.getColumnIndex("on_v")) == 1;
                    item.online_v_x = c.getInt(c.getColumnIndex("on_v_x"));
                    item.online_v_n = c.getInt(c.getColumnIndex("on_v_n"));
                    // Hidden notes are nulled, but hidden prices are zeroed, so a shared price of
                    // 0 can mean either hidden or really 0.
                    if (!options.shareNotes) {
                        item.notes = null;
                        item.notes_con = null;
                        item.notes_pro = null;
                    }
                    if (!options.sharePurchasedPrices) {
                        item.purchased_price = 0f;
                    }
                    if (!options.shareSellPrices) {
                        item.sell_price = 0f;
                    }
                    // Inside do-while, continue still reaches moveToNext, so a skipped row does
                    // not stop the loop. With both wishlist and collection off, the result is
                    // empty.
                    if (item.is_wish && !options.shareWishlist)
                        continue;
                    if (!item.is_wish && !options.shareCollection)
                        continue;
                    items.add(item);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null)
                c.close();
            stopwatch.logTime("getShareToCloud");
        }
        return items;
    }

    /**
     * Lazily reads and caches the asset text by file name. The check and the put are separate
     * calls, so two threads can both read the same file.
     */
    private String getSql(String filename) {
        if (!sql.containsKey(filename))
            sql.put(filename, App.h.getAssetContent(filename));

        return sql.get(filename);
    }

    /**
     * List view objects and data objects of one kind share the same delete statement. Any other
     * class throws.
     */
    private String getSqlDelete(Class clazz) throws Exception {
        if (clazz == BrandListViewObject.class || clazz == Brand.class)
            return sql_delete_brand_by_ids;

        else if (clazz == DeveloperListViewObject.class || clazz == Developer.class)
            return sql_delete_developer_by_ids;

        else if (clazz == FranchiseListViewObject.class || clazz == Franchise.class)
            return sql_delete_franchise_by_ids;

        else if (clazz == FriendListViewObject.class || clazz == Friend.class)
            return sql_delete_friend_by_ids;

        else if (clazz == GameListViewObject.class || clazz == Game.class)
            return sql_delete_game_by_ids;

        else if (clazz == GenreListViewObject.class || clazz == Genre.class)
            return sql_delete_genre_by_ids;

        else if (clazz == HardwareListViewObject.class || clazz == Hardware.class)
            return sql_delete_hardware_by_ids;

        else if (clazz == LabelListViewObject.class || clazz == Label.class)
            return sql_delete_label_by_ids;

        else if (clazz == PlatformListViewObject.class || clazz == Platform.class)
            return sql_delete_platform_by_ids;

        else if (clazz == PublisherListViewObject.class || clazz == Publisher.class)
            return sql_delete_publisher_by_ids;

        else
            throw new Exception("getSqlDelete - Unknown class: " + clazz.getSimpleName());
    }

    /**
     * Expects text such as "yyyy-MM-dd HH:mm:ss.SSS" with milliseconds. A NULL cell, a different
     * format or any other failure returns defaultValue instead of throwing.
     */
    private Date parseDate(Cursor c, int index, Date defaultValue) {
        try {
            return App.h.getDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(c.getString(index));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Deletes only the link rows that match both this game and this item. A SQLException is logged
     * and not rethrown, so the caller cannot tell whether anything was removed.
     */
    private <T extends NameDataObject> void removeGameLink(Class linkClass, String itemColumnName, Game game, T item) {
        try {
            Dao dao = getDao(linkClass);
            // This local name hides the repository's db field for the rest of the method.
            DeleteBuilder db = dao.deleteBuilder();
            db.where().eq("game_id", game.id).and().eq(itemColumnName, item.id);
            dao.delete(db.prepare());
            App.h.logDebug(CLASS_NAME, "removeGameLink", String.format("Class: %s, Column: %s, GameName: %s, GameId: %s, ItemId: %s", linkClass.getName(), itemColumnName, game.name, game.id, item.id));

        } catch (SQLException e) {
            App.h.logWarn(CLASS_NAME, "removeGameLink", e.toString());
        }
    }

    private String sql_delete_brand_by_ids;
    private String sql_delete_developer_by_ids;
    private String sql_delete_franchise_by_ids;
    private String sql_delete_friend_by_ids;
    private String sql_delete_game_by_ids;
    private String sql_delete_genre_by_ids;
    private String sql_delete_hardware_by_ids;
    private String sql_delete_label_by_ids;
    private String sql_delete_platform_by_ids;
    private String sql_delete_publisher_by_ids;
    private String sql_list_get_brands;
    private String sql_list_get_developers;
    private String sql_list_get_franchises;
    private String sql_list_get_friends;
    private String sql_list_get_genres;
    private String sql_list_get_hardware;
    private String sql_list_get_hardware_group_by_brand;
    private String sql_list_get_hardware_group_by_label;
    private String sql_list_get_hardware_group_by_platform;
    private String sql_list_get_labels;
    private String sql_list_get_platforms;
    private String sql_list_get_publishers;
    /**
     * Cache for getSql, keyed by asset file name.
     */
    private Hashtable<String, String> sql = new Hashtable<>();
    private HashMap<String, PreparedQuery> pqCache = new HashMap<String, PreparedQuery>();
    private HashMap<String, PreparedQuery> pqFranchise = new HashMap<String, PreparedQuery>();

    /**
     * Builds one list item from the row the cursor currently points at.
     */
    public interface OnGetItemsForListAction<T> {
        T create(Cursor c);
    }
}
