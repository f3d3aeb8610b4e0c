/*
 * Central data-access layer for the app's SQLite collection database. Reads go through ORMLite
 * DAOs, often via prepared queries cached in pqCache and bound again on each call, or through raw
 * SQL templates from asset files. Those templates are filled with JOIN and WHERE fragments by
 * String.format and mapped row by row in getListItems. Writes go through save, saveGame,
 * saveHardware and saveFriend, which persist tracked child collections inside DAO batch tasks,
 * post change events on App.bus and, for games, queue CloudUploadQueueItem rows before
 * launchCloudSync. Bulk deletes collect the affected game ids, then run asset scripts with the ids
 * substituted. loadSql must run before the list, hardware-list and delete-by-class methods,
 * because the sql_list and sql_delete fields stay null until it does.
 */
package com.cylavio.world;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.DigitalTypes;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.SortGamesBy;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderAdventure;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCar;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderMagicItem;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderTrap;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollectionGame;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Modules.CloudShareModule.Sync.AccountGeneral;
import com.cylavio.world.Modules.CloudShareModule.Sync.SyncAdapter;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformMapResults;
import com.cylavio.world.Objects.Bus.AmiibosChangedEvent;
import com.cylavio.world.Objects.Bus.BrandsChangedEvent;
import com.cylavio.world.Objects.Bus.CollectableDataChangedEvent;
import com.cylavio.world.Objects.Bus.DevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.FranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.FriendsChangedEvent;
import com.cylavio.world.Objects.Bus.GameDLCsChangedEvent;
import com.cylavio.world.Objects.Bus.GameDevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.GameFranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.GameGenresChangedEvent;
import com.cylavio.world.Objects.Bus.GameLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.GameLoansChangedEvent;
import com.cylavio.world.Objects.Bus.GameMODsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePublishersChangedEvent;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.Objects.Bus.GenresChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareBrandsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareItemsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLoansChangedEvent;
import com.cylavio.world.Objects.Bus.HardwarePlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwaresChangedEvent;
import com.cylavio.world.Objects.Bus.LabelsChangedEvent;
import com.cylavio.world.Objects.Bus.PlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.PublishersChangedEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world.Objects.Data.Base.GameLink;
import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Data.Setting;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.Objects.DetailCardTypes;
import com.cylavio.world.Objects.DetailCards;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world.Objects.GamePlatformGbIds;
import com.cylavio.world.Objects.GameView;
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
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.AmiiboStatistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByFriend;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByGenre;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByPlatform;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.GameStatistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.HardwareStatistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.LoanStatistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.SkylandersStatistics;
import com.cylavio.world._common.Objects.Links;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Repository;
import com.cylavio.world._common.SqlDatabase;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.opencsv.CSVWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Repository that reads the app's SQLite data through raw SQL loaded from asset files and through
 * ORMLite DAOs for the link tables.
 *
 * Data access on top of Repository, mixing ORMLite DAOs with raw SQL on Android cursors. SQL
 * failures are logged and turned into null, empty or sentinel results instead of being thrown.
 *
 * Builds and runs the game list queries, filling the SQL templates loaded through getSql.
 *
 * Repository for list views, statistics and lookups by id or name. List queries fill stored SQL
 * templates with a WHERE fragment, and single-row lookups reuse prepared queries kept in pqCache.
 *
 * This repository defines the app's SQLite file, its entity tables and the step-by-step schema
 * upgrades.
 */
@SuppressWarnings({"unchecked", "UnusedAssignment"})
public class AppRepository extends Repository {

    // Tag passed as the first argument of the App.h log calls in this class, so its log lines can
    // be filtered by one name.
    private static String CLASS_NAME = "AppRepository";

    // Asset file names of the SQL scripts read through getSql. Several methods pass the same names
    // as string literals instead of these constants. Both spellings reach the same cache entry in
    // sql, because the Hashtable compares keys with equals and the key is just the file name.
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

    // Only hands the context up to Repository. The templates held in the sql_list and sql_delete
    // fields are not read here; loadSql fills them in a separate call, and until then every method
    // that formats those fields cannot build its query.
    public AppRepository(Context context) {
        super(context);
    }

    /**
     * Each piece is run as its own statement because SQLiteDatabase.execSQL runs a single
     * statement. Every ';' splits, including one inside a quoted literal, so the scripts must not
     * contain one there. Blank pieces, such as the one after a closing ';', are skipped.
     */
    private void execSQL(String sql) {
        for (String s : sql.split(";")) {
            if (!s.trim().isEmpty())
                db.getWritableDatabase().execSQL(s);
        }
    }

    // Turns one cursor column of the current row into CSV text, chosen by the SQLite storage type
    // of that cell. Integer columns named region or difficulty are replaced by the text App.h
    // returns for the number. A column named type becomes Character for 1 and Card for any other
    // value. A NULL cell matches none of the cases and yields an empty string, so exports never
    // contain the word null.
    private String getExportValue(Cursor c, int idx) {
        int type = c.getType(idx);
        switch (type) {
            case Cursor.FIELD_TYPE_INTEGER:
                // The column name is looked up only for integer cells, since the three coded
                // columns are matched only in this branch. A region or difficulty stored as text
                // takes the string branch and is exported unchanged.
                String columnName = c.getColumnName(idx);
                if (App.h.isEqual(columnName, "region"))
                    return App.h.getRegionText(c.getInt(idx));
                else if (App.h.isEqual(columnName, "difficulty"))
                    return App.h.getDifficultyText(c.getInt(idx));
                else if (App.h.isEqual(columnName, "type"))
                    return c.getInt(idx) == 1 ? "Character" : "Card";
                else
                    return String.valueOf(c.getInt(idx));

            case Cursor.FIELD_TYPE_FLOAT:
                // Two decimals in the device's default locale, so 12.5 becomes 12.50, or 12,50 on
                // locales with a decimal comma. CSVWriter quotes every field by default, so such a
                // comma stays inside its column.
                return String.format("%.2f", c.getFloat(idx));

            case Cursor.FIELD_TYPE_STRING:
                // Line breaks inside text become spaces so each database row stays on one physical
                // line of the CSV output; a note written over two lines is exported as one line.
                return c.getString(idx).replace('\n', ' ').replace('\r', ' ');

            case Cursor.FIELD_TYPE_BLOB:
                return c.getString(idx);
        }
        // Reached for NULL cells, the only storage type not listed in the switch.
        return "";
    }

    // Finds the ids of the games touched by a bulk delete, chosen by the runtime class of the
    // first element only. The list must therefore be non-empty and hold a single class.
    // Developers, franchises, genres, labels and publishers map through their link tables,
    // platforms through Game.platform_id, and games are their own ids. Brands, friends, hardware
    // and any other class give an empty list. deleteByIds calls this before running the delete
    // script, so the lookups see the rows as they were before the delete.
    private <T extends DataObject> List<Integer> getGameIdsForAffectedGames(List<T> items) {
        Class clazz = items.get(0).getClass();

        // Each kind accepts both its list-view class and its entity class, so the same delete path
        // works for either object shape; the ids come from App.h.getIdList in the order of items.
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
        return new ArrayList<>();
    }

    // Returns the entities of clazz linked to one game, sorted by name ascending. It builds a
    // query on the link table filtered by game_id and joins it into the entity query, so ORMLite
    // must find a foreign field connecting clazzLink and clazz. A game with no links gives an
    // empty list. SQL errors are thrown to the caller, and the public getters turn them into an
    // empty TrackableCollection.
    private <T extends NameDataObject, Link extends GameLink> List<T> getGameLinkByGameId(Class clazzLink, Class clazz, int gameId) throws SQLException {
        QueryBuilder<Link, Integer> qbLink = (QueryBuilder<Link, Integer>) getDao(clazzLink).queryBuilder();
        qbLink.where().eq("game_id", gameId);
        Dao<T, Integer> dao = (Dao<T, Integer>) getDao(clazz);
        return dao.query(dao.queryBuilder().join(qbLink).orderBy("name", true).prepare());
    }

    // Hardware counterpart of getGameLinkByGameId. The same join is built on hardware_id, results
    // are ordered by name, and errors are passed to the caller, which returns an empty collection.
    private <T extends NameDataObject, Link extends HardwareLink> List<T> getHardwareLinkByHardwareId(Class clazzLink, Class clazz, int hardwareId) throws SQLException {
        QueryBuilder<Link, Integer> qbLink = (QueryBuilder<Link, Integer>) getDao(clazzLink).queryBuilder();
        qbLink.where().eq("hardware_id", hardwareId);
        Dao<T, Integer> dao = (Dao<T, Integer>) getDao(clazz);
        return dao.query(dao.queryBuilder().join(qbLink).orderBy("name", true).prepare());
    }

    // Runs a finished SQL string on the readable database and turns each row into one item through
    // action, keeping row order. An empty result gives an empty list. The cursor is closed in the
    // finally block even when action throws. SQL and mapping exceptions are not caught here, so
    // they reach the list method that called it. origin only labels the two timing log lines.
    private <T> List<T> getListItems(String sql, String origin, OnGetItemsForListAction<T> action) {
        List<T> items = new ArrayList<>();
        Cursor c = null;
        Stopwatch stopwatch = new Stopwatch();
        try {
            // The full statement is logged before it runs, which shows the filled template text in
            // the log when a list query fails.
            stopwatch.logTime("get data from db: " + origin + ", sql: " + sql);
            c = db.getReadableDatabase().rawQuery(sql, null);
            // moveToFirst returns false on an empty result, which skips the do-while. Without the
            // check, the first create call would read from a cursor still positioned before the
            // first row.
            if (c != null && c.moveToFirst()) {
                do {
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

    // Builds the rows for cloud sharing from share_to_cloud.sql, either for one game or for all
    // games when gameId is 0. Each column is read by name into a CloudShareCollectionGame. The
    // share options then clear notes and prices, and drop wishlist or collection rows that are not
    // to be shared. The template gets its single format argument as either nothing or a WHERE
    // clause.
    private List<CloudShareCollectionGame> getShareToCloud(CloudShareOptions options, int gameId) {
        String sql = getSql(SQL_SHARE_TO_CLOUD);
        // Zero means no filter. With gameId 42 the argument becomes WHERE g.id = 42; with 0 it is
        // empty and every row the template selects is returned.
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
                    item.barcode = c.getString(c.getColumnIndex("barcode"));
                    // Unparseable or NULL dates become null for that field instead of failing the
                    // whole row.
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
                    // Flags are stored as integers and only the value 1 counts as true. A NULL
                    // cell reads as 0 on Android's SQLite cursor and therefore gives false.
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
                    // Column aliases in the template differ from the field names: c_other fills
                    // col_text, sp fills single_player, loc_ and on_ prefixes fill the local_ and
                    // online_ fields. Renaming either side means changing the other to match.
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
                    // Privacy options are applied after the values are read. Notes and both pro
                    // and con notes become null and prices become 0, so the SELECT itself is the
                    // same for every option set.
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
                    // continue inside a do-while jumps to the while condition, so moveToNext still
                    // runs and a skipped row does not stall the loop. A row is kept only when its
                    // own list, wishlist or collection, is enabled in options.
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

    // Returns the text of an asset SQL file, read through App.h.getAssetContent on first use and
    // from the sql table afterwards. The cached string is shared, and callers only derive new
    // strings from it with replace or format, so the stored template stays intact for the next
    // call.
    private String getSql(String filename) {
        if (!sql.containsKey(filename))
            sql.put(filename, App.h.getAssetContent(filename));

        return sql.get(filename);
    }

    // Chooses the delete script for a class, accepting either the entity or its list-view class.
    // The scripts are the fields loadSql fills, so before loadSql this returns null and the
    // replace in deleteByIds throws. Any other class throws here; deleteByIds catches and logs
    // both cases, and nothing is deleted.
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

    // Parses the text in column index with the pattern yyyy-MM-dd HH:mm:ss.SSS and returns
    // defaultValue on any failure. A NULL cell, a column index of -1 or a date stored in another
    // pattern all land in the catch, so callers get the default instead of an exception.
    private Date parseDate(Cursor c, int index, Date defaultValue) {
        try {
            return App.h.getDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(c.getString(index));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // Deletes the link rows joining game and item in linkClass, matching game_id and the item
    // column named by itemColumnName, for example developer_id in GameDeveloper. The local
    // DeleteBuilder is named db and hides the repository field inside this method. SQL errors are
    // logged as warnings and swallowed, so saveGame goes on with the other links and still calls
    // acceptChanges.
    private <T extends NameDataObject> void removeGameLink(Class linkClass, String itemColumnName, Game game, T item) {
        try {
            Dao dao = getDao(linkClass);
            DeleteBuilder db = dao.deleteBuilder();
            db.where().eq("game_id", game.id).and().eq(itemColumnName, item.id);
            dao.delete(db.prepare());
            App.h.logDebug(CLASS_NAME, "removeGameLink", String.format("Class: %s, Column: %s, GameName: %s, GameId: %s, ItemId: %s", linkClass.getName(), itemColumnName, game.name, game.id, item.id));

        } catch (SQLException e) {
            App.h.logWarn(CLASS_NAME, "removeGameLink", e.toString());
        }
    }

    // SQL scripts for bulk deletes, one per deletable kind. They stay null until loadSql reads
    // them from assets. deleteByIds replaces the token [IDS] in them with the ids of the items,
    // and execSQL runs each semicolon-separated statement.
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
    // List templates filled through String.format. Most get one argument, a WHERE condition such
    // as 0 = 0 for all rows or id IN for chosen ids. The four hardware templates get two, the
    // extra joins and then the condition. All stay null until loadSql.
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
    // Cache behind getSql, keyed by asset file name. Hashtable keeps each single get and put
    // synchronized.
    private Hashtable<String, String> sql = new Hashtable<>();
    // Prepared ORMLite queries reused across calls, keyed by names such as pq_game_by_name. Each
    // entry is built on the first call. SelectArg placeholders get their values bound right before
    // each run, while values written directly into the builder, such as the dates in getAllNoHLTB,
    // stay as they were when the entry was built.
    private HashMap<String, PreparedQuery> pqCache = new HashMap<String, PreparedQuery>();
    // Separate cache used only by the two franchise lookups, so their keys never meet those in
    // pqCache.
    private HashMap<String, PreparedQuery> pqFranchise = new HashMap<String, PreparedQuery>();

    // Maps the row the cursor is on to one list item. getListItems calls it once per row and moves
    // the cursor itself, so an implementation should only read columns and leave the position
    // alone.
    public interface OnGetItemsForListAction<T> {
        T create(Cursor c);
    }

    // Deletes rows of itemClass by primary key through the DAO. Returns the count the DAO reports,
    // or -1 after a logged SQLException. Unlike deleteByIds it runs no delete script, posts no bus
    // event and queues nothing for cloud sync, so dependent rows and listeners are left as they
    // are.
    public int deleteIds(Class itemClass, List<Integer> ids) {
        int result = -1;
        try {
            result = this.getDao(itemClass).deleteIds(ids);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return result;
    }

    // Queues one game for the cloud uploader by inserting a CloudUploadQueueItem stamped with the
    // current time. Callers in this class pass change_type 1 for new games, 2 for changed games
    // and 3 for deleted games; the initial full sync writes type 1 rows itself. Returns true only
    // when the insert reports at least one row. An SQLException is printed and gives false.
    public boolean addGameToCloudUploadQueue(int game_id, int change_type) {
        try {
            Dao dao = this.getDao(CloudUploadQueueItem.class);
            CloudUploadQueueItem cqi = new CloudUploadQueueItem();
            cqi.created_on = App.h.getDateNow();
            cqi.item_id = game_id;
            cqi.change_type = change_type;
            if (dao.create(cqi) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Fills igdb_id on each platform that has a gb_id but no igdb_id yet, using the mapping in
    // PlatformMapResults. Only the changed platforms are saved, in one batch and without posting
    // events; platforms without a gb_id are left alone. The schema upgrade for version 37 calls
    // it, and its debug line is tagged onUpgrade.
    public void addIgdbIdsToPlatforms() {
        List<Platform> currentPlatforms = getAll(Platform.class);
        List<Platform> updatedPlatforms = new ArrayList<>();
        for (Platform platform : currentPlatforms) {
            // igdb_id at 0 or below counts as not set, which covers the column default of 0 from
            // the version 32 upgrade.
            if (platform.gb_id > 0 && platform.igdb_id <= 0) {
                platform.igdb_id = PlatformMapResults.getInstance().getIgdbId(platform.gb_id);
                App.h.logDebug(CLASS_NAME, "onUpgrade", String.format("Platform updated: %s", platform.name));
                updatedPlatforms.add(platform);
            }
        }
        if (updatedPlatforms.size() > 0) {
            save(updatedPlatforms, SaveOptions.None);
        }
    }

    // Converts one Amiibo row into the CollectableData form with type 3, where subtype 1 is a
    // character, 2 a card and 3 a sport card. If CollectableData already has a row with the same
    // type, subtype and item id, that row is reused so its other fields survive. State is then
    // set, notes are appended and the count extra is written. Any other Amiibo type leaves subtype
    // at its default.
    public CollectableData convertAmiiboToCollectableData(Amiibo amiibo) {
        CollectableData cd = new CollectableData();
        cd.type = 3;
        if (amiibo.type == Amiibo.Type.SportCard) {
            cd.subtype = 3;
        } else if (amiibo.type == Amiibo.Type.Card) {
            cd.subtype = 2;
        } else if (amiibo.type == Amiibo.Type.Character) {
            cd.subtype = 1;
        }
        cd.item_id = amiibo.amiibo_id;
        CollectableData cdWithPlayData = getCollectableData(cd.type, cd.subtype, cd.item_id);
        if (cdWithPlayData != null) {
            cd = cdWithPlayData;
        }
        // Owned takes priority over wishlist, so a row flagged as both gets state 1, and a row
        // with neither flag gets 0.
        if (amiibo.is_owned) {
            cd.state = 1;
        } else if (amiibo.is_wishlist) {
            cd.state = 2;
        } else {
            cd.state = 0;
        }
        // Amiibo notes are appended straight after any existing notes with no separator, so stored
        // notes old plus Amiibo notes new give oldnew. Empty existing notes are first turned into
        // an empty string so the concatenation never starts from null.
        if (!App.h.isNullOrEmpty(amiibo.notes)) {
            if (App.h.isNullOrEmpty(cd.notes)) {
                cd.notes = "";
            }
            cd.notes = cd.notes + amiibo.notes;
        }
        // The count goes into the extras under EXTRA_COUNT only when positive, so a zero count
        // leaves any extra already in a reused row untouched.
        if (amiibo.count > 0) {
            cd.putExtra("EXTRA_COUNT", amiibo.count);
        }
        return cd;
    }

    // Hardware counterpart of removeGameLink. Deletes the rows of itemClass whose hardware_id is
    // hw's id and whose idName column holds t's id, for example platform_id in HardwarePlatform.
    // Errors are logged as warnings and not rethrown, so saveHardware carries on with the other
    // links.
    private <T extends NameDataObject> void removeHardwareLink(Class itemClass, String idName, Hardware hw, T t) {
        try {
            Dao dao = getDao(itemClass);
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("hardware_id", hw.id)
                    .and().eq(idName, t.id);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            App.h.logWarn(CLASS_NAME, "removeHardwareLink", e.toString());
        }
    }

    // Deletes one item through the bulk path, so the same delete script, cloud-sync queueing and
    // bus event apply. A null item only logs a warning. The one-element list is an anonymous
    // ArrayList subclass filled in its instance initializer.
    public <T extends DataObject> void deleteById(final T t) {
        if (t != null) {
            deleteByIds(new ArrayList<T>(){{add(t);}});
        } else {
            App.h.logWarn(CLASS_NAME, "deleteById", "item == null");
        }
    }

    // Picks the delete script from the class of the first item and hands over to the overload
    // below. An empty list only logs. An unknown class throws inside getSqlDelete and ends in the
    // logged catch here, with nothing deleted.
    public <T extends DataObject> void deleteByIds(List<T> items) {
        try {
            if (items.size() > 0) {
                deleteByIds(items, getSqlDelete(items.get(0).getClass()));
            } else {
                App.h.logWarn(CLASS_NAME, "deleteByIds", "0 items");
            }
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
        }
    }

    // Runs a bulk delete script for items and reports it. The affected game ids are collected
    // first, while the rows the script removes are still in place. Then [IDS] is replaced by the
    // joined ids and each semicolon-separated statement runs. Deleted games are queued for cloud
    // sync with type 3, games that only lose a link with type 2. Any exception is logged and the
    // timing line is written in every case. All items must share the first item's class.
    public <T extends DataObject> void deleteByIds(List<T> items, String sql) {
        if (items.size() > 0) {
            Class<?> itemClass = items.get(0).getClass();
            String className = itemClass.getSimpleName();
            Stopwatch sw = new Stopwatch();
            try {
                List<Integer> gameIds = getGameIdsForAffectedGames(items);
                // The same id text is pasted into every place the script holds [IDS], so one
                // script can clear link tables and the main table with one id list.
                String sqlReplaced = sql.replace("[IDS]", App.h.joinIds(items));
                execSQL(sqlReplaced);
                // The deleted games themselves get type 3. For other kinds the ids are games
                // linked to the deleted items and get type 2, and nothing is queued when no game
                // was linked.
                if (items.get(0) instanceof Game || items.get(0) instanceof GameListViewObject) {
                    registerGameIdsForCloudSync(gameIds, 3);
                } else if (gameIds != null && gameIds.size() > 0) {
                    registerGameIdsForCloudSync(gameIds, 2);
                }
                // actionTaken picks the bus event from the class of the first item and passes the
                // ids of all items.
                actionTaken(itemClass, DbAction.DeleteBulk, App.h.getIdList(items));
            } catch (Exception e) {
                App.h.logException(CLASS_NAME, e);
            } finally {
                sw.logTime(String.format("deleteByIds %s (%s)", className, items.size()));
            }
        } else {
            App.h.logWarn(CLASS_NAME, "deleteByIds", "0 items");
        }
    }

    // Empties the whole cloud upload queue, failed rows included: a DeleteBuilder with no where
    // clause deletes every row. Errors are only printed.
    public void deleteCloudQueue() {
        Dao dao = this.getDao(CloudUploadQueueItem.class);
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Writes Amiibo CSV rows to writer from export_amiibo_csv.sql, restricted to amiiboIds when
    // that list is non-empty. Column 0 holds the id and column 1 a type, 1 for character and any
    // other value for card. Both are replaced by the name found in AmiiboData and a type word, and
    // the remaining columns go through getExportValue. Closing the CSVWriter in finally also
    // closes writer.
    public void exportAmiibo(List<Integer> amiiboIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> gameIdList = null;
        // A null or empty list means export everything; otherwise the ids go into a HashSet so the
        // check for each row is a constant-time lookup.
        if (amiiboIds != null && amiiboIds.size() > 0) {
            gameIdList = new HashSet<>();
            for (Integer gameId : amiiboIds) {
                gameIdList.add(gameId);
            }
        }
        String csql = getSql("export_amiibo_csv.sql");
        // For an owned export the two format arguments are 1 then 0, for a wishlist export 0 then
        // 1; the template receives them in that order.
        String sql = String.format(csql,
                isWishlist ? "0" : "1",
                isWishlist ? "1" : "0");
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            // The header reuses the row array. Column 0 is titled name because its id is replaced
            // by the looked-up name; the other titles are the cursor column names.
            String[] exportLine = new String[cursor.getColumnCount()];
            exportLine[0] = "name";
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int auid = cursor.getInt(0);
                    if (gameIdList == null || gameIdList.contains(auid)) {
                        if (cursor.getInt(1) == 1) {
                            // App.h.getById finds the entry with that id in the AmiiboData list.
                            // Column 1 equal to 1 selects the character list, anything else the
                            // card list.
                            exportLine[0] = App.h.getById(AmiiboData.getInstance().characters, auid).name;
                            exportLine[1] = "Character";
                        } else {
                            exportLine[0] = App.h.getById(AmiiboData.getInstance().cards, auid).name;
                            exportLine[1] = "Card";
                        }
                        // Columns from index 2 on are formatted by getExportValue. The array is
                        // reused row after row, which works because writeNext turns it into a line
                        // before the next row overwrites it.
                        for (int i = 2; i < cursor.getColumnCount(); i++) {
                            exportLine[i] = getExportValue(cursor, i);
                        }
                        csvWriter.writeNext(exportLine);
                    }
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    // Writes owned or wishlist games as CSV with a header line, keeping only gameIds when that
    // list is non-empty. The first column of export_games_csv.sql is the game id: it drives the
    // filter and is left out of the output. Every line is therefore one field shorter than the
    // query result, so five query columns give four CSV fields.
    public void exportGames(List<Integer> gameIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> gameIdList = null;
        if (gameIds != null && gameIds.size() > 0) {
            gameIdList = new HashSet<>();
            for (Integer gameId : gameIds) {
                gameIdList.add(gameId);
            }
        }
        // The wishlist flag is the only condition added here. It reaches the template as the
        // single String.format argument.
        String whereClause =  " WHERE g.is_wishlist_item = " + (isWishlist ? 1 : 0);
        String sql = String.format(getSql("export_games_csv.sql"), whereClause);
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            String[] exportLine = new String[cursor.getColumnCount() - 1];
            // remove the first (game_id) column name
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i - 1] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
            // Rows are checked against the id set before formatting, so rows outside the selection
            // cost only the getInt of column 0.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int gameId = cursor.getInt(0);
                    if (gameIdList == null || gameIdList.contains(gameId)) {
                        for (int i = 1; i < cursor.getColumnCount(); i++) {
                            exportLine[i - 1] = getExportValue(cursor, i);
                        }
                        csvWriter.writeNext(exportLine);
                    }
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    // Writes every row of export_games_for_filter.sql as CSV, without a header and without the
    // first column. The writer is flushed and closed inside the try, and only the cursor is closed
    // in finally.
    public void exportGamesForFilter(Writer writer) throws IOException {
        String sql = getSql("export_games_for_filter.sql");
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            // no header line; the first (id) column is skipped
            String[] exportLine = new String[cursor.getColumnCount() - 1];
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    for (int i = 1; i < cursor.getColumnCount(); i++) {
                        exportLine[i - 1] = getExportValue(cursor, i);
                    }
                    csvWriter.writeNext(exportLine);
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
            csvWriter.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Same shape as exportGames, for hardware. The wishlist flag goes into the WHERE clause, and
    // column 0 holds the hardware id used by the optional hardwareIds filter and is dropped. A
    // header line of the remaining column names comes first.
    public void exportHardware(List<Integer> hardwareIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> hardwareIdList = null;
        if (hardwareIds != null && hardwareIds.size() > 0) {
            hardwareIdList = new HashSet<>();
            for (Integer gameId : hardwareIds) {
                hardwareIdList.add(gameId);
            }
        }
        String whereClause =  " WHERE hw.is_wishlist_item = " + (isWishlist ? 1 : 0);
        String sql = String.format(getSql("export_hardware_csv.sql"), whereClause);
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            String[] exportLine = new String[cursor.getColumnCount() - 1];
            // remove the first (id) column name
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i - 1] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int hardwareId = cursor.getInt(0);
                    if (hardwareIdList == null || hardwareIdList.contains(hardwareId)) {
                        for (int i = 1; i < cursor.getColumnCount(); i++) {
                            exportLine[i - 1] = getExportValue(cursor, i);
                        }
                        csvWriter.writeNext(exportLine);
                    }
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    // Writes Skylander CSV rows from export_skylanders_csv.sql, limited to skyIds when that list
    // is non-empty. Column 1 is a type code: 1 character, 2 car, 3 adventure, 4 magic item and 5
    // trap. The code selects the SkylanderData list whose entry name replaces the id in column 0.
    // Rows with a type of 0 or below are not written at all.
    public void exportSkylanders(List<Integer> skyIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> skyIdList = null;
        if (skyIds != null && skyIds.size() > 0) {
            skyIdList = new HashSet<>();
            for (Integer id : skyIds) {
                skyIdList.add(id);
            }
        }
        // An owned export fills the two placeholders with 1 then 0, a wishlist export with 0 then
        // 1.
        String sql = String.format(getSql("export_skylanders_csv.sql"),
                isWishlist ? "0" : "1",
                isWishlist ? "1" : "0");
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            // Full width this time, because column 0 is kept as the name slot rather than dropped;
            // the header's first title is name.
            String[] exportLine = new String[cursor.getColumnCount()];
            exportLine[0] = "name";
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int skyId = cursor.getInt(0);
                    if (skyIdList == null || skyIdList.contains(skyId)) {
                        int type = cursor.getInt(1);
                        if (type > 0) {
                            switch (type) {
                                case 1:
                                    exportLine[0] = App.h.getById(SkylanderData.getInstance().characters, skyId).name;
                                    exportLine[1] = "Character";
                                    break;
                                case 2:
                                    exportLine[0] = App.h.getById(SkylanderData.getInstance().cars, skyId).name;
                                    exportLine[1] = "Cars";
                                    break;
                                case 3:
                                    exportLine[0] = App.h.getById(SkylanderData.getInstance().adventures, skyId).name;
                                    exportLine[1] = "Adventure";
                                    break;
                                case 4:
                                    exportLine[0] = App.h.getById(SkylanderData.getInstance().magic_items, skyId).name;
                                    exportLine[1] = "MagicItem";
                                    break;
                                case 5:
                                    exportLine[0] = App.h.getById(SkylanderData.getInstance().traps, skyId).name;
                                    exportLine[1] = "Trap";
                                    break;
                            }
                            for (int i = 2; i < cursor.getColumnCount(); i++) {
                                exportLine[i] = getExportValue(cursor, i);
                            }
                            csvWriter.writeNext(exportLine);
                        }
                    }
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    // Returns up to 50 games, ordered by name, whose release region data should be fetched. A game
    // qualifies in two ways: never imported, with a gb_id and fewer than three retries; or
    // imported more than seven days ago and released later than seven days ago, future dates
    // included, again with retries left. A NULL retry count counts as no retries. SQL errors are
    // logged and leave the empty list.
    public <T extends GBDataObject> List<T> getAllGameNoRegionApiUrl() {
        List<T> items = new ArrayList<>();
        Stopwatch sw = new Stopwatch();
        try {
            Dao dao = this.getDao(Game.class);
            if (!pqCache.containsKey("pq_get_games_no_region_api_info")) {
                QueryBuilder qb = dao.queryBuilder();
                qb.limit((long) 50);
                qb.orderBy("name", true);
                // Each where.and or where.or takes the clauses passed to it from ORMLite's clause
                // stack and combines them; the outer or joins the two branches into one condition.
                Where where = qb.where();
                where.or(
                        // not yet imported, with retries left
                        where.and(where.eq("release_gb_imported", false),
                                where.or(where.lt("release_gb_download_retries", 3),
                                        where.isNull("release_gb_download_retries")),
                                where.gt("gb_id", 0)),
                        // imported before the cutoff date and released after it, with retries left
                        where.and(where.eq("release_gb_imported", true),
                                where.lt("release_gb_imported_on", new SelectArg()),
                                where.gt("release_date", new SelectArg()),
                                where.gt("gb_id", 0),
                                where.or(where.lt("release_gb_download_retries", 3),
                                        where.isNull("release_gb_download_retries"))));
                pqCache.put("pq_get_games_no_region_api_info", qb.prepare());
            }
            PreparedQuery pq = pqCache.get("pq_get_games_no_region_api_info");
            // Both placeholders get today minus seven days on every call, so the cached query
            // always uses a current cutoff. Placeholder 0 is the import cutoff and 1 the release
            // cutoff, in the order the SelectArgs were added.
            pq.setArgumentHolderValue(0, App.h.getTodayPlusDays(-7));
            pq.setArgumentHolderValue(1, App.h.getTodayPlusDays(-7));
            App.h.logDebug(CLASS_NAME, "getAllGameNoRegionApiUrl", pq.getStatement());
            items = dao.query(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getAllGameNoRegionApiUrl");
        }
        return items;
    }
    // Converts one Skylander row to CollectableData type 4 with its own subtype numbering: 1
    // adventure, 2 car, 3 character, 4 creation crystal, 5 magic item, 6 trap. This order differs
    // from the type codes read in exportSkylanders, where 1 is a character. An existing
    // CollectableData row with the same key is reused. State, notes and the count and level extras
    // are then set as in the Amiibo conversion.
    public CollectableData convertSkylandersToCollectableData(Skylander skylander) {
        CollectableData cd = new CollectableData();
        cd.type = 4;
        if (skylander.type == Skylander.Type.Adventure) {
            cd.subtype = 1;
        } else if (skylander.type == Skylander.Type.Car) {
            cd.subtype = 2;
        } else if (skylander.type == Skylander.Type.Character) {
            cd.subtype = 3;
        } else if (skylander.type == Skylander.Type.CreationCrystal) {
            cd.subtype = 4;
        } else if (skylander.type == Skylander.Type.MagicItem) {
            cd.subtype = 5;
        } else if (skylander.type == Skylander.Type.Trap) {
            cd.subtype = 6;
        }
        cd.item_id = skylander.sky_id;
        CollectableData cdWithPlayData = getCollectableData(cd.type, cd.subtype, cd.item_id);
        if (cdWithPlayData != null) {
            cd = cdWithPlayData;
        }
        // Owned wins over wishlist, and a row with neither flag gets state 0.
        if (skylander.is_owned) {
            cd.state = 1;
        } else if (skylander.is_wishlist) {
            cd.state = 2;
        } else {
            cd.state = 0;
        }
        if (!App.h.isNullOrEmpty(skylander.notes)) {
            if (App.h.isNullOrEmpty(cd.notes)) {
                cd.notes = "";
            }
            cd.notes = cd.notes + skylander.notes;
        }
        // Count and level go into the extras only when positive, so zero values write nothing and
        // leave older extras of a reused row in place.
        if (skylander.count > 0) {
            cd.putExtra("EXTRA_COUNT", skylander.count);
        }
        if (skylander.level > 0) {
            cd.putExtra("EXTRA_LEVEL", skylander.level);
        }
        return cd;
    }

    // region Override Repository methods

    @Override
    protected void actionTaken(Class itemClass, DbAction dbAction, List<Integer> ids) {
        try {
            if (itemClass == Brand.class) {
                App.bus.post(new BrandsChangedEvent(dbAction, ids));
            } else if (itemClass == Developer.class) {
                App.bus.post(new DevelopersChangedEvent(dbAction, ids));
            } else if (itemClass == Franchise.class) {
                App.bus.post(new FranchisesChangedEvent(dbAction, ids));
            } else if (itemClass == Friend.class) {
                App.bus.post(new FriendsChangedEvent(dbAction, ids));
            } else if (itemClass == Game.class) {
                App.bus.post(new GamesChangedEvent(dbAction, ids));
            } else if (itemClass == Genre.class) {
                App.bus.post(new GenresChangedEvent(dbAction, ids));
            } else if (itemClass == Hardware.class) {
                App.bus.post(new HardwaresChangedEvent(dbAction, ids));
            } else if (itemClass == Label.class) {
                App.bus.post(new LabelsChangedEvent(dbAction, ids));
            } else if (itemClass == Platform.class) {
                App.bus.post(new PlatformsChangedEvent(dbAction, ids));
            } else if (itemClass == Publisher.class) {
                App.bus.post(new PublishersChangedEvent(dbAction, ids));
            } else if (itemClass == GameLoan.class) {
                App.bus.post(new GameLoansChangedEvent(dbAction, ids));
            } else if (itemClass == Amiibo.class) {
                App.bus.post(new AmiibosChangedEvent(dbAction, ids));
            } else if (itemClass == CollectableData.class) {
                App.bus.post(new CollectableDataChangedEvent(dbAction, ids));
            } else if (itemClass == Skylander.class) {
                App.bus.post(new SkylandersChangedEvent(dbAction, ids));
            }
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
        }
    }

    // endregion

    // region Data Methods (public)

    // Up to 50 objects whose details were not imported yet and whose download was retried fewer than 3 times
    public <T extends GBDataObject> List<T> getAllNoDetailInfo(Class dataType) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_get_all_no_detail_info_%s", dataType.getSimpleName());
            Dao<T, Long> dao = this.getDao(dataType);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<T, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();
                Where pqWhere = where.and(
                        where.and(
                                where.eq("gb_imported_detail", false),
                                where.isNotNull("gb_api_detail_url")),

                        where.or(
                                where.lt("gb_download_retries", 3),
                                where.isNull("gb_download_retries")));
                pqCache.put(query, pqWhere.prepare());
            }
            return dao.query(pqCache.get(query));

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new ArrayList<T>();

        } finally {
            stopwatch.logTime("getAllNoDetailInfo " + dataType.getSimpleName());
        }
    }

    // Picks up to 50 games whose hltb data has never been updated, or which were released within
    // the last 60 days and last updated more than 7 days ago. Both day cutoffs are computed when
    // the query is first prepared and then stay inside the cached statement for as long as this
    // repository lives. Returns null, not an empty list, after an SQL error.
    public List<Game> getAllNoHLTB() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_game_by_no_hltb");
            Dao<Game, Long> dao = this.getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                // Unlike the region query, the dates here are written as values and not as
                // SelectArg placeholders, so later calls cannot change them.
                Where pqWhere = where.or(
                        where.isNull("hltb_main_story_updated_on"),
                        where.and(
                                where.gt("release_date", App.h.getTodayPlusDays(-60)),
                                where.lt("hltb_main_story_updated_on", App.h.getTodayPlusDays(-7))));
                pqCache.put(query, pqWhere.prepare());
            }
            PreparedQuery<Game> preparedQuery = pqCache.get(query);
            App.h.logDebug(CLASS_NAME, "getAllNoHLTB", preparedQuery.getStatement());
            return dao.query(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime("getAllNoHLTB");
        }
    }

    // Same pattern as getAllNoHLTB, for the mc score. A game qualifies if it was never updated, or
    // if it was released within the last 15 days and updated more than 4 days ago. These cutoffs
    // are also fixed inside the cached statement at first use, and an SQL error gives null.
    public List<Game> getAllNoMCScore() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_game_by_no_mc");
            Dao<Game, Long> dao = this.getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                Where pqWhere = where.or(
                        where.isNull("mc_score_updated_on"),
                        where.and(
                                where.gt("release_date", App.h.getTodayPlusDays(-15)),
                                where.lt("mc_score_updated_on", App.h.getTodayPlusDays(-4))));
                pqCache.put(query, pqWhere.prepare());
            }
            PreparedQuery<Game> preparedQuery = pqCache.get(query);
            App.h.logDebug(CLASS_NAME, "getAllNoMCScore", preparedQuery.getStatement());
            return dao.query(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime("getAllNoMCScore");
        }
    }

    // Returns up to 50 games waiting for a price download. A game must be on a platform with
    // auto_download_game_prices set, have no positive loose or complete price, not be flagged
    // digital, and have never had a download recorded. The platforms are read first; with none
    // enabled the result is an empty list and no game query runs. The game query embeds the
    // platform ids and is built anew on each call, not cached. An SQL error gives null.
    public List<Game> getAllNoPrices() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Platform, Integer> daoPlatform = this.getDao(Platform.class);
            PreparedQuery<Platform> preparedQuery = daoPlatform.queryBuilder().where().eq("auto_download_game_prices", true).prepare();
            App.h.logDebug(CLASS_NAME, "getAllNoPrices (platforms)", preparedQuery.getStatement());
            List<Platform> platforms = daoPlatform.query(preparedQuery);

            if (platforms != null && platforms.size() != 0) {
                List<Integer> ids = new ArrayList<>();

                for(Platform p : platforms) {
                    ids.add(p.id);
                }

                Dao<Game, Long> dao = this.getDao(Game.class);
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                // NULL and values of 0 or below both count as no price. prices_downloaded_on must
                // be NULL, so a game drops out once a download date has been stored.
                Where pqWhere = where.and(
                        where.isNotNull("platform_id"),
                        where.in("platform_id", ids),
                        where.or(
                                where.isNull("loose_price"),
                                where.le("loose_price", 0)),
                        where.or(
                                where.isNull("complete_price"),
                                where.le("complete_price", 0)),
                        where.eq("collector_has_digital", false),
                        where.isNull("prices_downloaded_on"));

                PreparedQuery<Game> gameQuery = pqWhere.prepare();

                App.h.logDebug(CLASS_NAME, "getAllNoPrices (games)", gameQuery.getStatement());
                return dao.query(gameQuery);
            } else  {
                return new ArrayList<>();
            }

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime("getAllNoPrices");
        }
    }

    // Up to 50 games with a gb_api_detail_url whose videos_json or images_json is still NULL; an
    // empty JSON string counts as present. The query is cached once, and an error gives an empty
    // list.
    public List<Game> getAllNoVideosAndImages() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Game, Long> dao = this.getDao(Game.class);
            if (!pqCache.containsKey("pq_get_all_no_videos_images")) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                Where pqWhere = where.and(
                        where.isNotNull("gb_api_detail_url"),

                        where.or(
                                where.isNull("videos_json"),
                                where.isNull("images_json")));
                pqCache.put("pq_get_all_no_videos_images", pqWhere.prepare());
            }
            return dao.query(pqCache.get("pq_get_all_no_videos_images"));

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new ArrayList<>();

        } finally {
            stopwatch.logTime("getAllNoVideosAndImages");
        }
    }

    // All Amiibo rows of the given type, with no caching and null after an SQL error.
    // getAmiiboStatistics passes Amiibo.Type.Character here.
    public List<Amiibo> getAmiibo(int type) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Amiibo, Long> dao = getDao(Amiibo.class);
            QueryBuilder<Amiibo, Long> qb = dao.queryBuilder();
            qb.where().eq("type", type);
            return dao.query(qb.prepare());

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime("getAmiibo");
        }
    }

    // Reads four Amiibo counters from the first row of statistics_amiibo.sql: owned and wishlist
    // characters in columns 0 and 1, owned and wishlist cards in 2 and 3. It then loads all
    // character rows through App.db. Without a result row the counters keep their AmiiboStatistics
    // defaults. Errors from the raw query are not caught here.
    public AmiiboStatistics getAmiiboStatistics() {
        Stopwatch stopwatch = new Stopwatch();
        AmiiboStatistics result = new AmiiboStatistics();

        Cursor cursor = null;
        try {
            String query = this.getSql("statistics_amiibo.sql");
            cursor = db.getReadableDatabase().rawQuery(query, null);
            if((cursor != null) && (cursor.moveToFirst())) {
                result.numberOfOwnedCharacters = cursor.getInt(0);
                result.numberOnWishlistCharacters = cursor.getInt(1);

                result.numberOfOwnedCards = cursor.getInt(2);
                result.numberOnWishlistCards = cursor.getInt(3);
            }
            result.amiiboCharacterDb = App.db.getAmiibo(Amiibo.Type.Character);

        } finally {
            if(cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("getAmiiboStatistics");
        }

        return result;
    }

    // Finds the first brand whose name equals name exactly, using a cached query with the name
    // bound on each call. A null name returns null without querying, and an SQL error is logged
    // and gives null.
    public Brand getBrandByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_brand_by_name");
            Dao<Brand, Long> dao = getDao(Brand.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Brand, Long> qb = dao.queryBuilder();
                qb.where().eq("name", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<Brand> preparedQuery = pqCache.get(query);
            preparedQuery.setArgumentHolderValue(0, name);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getBrandByName name: %s", name));
        }
    }

    // Looks up the first row of dataType with the given gb_id, using one cached query per class.
    // gbId 0 returns null immediately, so rows that carry no gb_id are never matched through it.
    public <T extends GBDataObject> T getByGiantBombId(Class dataType, long gbId) {
        if(gbId == 0) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_by_gb_id_%s", dataType.getSimpleName());
            Dao<T, Long> dao = this.getDao(dataType);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<T, Long> qb = dao.queryBuilder();
                qb.where().eq("gb_id", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<T> preparedQuery = pqCache.get(query);
            preparedQuery.setArgumentHolderValue(0, gbId);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getByGiantBombId gb_id: %d, class: %s", gbId, dataType.getSimpleName()));
        }
    }

    // Counts queue rows marked is_failed. setCountOf turns the prepared statement into a COUNT so
    // countOf can run it, and -1 signals that an SQL error was printed.
    public long getCloudUploadFailedCount() {
        Dao<CloudUploadQueueItem, Long> dao = this.getDao(CloudUploadQueueItem.class);
        QueryBuilder<CloudUploadQueueItem, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.setCountOf(true);
        try {
            return dao.countOf(queryBuilder.where().eq("is_failed",true).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return -1l;
        }
    }

    // Collects the distinct non-empty error messages of failed upload rows from a fixed raw query.
    // Errors from rawQuery are not caught, and the cursor is closed in finally.
    public List<String> getCloudUploadFailedErrorMessages() {
        Cursor cursor = null;
        List<String> results = new ArrayList<>();

        try {
            String query = String.format("SELECT DISTINCT %s FROM %s WHERE %s = 1",
                    "error_message",
                    "CloudUploadQueueItem",
                    "is_failed");

            cursor = db.getReadableDatabase().rawQuery(query, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    String result = cursor.getString(0);
                    if(!App.h.isNullOrEmpty(result)) {
                        results.add(result);
                    }
                } while(cursor.moveToNext());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    // Items not marked as failed, including those whose failed flag is not set
    public long getCloudUploadQueueCount() {
        // The chained or() builds is_failed = 0 OR is_failed IS NULL in that order. A result of -1
        // means an SQL error was printed.
        Dao<CloudUploadQueueItem, Long> dao = this.getDao(CloudUploadQueueItem.class);
        QueryBuilder<CloudUploadQueueItem, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.setCountOf(true);
        try {
            return dao.countOf(queryBuilder.where()
                    .eq("is_failed", false)
                    .or().isNull("is_failed")
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return -1l;
        }
    }

    // Finds the CollectableData row for one type, subtype and item id, the key the two converters
    // use to reuse stored rows. null means either no row or a logged SQL error, and the converters
    // treat both as nothing stored.
    public CollectableData getCollectableData(int type, int subtype, int itemId) {
        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            return dao.queryForFirst(dao.queryBuilder().where()
                    .eq("type", type)
                    .and().eq("subtype", subtype)
                    .and().eq("item_id", itemId).prepare());
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;
        }
    }

    // Item ids of the CollectableData rows of one type and subtype that are in the given state,
    // returned as a set for fast membership checks. An SQL error gives an empty set.
    public HashSet<Integer> getCollectableDataAsItemIdHash(int type, int subtype, int state) {
        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            List<CollectableData> items = dao.query(dao.queryBuilder().where()
                    .eq("type", type)
                    .and().eq("subtype", subtype)
                    .and().eq("state", state).prepare());
            return CommonHelper.getHashSet(items, item -> item.item_id);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new HashSet<Integer>();
        }
    }

    // Counts items of the type that have a non-default state or a non-empty note
    public long getCollectableDataCount(int type) {
        // Loads every matching row and returns the list size instead of running a COUNT. Returns
        // -1 after an SQL error, which hasCollectableData reads as no data. Notes count only when
        // they are neither NULL nor the empty string.
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            QueryBuilder<CollectableData, Long> qb = dao.queryBuilder();
            Where where = qb.where();

            where.and(
                    where.eq("type", type),
                    where.or(
                            where.ne("state", 0),
                            where.and(
                                    where.isNotNull("notes"),
                                    where.ne("notes", ""))));

            PreparedQuery preparedQuery = qb.prepare();
            App.h.logDebug(CLASS_NAME, "getCollectableDataCount", preparedQuery.toString());
            return dao.query(preparedQuery).size();

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return -1;

        } finally {
            stopwatch.logTime("getCollectableDataCount");
        }
    }

    // Item ids of one type and subtype whose notes are neither NULL nor empty, whatever their
    // state. An SQL error gives an empty set.
    public HashSet<Integer> getCollectableDataIdHashForItemsWithNote(int type, int subtype) {
        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            List<CollectableData> items = dao.query(dao.queryBuilder().where()
                    .eq("type", type)
                    .and().eq("subtype", subtype)
                    .and().isNotNull("notes")
                    .and().ne("notes", "").prepare());
            return CommonHelper.getHashSet(items, item -> item.item_id);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new HashSet<Integer>();
        }
    }

    // Finds a developer by igdb_id through a cached LIKE query, with the int bound on each call.
    // SQLite compares both sides as text for LIKE, and with no wildcard in a number this matches
    // the same value. Returns null for no match or an SQL error.
    public Developer getDeveloperByIgdbId(int id) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_developer_by_id");
            Dao<Developer, Long> dao = this.getDao(Developer.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Developer, Long> qb = dao.queryBuilder();
                qb.where().like("igdb_id", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<Developer> preparedQuery = pqCache.get(query);
            preparedQuery.setArgumentHolderValue(0, id);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getDeveloperByIgdbId IGDB developerId: %d", id));
        }
    }

    // Name lookup with LIKE, so in SQLite case is ignored for ASCII letters and any % or _ in name
    // acts as a wildcard. A null name returns null, and the first match is returned when several
    // rows fit.
    public Developer getDeveloperByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_developer_by_names");
            Dao<Developer, Long> dao = this.getDao(Developer.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Developer, Long> qb = dao.queryBuilder();
                qb.where().like("name", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<Developer> preparedQuery = pqCache.get(query);
            preparedQuery.setArgumentHolderValue(0, name);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getDeveloperByName name: %s", name));
        }
    }

    // Developers linked to one game through GameDeveloper, sorted by name. They are wrapped in a
    // TrackableCollection, the change-tracking type whose added and deleted items saveGame writes.
    // An SQL error gives an empty collection.
    public TrackableCollection<Developer> getDevelopersByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GameDeveloper.class, Developer.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new TrackableCollection<>();
        }
    }

    // Saved filtered views of one type and wishlist flag, ordered by name. Both values are bound
    // into a cached query, and an SQL error gives null. Elsewhere in this class type 1 stands for
    // games and 2 for hardware.
    public List<FilteredView> getFilteredViews(int type, boolean isWishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String query = String.format("pq_fv_by_type_wish");
            Dao<FilteredView, Integer> dao = getDao(FilteredView.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<FilteredView, Integer> qb = dao.queryBuilder();
                qb.orderBy("name", true);
                qb.where()
                        .eq("type", new SelectArg())
                        .and()
                        .eq("is_wishlist", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<FilteredView> preparedQuery = pqCache.get(query);
            preparedQuery.setArgumentHolderValue(0, type);
            preparedQuery.setArgumentHolderValue(1, isWishlist);
            return dao.query(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime("getFilteredViews");
        }
    }

    // Uses pqFranchise instead of pqCache and binds id with LIKE into a query cached on first use.
    // Returns the first matching franchise, or null for none and on error.
    public Franchise getFranchiseByIgdbId(int id) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_franchise_by_id");
            Dao<Franchise, Long> dao = this.getDao(Franchise.class);
            if(!pqFranchise.containsKey(query)) {
                QueryBuilder<Franchise, Long> qb = dao.queryBuilder();
                qb.where().like("gb_id", new SelectArg());
                pqFranchise.put(query, qb.prepare());
            }
            PreparedQuery<Franchise> preparedQuery = pqFranchise.get(query);
            preparedQuery.setArgumentHolderValue(0, id);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getFranchiseByIgdbId IGDB franchiseId: %d", id));
        }
    }

    // Name match through LIKE, so case is ignored for ASCII and % and _ act as wildcards; the
    // query is cached in pqFranchise. A null name returns null at once.
    public Franchise getFranchiseByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_franchise_by_names");
            Dao<Franchise, Long> dao = this.getDao(Franchise.class);
            if(!pqFranchise.containsKey(query)) {
                QueryBuilder<Franchise, Long> qb = dao.queryBuilder();
                qb.where().like("name", new SelectArg());
                pqFranchise.put(query, qb.prepare());
            }
            PreparedQuery<Franchise> preparedQuery = pqFranchise.get(query);
            preparedQuery.setArgumentHolderValue(0, name);
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getFranchiseByName name: %s", name));
        }
    }

    // Franchises linked through GameFranchise, sorted by name; an SQL error gives an empty
    // collection.
    public TrackableCollection<Franchise> getFranchisesByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GameFranchise.class, Franchise.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new TrackableCollection<>();
        }
    }

    // Exact name match over all games, owned and wishlist alike. Only the first hit is returned
    // when several games share a name.
    public Game getGameByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Game, Long> dao = this.getDao(Game.class);
            if(!pqCache.containsKey("pq_game_by_name")) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.where().eq("name", new SelectArg());
                pqCache.put("pq_game_by_name", qb.prepare());
            }
            PreparedQuery<Game> preparedQuery = pqCache.get("pq_game_by_name");
            preparedQuery.setArgumentHolderValue(0, name);
            return dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getGameByName name: %s", name));
        }
    }

    // Counts games for Owned or Wishlist by binding is_wishlist_item false or true into one cached
    // COUNT query. Returns -1 after an SQL error.
    public long getGameCountForOwnageState(OwnageState ownageState) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("get_game_count_for_ownage_state");
            Dao<Game, Long> dao = getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.setCountOf(true);
                qb.where()
                        .eq("is_wishlist_item", new SelectArg());
                pqCache.put(query, qb.prepare());
            }

            PreparedQuery<Game> preparedQuery = pqCache.get(query);
            switch (ownageState) {
                case Owned:
                    preparedQuery.setArgumentHolderValue(0, false);
                    break;
                case Wishlist:
                    preparedQuery.setArgumentHolderValue(0, true);
                    break;
            }

            return dao.countOf(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return -1;

        } finally {
            stopwatch.logTime(String.format("getGameCountForOwnageState OwnageState: %s", ownageState.toString()));
        }
    }

    // Light row for selection lists, holding the id from DataObject, the name and the platform
    // name. As a non-static inner class every instance needs an enclosing AppRepository, as in
    // getGameListForSelection.
    public class GameListForSelection extends DataObject {
        public String name;
        public String platform_text = null;
        private String cleaned = null;

        /**
         * Cleans the name with ImportHelper.cleanExtended once and keeps the result. An empty
         * result counts as not cached and is computed again on the next call.
         */
        public String getCleanedName() {
            if (App.h.isNullOrEmpty(cleaned)) {
                cleaned = ImportHelper.cleanExtended(name);
            }
            return cleaned;
        }
    }

    // DLC rows of one game, ordered by name through a cached query and wrapped for change
    // tracking. Unlike the link getters it returns null after an SQL error, not an empty
    // collection.
    public TrackableCollection<GameDLC> getGameDLCByGameId(int game_id) {
        Stopwatch stopwatch = new Stopwatch();
        Dao<GameDLC, Object> dao;
        try {
            String pqName = String.format("pq_dlc_by_game");
            dao = getDao(GameDLC.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<GameDLC, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("game_id", new SelectArg());
                queryBuilder.orderBy("name", true);
                pqCache.put(pqName, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pqName);
            pq.setArgumentHolderValue(0, game_id);
            return new TrackableCollection<>(dao.query(pq));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameDLCByGameId game_id: " + game_id);
        }
        return null;
    }

    // Share data for one game. A result with no row or more than one row gives null, and a game
    // dropped by the options also gives null.
    public CloudShareCollectionGame getGameDataToShare(CloudShareOptions opt,  int row_id) {
        CloudShareCollectionGame toReturn = null;
        List<CloudShareCollectionGame> result = getShareToCloud(opt, row_id);
        if (result != null && result.size() == 1) {
            toReturn = result.get(0);
        }
        return toReturn;
    }

    // Distinct non-empty edition names of owned or wishlist games, sorted by edition; NULL and
    // empty editions are skipped. After an SQL error it returns whatever was collected before the
    // error.
    public List<String> getGameEditions(boolean is_wishlist_item) {
        List<String> result = new ArrayList<>();
        Stopwatch stopwatch = new Stopwatch();
        String sql = "SELECT DISTINCT edition FROM Game WHERE is_wishlist_item = " + (is_wishlist_item ? "1" : "0") + " ORDER BY edition";
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            for (String[] resultArray : rawResults) {
                if (resultArray.length == 0) { continue; }
                String edition = resultArray[0] == null ? null : resultArray[0].toString();
                if (!App.h.isNullOrEmpty(edition)) {
                    if (!result.contains(edition)) {
                        result.add(edition);
                    }
                }
            }
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameEditions, SQL: " + sql);
        }
        return result;
    }

    // Counts saved game filters for the given wishlist flag, with type fixed to 1 inside the
    // cached query. Returns 0 after an SQL error.
    public long getGameFilterCount(boolean is_wishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            int type = 1; /* Only Games */
            Dao<FilteredView, Object> dao = getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_game_filter_count")) {
                QueryBuilder<FilteredView, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.setCountOf(true);
                pqCache.put("pq_game_filter_count", queryBuilder.where().eq("is_wishlist", new SelectArg())
                        .and().eq("type", type).prepare());
            }
            PreparedQuery pq = pqCache.get("pq_game_filter_count");
            pq.setArgumentHolderValue(0, is_wishlist);
            return dao.countOf(pq);
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameFilterCount is_wishlist: " + is_wishlist);
        }
        return 0;
    }

    // First game filter of type 1 with this exact name and wishlist flag, or null for none and on
    // error. Argument 0 is the name and 1 the flag, in the order the SelectArgs were added.
    public FilteredView getGameFilterWithName(String name, boolean isWishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<FilteredView, Object> dao = getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_game_filter_by_name")) {
                QueryBuilder<FilteredView, Object> queryBuilder = dao.queryBuilder();
                pqCache.put("pq_game_filter_by_name", queryBuilder.where().eq("name", new SelectArg())
                        .and().eq("is_wishlist", new SelectArg()).and().eq("type", 1).prepare());
            }
            PreparedQuery pq = pqCache.get("pq_game_filter_by_name");
            pq.setArgumentHolderValue(0, name);
            pq.setArgumentHolderValue(1, isWishlist);
            return dao.queryForFirst(pq);
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameFilterWithName name: " + name);
        }
        return null;
    }

    // Game ids linked to any of ids in a link table, built as raw SQL from the given table and
    // column names. For example GameGenre and genre_id give SELECT game_id FROM GameGenre WHERE
    // genre_id IN with the joined ids. A game linked to two of the ids appears twice in the
    // result. Any exception gives an empty list.
    public List<Integer> getGameIdsForJoin(List<Integer> ids, String join_table, String id_column_name) {
        String query = " SELECT game_id " +
                String.format(" FROM %s", join_table) +
                String.format(" WHERE %s IN (%s)", id_column_name, App.h.join(ids, ","));

        try {
            List<Integer> id_list = new ArrayList<>();
            Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    id_list.add(cursor.getInt(0));
                } while(cursor.moveToNext());
            }
            return id_list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // Ids of games whose platform_id is in platform_ids. Any exception gives an empty list.
    public List<Integer> getGameIdsForPlatformIds(List<Integer> platform_ids) {
        String query = String.format("SELECT id FROM Game WHERE %s IN (%s)", "platform_id", App.h.join(platform_ids, ","));

        try {
            List<Integer> id_list = new ArrayList<>();
            Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    id_list.add(cursor.getInt(0));
                } while(cursor.moveToNext());
            }
            return id_list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // Import rows of one game through a cached query, wrapped for change tracking; null after an
    // SQL error.
    public TrackableCollection<GameImport> getGameImportByGameId(int gameId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqName = String.format("pq_import_by_game");
            Dao<GameImport, Object> dao = getDao(GameImport.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<GameImport, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("game_id", new SelectArg());
                pqCache.put(pqName, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pqName);
            pq.setArgumentHolderValue(0, gameId);
            return new TrackableCollection<>(dao.query(pq));
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameImportByGameId game_id: " + gameId);
        }
        return null;
    }

    // First import row matching an import type and an import id, both bound into a cached query.
    // Returns null for none or on error.
    public GameImport getGameImportByImportTypeAndImportId(String type, String ids) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameImport, Object> dao = getDao(GameImport.class);
            if (!pqCache.containsKey("pq_import_by_type_and_id")) {
                QueryBuilder<GameImport, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("import_type", new SelectArg()).and().eq("import_id", new SelectArg());
                pqCache.put("pq_import_by_type_and_id", queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get("pq_import_by_type_and_id");
            pq.setArgumentHolderValue(0, type);
            pq.setArgumentHolderValue(1, ids);
            return dao.queryForFirst(pq);
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameImportByImportTypeAndImportId importType: " + type + ", importId: " + ids);
        }
        return null;
    }

    // Owned games with their platform name for selection lists, ordered by name. The LEFT JOIN
    // keeps games without a platform, whose platform_text is then null. Errors from the query are
    // not caught.
    public List<GameListForSelection> getGameListForSelection(){
        List<GameListForSelection> games = new ArrayList<>();
        Stopwatch stopwatch = new Stopwatch();
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery("SELECT g.id, g.name, p.name FROM Game g LEFT JOIN Platform p ON g.platform_id = p.id WHERE g.is_wishlist_item = 0 ORDER BY g.name", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GameListForSelection g = new GameListForSelection();
                    g.id = cursor.getInt(0);
                    g.name = cursor.getString(1);
                    g.platform_text = cursor.getString(2);
                    games.add(g);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("App.db.getGameListForSelection");
        }
        return games;
    }

    // MOD rows of one game ordered by name, wrapped for change tracking; null after an SQL error.
    public TrackableCollection<GameMOD> getGameMODByGameId(int game_id) {
        Stopwatch stopwatch = new Stopwatch();
        Dao<GameMOD, Object> dao;
        try {
            String pqName = String.format("pq_mod_by_game");
            dao = getDao(GameMOD.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<GameMOD, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("game_id", new SelectArg());
                queryBuilder.orderBy("name", true);
                pqCache.put(pqName, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pqName);
            pq.setArgumentHolderValue(0, game_id);
            return new TrackableCollection<>(dao.query(pq));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameMODByGameId game_id: " + game_id);
        }
        return null;
    }

    // Fills GameStatistics from three asset queries run one after another: totals from
    // statistics_games.sql, then counts per platform and per genre. Each query closes the shared
    // cursor variable in its own finally, and prepare runs on the result after all three. Errors
    // are not caught.
    public GameStatistics getGameStatistics() {
        Stopwatch stopwatch = new Stopwatch();
        GameStatistics result = new GameStatistics();
        Cursor cursor = null;

        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_games.sql"), null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column order is fixed by the template: game count, wishlist count, total cost,
                // DLC count, MOD count, total sell price.
                result.numberOfGames = cursor.getInt(0);
                result.numberOfGamesOnWishlist = cursor.getInt(1);
                result.totalCost = cursor.getFloat(2);
                result.numberOfDLC = cursor.getInt(3);
                result.numberOfMods = cursor.getInt(4);
                result.totalSellPrice = cursor.getFloat(5);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("getGameStatistics, statistics_games.sql");
        }

        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_games_count_per_platform.sql"), null);
            result.countPerPlatform = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Columns 0, 1 and 2 are passed in that order as an int, a string and an int
                    // to the CountByPlatform constructor; the genre query below uses the same
                    // layout.
                    result.countPerPlatform.add(new CountByPlatform(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("getGameStatistics, statistics_games_count_per_platform.sql");
        }

        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_games_count_per_genre.sql"), null);
            result.countPerGenre = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.countPerGenre.add(new CountByGenre(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("getGameStatistics, statistics_games_count_per_genre.sql");
        }

        result.prepare();
        return result;
    }

    // Games with a given gb_id in the owned or the wishlist part, both values bound into a cached
    // query; null after an SQL error.
    public List<Game> getGamesByGiantBombId(Long gb_id, boolean inWishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            if (!pqCache.containsKey("pq_games_by_gb_id")) {
                QueryBuilder<Game, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("gb_id", new SelectArg()).and().eq("is_wishlist_item", new SelectArg());
                pqCache.put("pq_games_by_gb_id", queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get("pq_games_by_gb_id");
            pq.setArgumentHolderValue(0, gb_id);
            pq.setArgumentHolderValue(1, inWishlist);
            return dao.query(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGamesByGiantBombId gb_id: " + gb_id + ", isWishlistItem: " + inWishlist);
        }
        return null;
    }

    // Game loans of one friend that are still open, meaning end_of_loan is NULL. The query is
    // built fresh on each call and wrapped for change tracking; null after an SQL error.
    public TrackableCollection<GameLoan> getGamesCurrentlyLoanedByFriend(int friend_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameLoan, Object> dao = getDao(GameLoan.class);
            QueryBuilder<GameLoan, Object> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("friend_id", friend_id).and().isNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGamesCurrentlyLoanedByFriend");
        }
        return null;
    }

    // Closed game loans of one friend, those with end_of_loan set; null after an SQL error.
    public TrackableCollection<GameLoan> getGamesPreviouslyLoanedByFriend(int friend_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameLoan, Object> dao = getDao(GameLoan.class);
            QueryBuilder<GameLoan, Object> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("friend_id", friend_id).and().isNotNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGamesPreviouslyLoanedByFriend");
        }
        return null;
    }

    // Genre whose igdb_id matches through a cached LIKE query; null for no match or on error.
    public Genre getGenreByIgdbId(int genre_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqName = String.format("pq_genre_by_id");
            Dao<Genre, Object> dao = getDao(Genre.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<Genre, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().like("igdb_id", new SelectArg());
                pqCache.put(pqName, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pqName);
            pq.setArgumentHolderValue(0, genre_id);
            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGenreByIgdbId IGDB genreId: " + genre_id);
        }
        return null;
    }

    // Genre by name with LIKE, case-insensitive for ASCII and with % and _ as wildcards. A null
    // name returns null without a query.
    public Genre getGenreByName(String name) {
        if (name == null) {
            return null;
        }
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pq_name = String.format("pq_genre_by_names");
            Dao<Genre, Object> dao = getDao(Genre.class);
            if (!pqCache.containsKey(pq_name)) {
                QueryBuilder<Genre, Object> queryBuilder = dao.queryBuilder();
                queryBuilder .where().like("name", new SelectArg());
                pqCache.put(pq_name, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pq_name);
            pq.setArgumentHolderValue(0, name);
            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGenreByName name: " + name);
        }
        return null;
    }

    // Genres linked through GameGenre, ordered by name; an empty collection after an SQL error.
    public TrackableCollection<Genre> getGenresByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GameGenre.class, Genre.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new TrackableCollection<>();
    }

    // Collects id pairs for owned or wishlist games that have a platform. Each row can add two
    // pairs to the same list, first the game and platform gb_id, then the game and platform
    // tgdb_id. A pair is added only when both numbers are above 0. A row whose game gb_id is NULL
    // is skipped whole, tgdb pair included. Example: the row 12, 34, a name, 0, 5 adds only the
    // pair 12 and 34.
    public List<GamePlatformGbIds> getGiantBombGameAndPlatformIds(OwnageState type) {
        List<GamePlatformGbIds> result = new ArrayList<>();
        Stopwatch stopwatch = new Stopwatch();
        String sql;
        if (type == OwnageState.Wishlist)
        {
            sql = " SELECT g.gb_id, p.gb_id, g.name, g.tgdb_id, p.tgdb_id FROM Game g LEFT JOIN Platform p ON g.platform_id = p.id " + "WHERE g.platform_id > 0 AND g.platform_id is not null AND g.is_wishlist_item = 1";
        }
        else
        {
            sql = " SELECT g.gb_id, p.gb_id, g.name, g.tgdb_id, p.tgdb_id FROM Game g LEFT JOIN Platform p ON g.platform_id = p.id " + "WHERE g.platform_id > 0 AND g.platform_id is not null AND g.is_wishlist_item = 0";
        }
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            for (String[] resultArray : rawResults) {
                String nextResult = resultArray[0];
                if (nextResult != null) {
                    long gameId = nextResult != null ? Long.parseLong(nextResult) : 0;

                    nextResult = resultArray[1];
                    long platformId = nextResult != null ? Long.parseLong(nextResult) : 0;

                    nextResult = resultArray[2];

                    if (gameId > 0 && platformId > 0) {
                        result.add(new GamePlatformGbIds(gameId, platformId));
                    }

                    nextResult = resultArray[3];
                    // The tgdb values are parsed with Integer.parseInt and widened to long, while
                    // the gb values use Long.parseLong.
                    gameId = nextResult != null ? Integer.parseInt(nextResult) : 0;

                    nextResult = resultArray[4];
                    platformId = nextResult != null ? Integer.parseInt(nextResult) : 0;

                    if (gameId > 0 && platformId > 0) {
                        result.add(new GamePlatformGbIds(gameId, platformId));
                    }
                }
            }
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGiantBombGameIds, SQL: " + sql);
        }
        return result;
    }

    // Distinct positive gb_id values of owned or wishlist games. The SQL already keeps only values
    // above 0, so the Java checks only guard against NULL and repeated values.
    public HashSet<Long> getGiantBombGameIds(OwnageState type) {
        HashSet<Long> result = new HashSet<>();
        Stopwatch stopwatch = new Stopwatch();
        String sql = "SELECT gb_id FROM Game WHERE gb_id > 0 AND is_wishlist_item = " + (type == OwnageState.Wishlist ? "1" : "0");
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            for (String[] resultArray : rawResults) {
                String nextResult = resultArray[0];
                if (nextResult == null) { continue; }

                Long gbId = Long.parseLong(nextResult);
                if (gbId > 0) {
                    if (!result.contains(gbId)) {
                        result.add(gbId);
                    }
                }
            }
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGiantBombGameIds, SQL: " + sql);
        }
        return result;
    }

    // Reads hardware counters from the first row of statistics_hardware.sql: distinct hardware,
    // wishlist count, total cost, physical items and total sell price in columns 0 to 4. Without a
    // row the defaults stay, and errors are not caught.
    public HardwareStatistics getHardwareStatistics() {
        Stopwatch sw = new Stopwatch();

        HardwareStatistics stat = new HardwareStatistics();
        Cursor c = null;
        try {
            c = db.getReadableDatabase().rawQuery(getSql("statistics_hardware.sql"), null);
            if (c != null && c.moveToFirst()) {
                stat.numberOfDifferentHardware = c.getInt(0);
                stat.numberOfDifferentHardwareOnWishlist = c.getInt(1);
                stat.totalCost = c.getFloat(2);
                stat.numberOfPhysicalItems = c.getInt(3);
                stat.totalSellPrice = c.getFloat(4);
            }
        } finally {
            if (c != null)
                c.close();
            sw.logTime("getHardwareStatistics");
        }
        return stat;
    }

    // Items of one hardware entry, ordered by serial number through a cached query; null after an
    // SQL error.
    public List<HardwareItem> getHardwareItemsByHardwareId(int hardwareId) {
        Stopwatch sw = new Stopwatch();

        try {
            String cacheKey = String.format("pq_hwi_by_hw");

            Dao<HardwareItem, Integer> dao = (Dao<HardwareItem, Integer>) getDao(HardwareItem.class);
            if (!pqCache.containsKey(cacheKey)) {
                QueryBuilder<HardwareItem, Integer> queryBuilder = dao.queryBuilder();
                Where wh = queryBuilder.where();
                wh.eq("hardware_id", new SelectArg());
                queryBuilder.orderBy("serial_number", true);
                pqCache.put(cacheKey, queryBuilder.prepare());
            }
            PreparedQuery<HardwareItem> pq = pqCache.get(cacheKey);
            pq.setArgumentHolderValue(0, hardwareId);

            return dao.query(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareItemsByHardwareId hardware_id: " + hardwareId);
        }
        return null;
    }

    // First hardware filter with this exact name and wishlist flag, or null for none and on error.
    // The name is bound first and the flag second, in the order the SelectArgs were added.
    public FilteredView getHardwareFilterWithName(String name, boolean isWishlist) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<FilteredView, Integer> dao = (Dao<FilteredView, Integer>) getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_hardware_filter_by_name")) {
                QueryBuilder<FilteredView, Integer> queryBuilder = dao.queryBuilder();
                Where wh = queryBuilder.where();
                wh.eq("name", new SelectArg());
                wh.and();
                // The type value is fixed inside the cached query; name and is_wishlist are bound.
                wh.eq("type", 2);
                wh.and();
                wh.eq("is_wishlist", new SelectArg());

                pqCache.put("pq_hardware_filter_by_name", wh.prepare());
            }
            PreparedQuery<FilteredView> pq = pqCache.get("pq_hardware_filter_by_name");
            pq.setArgumentHolderValue(0, name);
            pq.setArgumentHolderValue(1, isWishlist);

            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareFilterWithName name: " + name);
        }
        return null;
    }

    // Counts saved hardware filters of type 2 for one wishlist flag; 0 after an SQL error.
    public long getHardwareFilterCount(boolean wishlist) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<FilteredView, Integer> dao = (Dao<FilteredView, Integer>) getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_hardware_filter_count")) {
                QueryBuilder<FilteredView, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.setCountOf(true);
                Where wh = queryBuilder.where();
                wh.eq("is_wishlist", new SelectArg());
                wh.and();
                wh.eq("type", 2);

                pqCache.put("pq_hardware_filter_count", wh.prepare());
            }
            PreparedQuery<FilteredView> pq = pqCache.get("pq_hardware_filter_count");
            pq.setArgumentHolderValue(0, wishlist);

            return dao.countOf(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareFilterCount is_wishlist: " + wishlist);
        }
        return 0;
    }

    // Open hardware loans of one friend, with end_of_loan NULL. The Where calls are made one by
    // one, eq, and, isNull, and ORMLite joins them in that order. Returns null after an SQL error.
    public TrackableCollection<HardwareLoan> getHardwareCurrentlyLoanedByFriend(int friendId) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<HardwareLoan, Integer> dao = (Dao<HardwareLoan, Integer>) getDao(HardwareLoan.class);
            QueryBuilder<HardwareLoan, Integer> queryBuilder = dao.queryBuilder();
            Where<HardwareLoan, Integer> wh = queryBuilder.where();
            wh.eq("friend_id", friendId);
            wh.and();
            wh.isNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareCurrentlyLoanedByFriend");
        }
        return null;
    }

    // Closed hardware loans of one friend, with end_of_loan set; null after an SQL error.
    public TrackableCollection<HardwareLoan> getHardwarePreviouslyLoanedByFriend(int friendId) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<HardwareLoan, Integer> dao = (Dao<HardwareLoan, Integer>) getDao(HardwareLoan.class);
            QueryBuilder<HardwareLoan, Integer> queryBuilder = dao.queryBuilder();
            Where<HardwareLoan, Integer> wh = queryBuilder.where();
            wh.eq("friend_id", friendId);
            wh.and();
            wh.isNotNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwarePreviouslyLoanedByFriend");
        }
        return null;
    }

    // Label by its exact code through a cached query; null for none or on error.
    public Label getLabelByCode(String code) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<Label, Integer> dao = (Dao<Label, Integer>) getDao(Label.class);
            if (!pqCache.containsKey("pq_label_by_code")) {
                QueryBuilder<Label, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("code", new SelectArg());
                pqCache.put("pq_label_by_code", queryBuilder.prepare());
            }
            PreparedQuery<Label> pq = pqCache.get("pq_label_by_code");
            pq.setArgumentHolderValue(0, code);

            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getLabelByCode code: " + code);
        }
        return null;
    }

    // Label by exact name through a cached query; a null name returns null before querying.
    public Label getLabelByName(String name) {
        if (name == null)
            return null;
        Stopwatch sw = new Stopwatch();

        try {
            Dao<Label, Integer> dao = (Dao<Label, Integer>) getDao(Label.class);
            if (!pqCache.containsKey("pq_label_by_name")) {
                QueryBuilder<Label, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("name", new SelectArg());
                pqCache.put("pq_label_by_name", queryBuilder.prepare());
            }
            PreparedQuery<Label> pq = pqCache.get("pq_label_by_name");
            pq.setArgumentHolderValue(0, name);

            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getLabelByName name: " + name);
        }
        return null;
    }

    // Labels linked to a game through GameLabel, sorted by name; an empty collection after an
    // error.
    public TrackableCollection<Label> getLabelsByGameId(int game_id) {
        try {
            List<Label> labels = getGameLinkByGameId(GameLabel.class, Label.class, game_id);
            return new TrackableCollection<>(labels);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new TrackableCollection<>();
    }

    // Labels linked to a hardware entry through HardwareLabel, sorted by name; an empty collection
    // after an error.
    public TrackableCollection<Label> getLabelsByHardwareId(int hardwareId) {
        try {
            List<Label> labels = getHardwareLinkByHardwareId(HardwareLabel.class, Label.class, hardwareId);
            return new TrackableCollection<>(labels);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new TrackableCollection<>();
    }

    // Labels not hidden on at least one of the two game lists, owned or wishlist, sorted by name.
    // A label with both flags NULL matches neither comparison and is left out. An SQL error gives
    // an empty list.
    public List<Label> getLabelsForGamesSortedByName() {
        try {
            Dao<Label, Integer> dao = (Dao<Label, Integer>) getDao(Label.class);

            QueryBuilder<Label, Integer> qb = dao.queryBuilder();
            Where wh = qb.where();
            wh.eq("hide_on_game", false);
            wh.or();
            wh.eq("hide_on_game_wishlist", false);
            qb.orderBy("name", true);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new ArrayList<>();
    }

    // Reads link rows for many games at once, deriving table and column names from the class.
    // Genre gives SELECT id, genre_id, game_id FROM GameGenre WHERE game_id IN with the joined
    // ids. Each row becomes a Link of link id, item id and game id. The class needs a matching
    // Game table and id column, otherwise rawQuery throws, since errors are not caught here.
    public <T extends DataObject> Links getLinksByGameIds(Class clazz, List<Integer> game_ids) {
        Links l = new Links();
        String sql = String.format("SELECT id, %s_id, game_id FROM Game%s WHERE game_id IN (%s)", clazz.getSimpleName().toLowerCase(), clazz.getSimpleName(), App.h.join(game_ids));

        Cursor c = null;
        try {
            c = db.getReadableDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    com.cylavio.world._common.Objects.Link link = new com.cylavio.world._common.Objects.Link(c.getInt(0), c.getInt(1), c.getInt(2));
                    l.add(link);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null)
                c.close();
        }
        return l;
    }
    // Hardware version of getLinksByGameIds. Label gives HardwareLabel with label_id and
    // hardware_id, and each row becomes a Link of link id, item id and hardware id.
    public <T extends DataObject> Links getLinksByHardwareIds(Class clazz, List<Integer> hardwareIds) {
        Links l = new Links();
        String sql = String.format("SELECT id, %s_id, hardware_id FROM Hardware%s WHERE hardware_id IN (%s)",  clazz.getSimpleName().toLowerCase(), clazz.getSimpleName(), App.h.join(hardwareIds));
        Cursor c = null;
        try {
            c = db.getReadableDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    com.cylavio.world._common.Objects.Link link = new com.cylavio.world._common.Objects.Link(c.getInt(0), c.getInt(1), c.getInt(2));
                    l.add(link);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null)
                c.close();
        }
        return l;
    }

    // All brands: the empty id list turns into the always-true condition 0 = 0.
    public List<BrandListViewObject> getListBrands() {
        return getListBrands(new ArrayList<>());
    }

    // Fills the brand template with either 0 = 0 or id IN with the joined brandIds, then maps each
    // row with the BrandListViewObject cursor constructor. loadSql must have run, since the
    // template is read from sql_list_get_brands.
    public List<BrandListViewObject> getListBrands(List<Integer> brandIds) {
        return getListItems(String.format(sql_list_get_brands, brandIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(brandIds))), "Brand", new OnGetItemsForListAction<BrandListViewObject>() {
            @Override
            public BrandListViewObject create(Cursor cursor) {
                return new BrandListViewObject(cursor);
            }
        });
    }

    // Loads one developer row through the list query and returns null when the id matches nothing.
    // refresh uses it to update a list-view object in place.
    public DeveloperListViewObject getListDeveloper(int developerId) {
        List<DeveloperListViewObject> list = getListDevelopers(new ArrayList<Integer>() {{
            add(developerId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<DeveloperListViewObject> getListDevelopers() {
        return getListDevelopers(new ArrayList<>());
    }

    // Developer list rows for the ids, or all developers for an empty list. The single-id and
    // full-list overloads both end here.
    public List<DeveloperListViewObject> getListDevelopers(List<Integer> developerIds) {
        return getListItems(String.format(sql_list_get_developers, developerIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(developerIds))), "Developer", new OnGetItemsForListAction<DeveloperListViewObject>() {
            @Override
            public DeveloperListViewObject create(Cursor cursor) {
                return new DeveloperListViewObject(cursor);
            }
        });
    }

    // One franchise list row, or null when the id matches nothing; used by refresh.
    public FranchiseListViewObject getListFranchise(int franchiseId) {
        List<FranchiseListViewObject> list = getListFranchises(new ArrayList<Integer>() {{
            add(franchiseId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<FranchiseListViewObject> getListFranchises() {
        return getListFranchises(new ArrayList<>());
    }

    // Franchise list rows for the given ids, or all franchises for an empty list.
    public List<FranchiseListViewObject> getListFranchises(List<Integer> franchiseIds) {
        return getListItems(String.format(sql_list_get_franchises, franchiseIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(franchiseIds))), "Franchise", new OnGetItemsForListAction<FranchiseListViewObject>() {
            @Override
            public FranchiseListViewObject create(Cursor cursor) {
                return new FranchiseListViewObject(cursor);
            }
        });
    }

    // One friend list row, or null when the id matches nothing; used by refresh.
    public FriendListViewObject getListFriend(int friendId) {
        List<FriendListViewObject> list = getListFriends(new ArrayList<Integer>() {{
            add(friendId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<FriendListViewObject> getListFriends() {
        return getListFriends(new ArrayList<>());
    }

    // Friend list rows for the given ids, or all friends for an empty list.
    public List<FriendListViewObject> getListFriends(List<Integer> friendIds) {
        return getListItems(String.format(sql_list_get_friends, friendIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(friendIds))), "Friend", new OnGetItemsForListAction<FriendListViewObject>() {
            @Override
            public FriendListViewObject create(Cursor cursor) {
                return new FriendListViewObject(cursor);
            }
        });
    }

    // Game list for a view, without any extra restriction to chosen game ids.
    public List<GameListViewObject> getListGames(GameView gv) {
        return getListGames(gv, new ArrayList<>());
    }

    // Collects the non-empty image_url_small values of seven tables, then the small image of every
    // AmiiboData and SkylanderData character. Duplicates are kept, and the bundled values are
    // added without an empty check. Exceptions are not caught, and the timing line is logged in
    // finally.
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();

        Stopwatch sw = new Stopwatch();

        // The local list named sql hides the sql cache field inside this method.
        List<String> sql = new ArrayList<String>() {{
            add(String.format("SELECT %s FROM Game", "image_url_small"));
            add(String.format("SELECT %s FROM Hardware", "image_url_small"));
            add(String.format("SELECT %s FROM Platform", "image_url_small"));
            add(String.format("SELECT %s FROM Developer", "image_url_small"));
            add(String.format("SELECT %s FROM Franchise", "image_url_small"));
            add(String.format("SELECT %s FROM Genre", "image_url_small"));
            add(String.format("SELECT %s FROM Publisher", "image_url_small"));
        }};

        try {
            for (String sqlStatement : sql) {
                Cursor c = db.getReadableDatabase().rawQuery(sqlStatement, null);
                String imageUrl;
                if (c != null && c.moveToFirst()) {
                    do {
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            imageUrl = c.getString(i);
                            if (!App.h.isNullOrEmpty(imageUrl))
                                imageUrls.add(imageUrl);
                        }
                    } while (c.moveToNext());
                }
            }
            for (AmiiboCharacter character : AmiiboData.getInstance().characters) {
                imageUrls.add(character.imageUrlSmall);
            }

            for (SkylanderCharacter character : SkylanderData.getInstance().characters) {
                imageUrls.add(character.image_small);
            }

        } finally {
            sw.logTime("getImageUrls");
        }

        return imageUrls;
    }

    // Distinct positive gb_id values of all platforms, used by games or not; NULL rows are
    // skipped.
    public HashSet<Long> getGiantBombPlatformIds() {
        HashSet<Long> gbIds = new HashSet<>();

        Stopwatch sw = new Stopwatch();
        try {
            String sql = "SELECT gb_id FROM Platform";
            GenericRawResults<String[]> results = ((Dao<Platform, Integer>) getDao(Platform.class)).queryRaw(sql);
            for (String[] result : results) {
                String gb_id = result[0];
                if (gb_id == null)
                    continue;

                long gb_id_int = Long.parseLong(gb_id);
                if (gb_id_int > 0 && !gbIds.contains(gb_id_int))
                    gbIds.add(gb_id_int);
            }

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getGiantBombPlatformIds, SQL: " + "SELECT gb_id FROM Platform");
        }

        return gbIds;
    }

    // Distinct positive igdb_id values of owned or wishlist games, parsed as int.
    public HashSet<Integer> getInternetGamesDBGameIds(OwnageState ownageState) {
        HashSet<Integer> igdbIds = new HashSet<>();

        Stopwatch sw = new Stopwatch();
        String sql = "SELECT igdb_id FROM Game WHERE igdb_id > 0 AND is_wishlist_item = ".concat(ownageState == OwnageState.Wishlist ? "1" : "0");
        try {

            GenericRawResults<String[]> results = ((Dao<Game, Integer>) getDao(Game.class)).queryRaw(sql);
            for (String[] result : results) {
                String igdb_id = result[0];
                if (igdb_id == null)
                    continue;

                int igdb_id_int = Integer.parseInt(igdb_id);
                if (igdb_id_int > 0 && !igdbIds.contains(igdb_id_int))
                    igdbIds.add(igdb_id_int);
            }

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getInternetGamesDBGameIds, SQL: " + sql);
        }

        return igdbIds;
    }

    // Counts hardware rows for Owned or Wishlist through one cached COUNT query; the result stays
    // -1 after an SQL error.
    public long getHardwareCountForOwnageState(OwnageState ownageState) {

        Stopwatch sw = new Stopwatch();
        long count = -1;
        try {
            String cacheKey = String.format("get_hardware_count_for_ownage_state");
            Dao<Hardware, Integer> dao = (Dao<Hardware, Integer>) getDao(Hardware.class);

            if (!pqCache.containsKey(cacheKey)) {
                QueryBuilder<Hardware, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.setCountOf(true);

                Where wh = queryBuilder.where();
                wh.eq("is_wishlist_item", new SelectArg());

                pqCache.put(cacheKey, queryBuilder.prepare());
            }

            PreparedQuery<Hardware> pq = pqCache.get(cacheKey);

            // Owned binds false and Wishlist binds true to is_wishlist_item.
            switch (ownageState) {
                case Owned:
                    pq.setArgumentHolderValue(0, false);
                    break;
                case Wishlist:
                    pq.setArgumentHolderValue(0, true);
                    break;
                default:
                    break;
            }

            count = dao.countOf(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareCountForOwnageState OwnageState: " + ownageState.toString());
        }

        return count;
    }

    // Distinct non-empty import ids, for one import_type when storeType is given or across all
    // types when it is null. The type is passed as a raw-query argument for the ? placeholder, not
    // pasted into the SQL text.
    public HashSet<String> getImportIdsFromGames(String storeType) {
        HashSet<String> ids = new HashSet<>();
        String sql;
        if (storeType != null)
            sql = "SELECT DISTINCT import_id FROM GameImport WHERE import_type = ?";
        else
            sql = "SELECT DISTINCT import_id FROM GameImport";

        Stopwatch sw = new Stopwatch();
        try {
            GenericRawResults<String[]> results = storeType != null ? ((Dao<GameImport, Integer>) getDao(GameImport.class)).queryRaw(sql, storeType) : ((Dao<GameImport, Integer>) getDao(GameImport.class)).queryRaw(sql);
            for (String[] result : results) {
                if (result.length == 0)
                    continue;

                String id = result[0];
                if (id == null)
                    continue;

                String idStr = id.toString();
                if (App.h.isNullOrEmpty(idStr))
                    continue;

                if (!ids.contains(idStr))
                    ids.add(idStr);
            }
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getImportIdsFromGames, SQL: " + sql);
        }

        return ids;
    }

    /**
     * Builds the game list query from the view's grouping, filters and sort order
     * and loads the matching games.
     */
    public List<GameListViewObject> getListGames(GameView nl, List<Integer> extraGameClause)
    {
        String sql = "";
        // ListBig uses its own template and every other viewAs value uses list_get_games.sql. Both
        // come through getSql, so the replace calls below work on copies and the cached text is
        // left unchanged.
        switch (nl.viewAs)
        {
            case ListBig: sql = getSql("list_get_games_big.sql"); break;
            default: sql = getSql("list_get_games.sql"); break;
        }
        
        // Table specific select statements
        String developerSelect = "''";
        String franchiseSelect = "''";
        String genreSelect = "''";
        String publisherSelect = "''";
        // Only the grouped-by column gets a real subquery; the other three stay the SQL literal ''
        // so the template's select columns always exist. The subquery joins id and name with :::
        // and entries with ###, so two genres give text like 3:::Action###7:::Puzzle in that
        // column.
        switch (nl.groupBy)
        {
            case developer:
                developerSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT d.id || ':::' " +
                        "|| d.name as 'n' FROM Developer d INNER JOIN GameDeveloper gd ON d.id " +
                        "= gd.developer_id AND gd.game_id = g.id ))";
                break;
            case franchise:
                franchiseSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT f.id || ':::' " +
                        "|| f.name as 'n' FROM Franchise f INNER JOIN GameFranchise gf ON f.id " +
                        "= gf.franchise_id AND gf.game_id = g.id ))";
                break;
            case genre:
                genreSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT ge.id || ':::' || " +
                        "ge.name as 'n' FROM Genre ge INNER JOIN GameGenre gg ON ge.id = " +
                        "gg.genre_id AND gg.game_id = g.id ))";
                break;
            case publisher:
                publisherSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT pu.id || ':::' || " +
                        "pu.name as 'n' FROM Publisher pu INNER JOIN GamePublisher gp ON pu.id = " +
                        "gp.publisher_id AND gp.game_id = g.id ))";
                break;
        }
        // The placeholders are swapped in before String.format runs, and the inserted subqueries
        // contain no % sign, so they cannot disturb the format step.
        sql = sql.replace("[[DEVELOPER_SELECT]]", developerSelect);
        sql = sql.replace("[[FRANCHISE_SELECT]]", franchiseSelect);
        sql = sql.replace("[[GENRE_SELECT]]", genreSelect);
        sql = sql.replace("[[PUBLISHER_SELECT]]", publisherSelect);

        // Include filters become INNER JOINs, so a game appears only if it has at least one link
        // among the selected ids of every filter in use.
        StringBuilder joins = new StringBuilder();
        if (nl.gameFilter.developers.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameDeveloper gd ON g.id = gd.game_id AND gd.developer_id IN (%s)", App.h.joinIds(nl.gameFilter.developers)));
        }
        if (nl.gameFilter.franchises.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameFranchise gf ON g.id = gf.game_id AND gf.franchise_id IN (%s)", App.h.joinIds(nl.gameFilter.franchises)));
        }
        if (nl.gameFilter.genres.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameGenre gg ON g.id = gg.game_id AND gg.genre_id IN (%s)", App.h.joinIds(nl.gameFilter.genres)));
        }
        if (nl.gameFilter.labels.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameLabel gl ON g.id = gl.game_id AND gl.label_id IN (%s)", App.h.joinIds(nl.gameFilter.labels)));
        }
        if (nl.gameFilter.platforms.size() > 0)
        {
            // The platform filter joins Platform directly on Game.platform_id, since a game has
            // one platform rather than a link table.
            joins.append(String.format(" INNER JOIN Platform p ON g.platform_id = p.id AND p.id IN (%s)", App.h.joinIds(nl.gameFilter.platforms)));
        }
        if (nl.gameFilter.publishers.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GamePublisher gp ON g.id = gp.game_id AND gp.publisher_id IN (%s)", App.h.joinIds(nl.gameFilter.publishers)));
        }
        // Restricts the list to games with an open loan, that is a GameLoan row whose end_of_loan
        // is NULL.
        if(nl.misc_show_only_loaned_out)
        {
            joins.append(String.format(" INNER JOIN GameLoan glo ON glo.game_id = g.id AND glo.end_of_loan is null"));
        }

        // The WHERE text always starts with the wishlist flag, so each later filter can be
        // appended with a leading AND.
        StringBuilder where = new StringBuilder("g.is_wishlist_item = " + (nl.gameFilter.isWishlistItem ? "1" : "0"));
        // A non-empty extraGameClause adds g.id IN with those ids on top of all other filters.
        if (extraGameClause.size() > 0) {
            where.append(String.format(" AND g.id IN (%s)", App.h.join(extraGameClause)));
        }

        if (nl.gameFilter.regions.size() > 0)
        {
            where.append(String.format(" AND g.%s IN (%s)", "region_id", App.h.joinIds(nl.gameFilter.regions)));
        }

        // Difficulty id 0 stands for not set. Selecting 0 together with other ids gives the IN
        // list plus IS NULL or = 0; selecting only 0 gives just the not-set test. Example: ids 0,
        // 2 and 3 give (g.difficulty IN the three joined ids OR g.difficulty IS NULL OR
        // g.difficulty = 0), with the IN list built from the whole selection.
        if(nl.gameFilter.difficulties.size() > 0)
        {
            // Check if "none" has also been selected
            boolean has_NONE = false;
            List<Integer> ids_difficulties = new ArrayList<>();
            for(ListItem item : nl.gameFilter.difficulties)
            {
                if(item.id == 0)
                {
                    // 0 is unset
                    has_NONE = true;
                }
                else
                {
                    ids_difficulties.add(item.id);
                }
            }
            if(ids_difficulties.size() > 0)
            {
                if(has_NONE)
                {
                    where.append(String.format(" AND (g.%s IN (%s) OR g.%s IS NULL OR g.%s = 0)",
                            "difficulty", App.h.joinIds(nl.gameFilter.difficulties), "difficulty", "difficulty"));
                }
                else
                {
                    where.append(String.format(" AND g.%s IN (%s)", "difficulty", App.h.joinIds(nl.gameFilter.difficulties)));
                }
            }
            else
            {
                // Only unset
                where.append(String.format(" AND (g.%s IS NULL OR g.%s = 0)", "difficulty", "difficulty"));
            }
        }

        // Range pattern used for several numeric fields: a minimum gives >= min, no minimum gives
        // a has-value test, and a maximum adds <= max. For hltb_main_story with min 10 and max 20
        // the text is AND g.hltb_main_story >= 10 AND g.hltb_main_story <= 20. With only a max of
        // 20 it starts with AND (g.hltb_main_story > 0 AND g.hltb_main_story NOT NULL).
        if(nl.gameFilter.how_long_to_beat.hasValues()) {
            if(nl.gameFilter.how_long_to_beat.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "hltb_main_story", nl.gameFilter.how_long_to_beat.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 AND g.%s NOT NULL)",
                        "hltb_main_story", "hltb_main_story"));
            }
            if(nl.gameFilter.how_long_to_beat.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "hltb_main_story", nl.gameFilter.how_long_to_beat.getMaximum()));
            }
        }
        // Same range pattern applied to mc_score, then below to completed_count and user_rating.
        if(nl.gameFilter.metacritic.hasValues()) {
            if(nl.gameFilter.metacritic.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "mc_score", nl.gameFilter.metacritic.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "mc_score", "mc_score"));
            }
            if(nl.gameFilter.metacritic.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "mc_score", nl.gameFilter.metacritic.getMaximum()));
            }
        }
        if(nl.gameFilter.times_completed.hasValues()) {
            if(nl.gameFilter.times_completed.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "completed_count", nl.gameFilter.times_completed.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "completed_count", "completed_count"));
            }
            if(nl.gameFilter.times_completed.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "completed_count", nl.gameFilter.times_completed.getMaximum()));
            }
        }
        if(nl.gameFilter.user_rating.hasValues()) {
            if(nl.gameFilter.user_rating.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "user_rating", nl.gameFilter.user_rating.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "user_rating", "user_rating"));
            }
            if(nl.gameFilter.user_rating.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "user_rating", nl.gameFilter.user_rating.getMaximum()));
            }
        }
        // Date bounds are written as quoted yyyy-MM-dd strings and compared with the stored text;
        // with no minimum, only a non-NULL date is required.
        if(nl.gameFilter.release_date.hasValues()) {
            if(nl.gameFilter.release_date.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "release_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.release_date.getMinimum())));
            } else {
                where.append(String.format(" AND (g.%s NOT NULL)",
                        "release_date", "release_date"));
            }
            if(nl.gameFilter.release_date.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "release_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.release_date.getMaximum())));
            }
        }
        if(nl.gameFilter.purchased_date.hasValues()) {
            if(nl.gameFilter.purchased_date.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "purchased_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.purchased_date.getMinimum())));
            } else {
                where.append(String.format(" AND (g.%s NOT NULL)",
                        "purchased_date", "purchased_date"));
            }
            if(nl.gameFilter.purchased_date.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "purchased_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.purchased_date.getMaximum())));
            }
        }
        // Playtime bounds are quoted like strings, and SQLite applies the column's numeric
        // affinity to such a literal when comparing.
        if(nl.gameFilter.playtime.hasValues()) {
            if(nl.gameFilter.playtime.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "playtime", nl.gameFilter.playtime.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "playtime", "playtime"));
            }
            if(nl.gameFilter.playtime.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "playtime", nl.gameFilter.playtime.getMaximum()));
            }
        }

        // The entry - Regular edition - stands for games with no edition, NULL or empty. Other
        // names are escaped with DatabaseUtils.sqlEscapeString, which adds quotes and doubles
        // inner quotes, then combined into one IN list. With both kinds selected the clause
        // becomes (g.edition IN the quoted names OR g.edition IS NULL OR g.edition = '').
        if(nl.gameFilter.editions.size() > 0)
        {
            // Check if "- Regular edition -" has also been selected
            boolean has_REGULAR_EDITION = false;
            StringBuilder editions_ids = new StringBuilder();
            for(String edition : nl.gameFilter.editions)
            {
                if(App.h.isEqual(edition, "- Regular edition -"))
                {
                    has_REGULAR_EDITION = true;
                }
                else
                {
                    if(editions_ids.length() > 0)
                    {
                        editions_ids.append(",");
                    }
                    // Escaping keeps an edition name such as one containing an apostrophe from
                    // ending the SQL string early.
                    editions_ids.append(DatabaseUtils.sqlEscapeString(edition));
                }
            }
            if(editions_ids.length() > 0)
            {
                where.append(String.format(" AND (g.%s IN (%s)", "edition", editions_ids.toString()));
                if(has_REGULAR_EDITION)
                {
                    where.append(String.format(" OR g.%s IS NULL OR g.%s = ''", "edition", "edition"));
                }
                where.append(")");
            }
            else
            {
                // Only unset
                if(has_REGULAR_EDITION)
                {
                    where.append(String.format(" AND (g.%s IS NULL OR g.%s = '')", "edition", "edition"));
                }
            }
        }

        // player_info limits player counts. Without a type, a game matches if any of the thirteen
        // local, online and LAN modes fits, all ORed inside one pair of brackets; single player is
        // not among them. With a type, exactly one mode's condition is appended.
        // AppRepositoryHelper builds each condition from the has column, the min and max columns
        // and the requested range.
        if(nl.gameFilter.player_info != null && nl.gameFilter.player_info.hasValues())
        {
            int min = nl.gameFilter.player_info.getMinimum();
            int max = nl.gameFilter.player_info.getMaximum();

            GameFilter.PlayerInfoType type = nl.gameFilter.player_info.getType();
            if(type == null)
            {
                where.append(" AND (" + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_story_mode_has", "player_info_local_coop_story_mode_min", min, "player_info_local_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_alternating", "player_info_local_alternating_min", min, "player_info_local_alternating_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_non_story_mode_has", "player_info_local_coop_non_story_mode_min", min, "player_info_local_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_team_versus_mode_has", "player_info_local_team_versus_mode_min", min, "player_info_local_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_versus_mode_has", "player_info_local_versus_mode_min", min, "player_info_local_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_story_mode_has", "player_info_online_coop_story_mode_min", min, "player_info_online_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_non_story_mode_has", "player_info_online_coop_non_story_mode_min", min, "player_info_online_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_team_versus_mode_has", "player_info_online_team_versus_mode_min", min, "player_info_online_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_versus_mode_has", "player_info_online_versus_mode_min", min, "player_info_online_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_story_mode_has", "player_info_lan_coop_story_mode_min", min, "player_info_lan_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_non_story_mode_has", "player_info_lan_coop_non_story_mode_min", min, "player_info_lan_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_team_versus_mode_has", "player_info_lan_team_versus_mode_min", min, "player_info_lan_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_versus_mode_has", "player_info_lan_versus_mode_min", min, "player_info_lan_versus_mode_max", max));
                where.append(")");
            }
            else
            {
                switch (type)
                {
                    // Single player has no min or max columns, so null is passed for both column
                    // names.
                    case Single_player:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_single_player_has", null, min, null, max));
                        break;
                    case Local_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_story_mode_has", "player_info_local_coop_story_mode_min", min, "player_info_local_coop_story_mode_max", max));
                        break;
                    case Local_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_non_story_mode_has", "player_info_local_coop_non_story_mode_min", min, "player_info_local_coop_non_story_mode_max", max));
                        break;
                    case Local_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_team_versus_mode_has", "player_info_local_team_versus_mode_min", min, "player_info_local_team_versus_mode_max", max));
                        break;
                    case Local_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_versus_mode_has", "player_info_local_versus_mode_min", min, "player_info_local_versus_mode_max", max));
                        break;
                    case Local_alternating:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_alternating", "player_info_local_alternating_min", min, "player_info_local_alternating_max", max));
                        break;
                    case Online_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_story_mode_has", "player_info_online_coop_story_mode_min", min, "player_info_online_coop_story_mode_max", max));
                        break;
                    case Online_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_non_story_mode_has", "player_info_online_coop_non_story_mode_min", min, "player_info_online_coop_non_story_mode_max", max));
                        break;
                    case Online_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_team_versus_mode_has", "player_info_online_team_versus_mode_min", min, "player_info_online_team_versus_mode_max", max));
                        break;
                    case Online_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_versus_mode_has", "player_info_online_versus_mode_min", min, "player_info_online_versus_mode_max", max));
                        break;
                    case Lan_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_story_mode_has", "player_info_lan_coop_story_mode_min", min, "player_info_lan_coop_story_mode_max", max));
                        break;
                    case Lan_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_non_story_mode_has", "player_info_lan_coop_non_story_mode_min", min, "player_info_lan_coop_non_story_mode_max", max));
                        break;
                    case Lan_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_team_versus_mode_has", "player_info_lan_team_versus_mode_min", min, "player_info_lan_team_versus_mode_max", max));
                        break;
                    case Lan_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_versus_mode_has", "player_info_lan_versus_mode_min", min, "player_info_lan_versus_mode_max", max));
                        break;
                }
            }
        }

        // digital and not_digital test collector_has_digital for 1 or 0; any other DigitalTypes
        // value adds nothing.
        if (nl.gameFilter.digital == DigitalTypes.digital)
        {
            where.append(String.format(" AND g.%s = 1", "collector_has_digital"));
        }
        else if (nl.gameFilter.digital == DigitalTypes.not_digital)
        {
            where.append(String.format(" AND g.%s = 0", "collector_has_digital"));
        }
        // Each chosen collector flag adds one more AND, so all of them must hold at once.
        if (nl.gameFilter.collectors_info.hasValues())
        {
            if (nl.gameFilter.collectors_info.is_complete_in_box)
            {
                where.append(String.format(" AND g.%s = 1", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.is_sealed)
            {
                where.append(String.format(" AND g.%s = 1", "collector_is_sealed"));
            }
            if (nl.gameFilter.collectors_info.has_card_disc)
            {
                where.append(String.format(" AND g.%s = 1", "collector_has_disc_or_card"));
            }
            // Box and manual also count as present when the game is complete in box.
            if (nl.gameFilter.collectors_info.has_box)
            {
                where.append(String.format(" AND (g.%s = 1 OR g.%s = 1)", "collector_has_box", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.has_manual)
            {
                where.append(String.format(" AND (g.%s = 1 OR g.%s = 1)", "collector_has_manual", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.has_other)
            {
                where.append(String.format(" AND g.%s = 1", "collector_has_other"));
            }
        }
        if (nl.gameFilter.sell_price.hasValues()) {
            if(nl.gameFilter.sell_price.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "sell_price", nl.gameFilter.sell_price.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "sell_price", "sell_price"));
            }
            if(nl.gameFilter.sell_price.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "sell_price", nl.gameFilter.sell_price.getMaximum()));
            }
        }
        if (nl.gameFilter.purchase_price.hasValues()) {
            if(nl.gameFilter.purchase_price.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "purchased_price", nl.gameFilter.purchase_price.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "purchased_price", "purchased_price"));
            }
            if(nl.gameFilter.purchase_price.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "purchased_price", nl.gameFilter.purchase_price.getMaximum()));
            }
        }

        // Exclusions use NOT IN subqueries on the link tables, so a game is dropped when it has
        // any one of the excluded genres or labels.
        if (nl.gameFilter.genres_excluded.size() > 0)
        {
            where.append(String.format(" AND g.id NOT IN (SELECT game_id FROM GameGenre WHERE genre_id IN (%s))", App.h.joinIds(nl.gameFilter.genres_excluded)));
        }
        if (nl.gameFilter.labels_excluded.size() > 0)
        {
            where.append(String.format(" AND g.id NOT IN (SELECT game_id FROM GameLabel WHERE label_id IN (%s))", App.h.joinIds(nl.gameFilter.labels_excluded)));
        }
        // Games without a platform are kept explicitly, since NOT IN alone gives NULL for a NULL
        // platform_id and would drop them.
        if (nl.gameFilter.platforms_excluded.size() > 0)
        {
            where.append(String.format(" AND (g.platform_id IS NULL OR g.platform_id NOT IN (%s))", App.h.joinIds(nl.gameFilter.platforms_excluded)));
        }
        // Excluded collector flags add != 1 tests. The box and manual ones also require that the
        // game is not complete in box, mirroring the include side.
        if (nl.gameFilter.collectors_info_excluded.hasValues())
        {
            if (nl.gameFilter.collectors_info_excluded.is_complete_in_box)
            {
                where.append(String.format(" AND g.%s != 1", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.is_sealed)
            {
                where.append(String.format(" AND g.%s != 1", "collector_is_sealed"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_card_disc)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_disc_or_card"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_digital)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_digital"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_box)
            {
                where.append(String.format(" AND (g.%s != 1 AND g.%s != 1)", "collector_has_box", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_manual)
            {
                where.append(String.format(" AND (g.%s != 1 AND g.%s != 1)", "collector_has_manual", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_other)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_other"));
            }
        }

        // Four sort options append an ORDER BY here, each broken by title_to_sort_on or, when that
        // is NULL, the name. Any other sortBy adds nothing at this step.
        if (nl.sortBy == SortGamesBy.completiondate_DESC_title)
        {
            sql += " ORDER BY g.completion_date DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.purchasedate_DESC_title)
        {
            sql += " ORDER BY g.purchased_date DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.playtime_DESC_title)
        {
            sql += " ORDER BY g.playtime DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.times_completed_DESC_title)
        {
            sql += String.format(" ORDER BY g.%s DESC, COALESCE(g.title_to_sort_on, g.name)", "completed_count");
        }

        // String.format fills the template's placeholders in order with the joins and the WHERE
        // text. The appended ORDER BY is part of the format string and contains no % sign, and a
        // literal % in the template would have to be written %%.
        sql = String.format(sql, joins.toString(), where.toString());

        // Fresh lookup tables for this one call, handed to every GameListViewObject built from the
        // result. Rows of the same list share them, and nothing carries over to the next list.
        final Hashtable<Integer, String> tableGenres = new Hashtable<>();
        final Hashtable<Integer, String> tableLabels = new Hashtable<>();
        final Hashtable<Integer, String> tableDevelopers = new Hashtable<>();
        final Hashtable<Integer, String> tablePublishers = new Hashtable<>();
        final Hashtable<Integer, String> tableFranchises = new Hashtable<>();
        final Hashtable<Integer, String> tablePlatforms = new Hashtable<>();
        final Hashtable<Integer, String> tableEditions = new Hashtable<>();
        final Hashtable<Integer, String> tableSubscriptions = new Hashtable<>();
        final Hashtable<Integer, String> tableDifficulties = new Hashtable<>();
        final Hashtable<Integer, String> tablePlaycountCompanies = new Hashtable<>();
        final Hashtable<Integer, String> tableRegions = new Hashtable<>();

        // Each row becomes a GameListViewObject built from the view, the cursor, the view type and
        // the shared tables.
        return getListItems(sql, "Game", cursor -> new GameListViewObject(nl, cursor, nl.viewAs,
                tableGenres,
                tableLabels,
                tableDevelopers,
                tablePublishers,
                tableFranchises,
                tablePlatforms,
                tableEditions,
                tableSubscriptions,
                tableDifficulties,
                tablePlaycountCompanies,
                tableRegions));
    }

    // One genre list row, or null when the id matches nothing; used by refresh.
    public GenreListViewObject getListGenre(int genreId) {
        List<GenreListViewObject> list = getListGenres(new ArrayList<Integer>() {
            {
                add(genreId);
            }
        });
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<GenreListViewObject> getListGenres() {
        return getListGenres(new ArrayList<>());
    }

    // Genre list rows for the ids, or all genres for an empty list.
    public List<GenreListViewObject> getListGenres(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_genres, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Genre", new OnGetItemsForListAction<GenreListViewObject>() {
            @Override
            public GenreListViewObject create(Cursor cursor) {
                return new GenreListViewObject(cursor);
            }
        });
    }

    // One hardware list row through the full filtered query, restricted to hardwareId. Returns
    // null when the filter excludes it or the id does not exist.
    public HardwareListViewObject getListHardware(HardwareFilter filter, GroupHardwareBy groupHardwareBy, int hardwareId) {
        List<HardwareListViewObject> list = getListHardwares(filter, groupHardwareBy, new ArrayList<Integer>() {
            {
                add(hardwareId);
            }
        });
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<HardwareListViewObject> getListHardwares(HardwareFilter filter, GroupHardwareBy groupHardwareBy) {
        return getListHardwares(filter, groupHardwareBy, new ArrayList<>());
    }

    // Builds the hardware list query. The grouping picks the template, and brand, label and
    // platform filters add INNER JOINs. The WHERE text starts with the wishlist flag and gets AND
    // clauses for ids, price ranges and excluded labels. The template receives the joins and then
    // the condition through String.format, and rows are mapped by the HardwareListViewObject
    // cursor constructor.
    public List<HardwareListViewObject> getListHardwares(HardwareFilter filter, GroupHardwareBy groupHardwareBy, List<Integer> ids) {
        String sql = getSqlForHardwareList(groupHardwareBy);

        String extraJoins = "";
        // Each filter in use adds an INNER JOIN restricted to the chosen ids, so hardware must
        // match at least one id of every such filter.
        if (filter.brands.size() > 0) {
            extraJoins += String.format(" INNER JOIN Brand b ON hw.brand_id = b.id AND b.id IN (%s)", App.h.joinIds(filter.brands));
        }
        if (filter.labels.size() > 0) {
            extraJoins += String.format(" INNER JOIN HardwareLabel hl ON hw.id = hl.hardware_id AND hl.label_id IN (%s)", App.h.joinIds(filter.labels));
        }
        if (filter.platforms.size() > 0) {
            extraJoins += String.format(" INNER JOIN HardwarePlatform hp ON hw.id = hp.hardware_id AND hp.platform_id IN (%s)", App.h.joinIds(filter.platforms));
        }

        StringBuilder where = new StringBuilder(String.format("hw.is_wishlist_item = %s", filter.isWishlistItem ? "1" : "0"));
        if (ids.size() > 0) {
            where.append(String.format(" AND hw.id IN (%s)", App.h.join(ids)));
        }

        // Price ranges follow the same pattern as the game list: >= min, otherwise a has-value
        // test, plus <= max.
        if (filter.sell_price.hasValues()) {
            if (filter.sell_price.hasMinimum()) {
                where.append(String.format(" AND hw.%s >= %s", "sell_price", filter.sell_price.getMinimum()));
            } else {
                where.append(String.format(" AND (hw.%s > 0 OR hw.%s NOT NULL)", "sell_price", "sell_price"));
            }

            if (filter.sell_price.hasMaximum()) {
                where.append(String.format(" AND hw.%s <= %s", "sell_price", filter.sell_price.getMaximum()));
            }
        }

        if (filter.purchase_price.hasValues()) {
            if (filter.purchase_price.hasMinimum()) {
                where.append(String.format(" AND hw.%s >= %s", "purchased_price", filter.purchase_price.getMinimum()));
            } else {
                where.append(String.format(" AND (hw.%s > 0 OR hw.%s NOT NULL)", "purchased_price", "purchased_price"));
            }

            if (filter.purchase_price.hasMaximum()) {
                where.append(String.format(" AND hw.%s <= %s", "purchased_price", filter.purchase_price.getMaximum()));
            }
        }

        // Hardware carrying any excluded label is dropped through a NOT IN subquery on
        // HardwareLabel.
        if (filter.labels_excluded.size() > 0) {
            where.append(String.format(" AND hw.id NOT IN (SELECT hardware_id FROM HardwareLabel WHERE label_id IN (%s))", App.h.joinIds(filter.labels_excluded)));
        }

        return getListItems(String.format(sql, extraJoins, where.toString()), "Hardware", new OnGetItemsForListAction<HardwareListViewObject>() {
            @Override
            public HardwareListViewObject create(Cursor cursor) {
                return new HardwareListViewObject(cursor);
            }
        });
    }

    // One label list row, or null when the id matches nothing; used by refresh.
    public LabelListViewObject getListLabel(int labelId) {
        List<LabelListViewObject> list = getListLabels(new ArrayList<Integer>() {
            {
                add(labelId);
            }
        });
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<LabelListViewObject> getListLabels() {
        return getListLabels(new ArrayList<>());
    }

    // Label list rows for the ids, or all labels for an empty list.
    public List<LabelListViewObject> getListLabels(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_labels, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Label", new OnGetItemsForListAction<LabelListViewObject>() {
            @Override
            public LabelListViewObject create(Cursor cursor) {
                return new LabelListViewObject(cursor);
            }
        });
    }

    // One platform list row, or null when the id matches nothing; used by refresh.
    public PlatformListViewObject getListPlatform(int platformId) {
        List<PlatformListViewObject> list = getListPlatforms(new ArrayList<Integer>() {
            {
                add(platformId);
            }
        });
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<PlatformListViewObject> getListPlatforms() {
        return getListPlatforms(new ArrayList<>());
    }

    // Platform list rows for the ids, or all platforms for an empty list.
    public List<PlatformListViewObject> getListPlatforms(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_platforms, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Platform", new OnGetItemsForListAction<PlatformListViewObject>() {
            @Override
            public PlatformListViewObject create(Cursor cursor) {
                return new PlatformListViewObject(cursor);
            }
        });
    }

    // One publisher list row, or null when the id matches nothing; used by refresh.
    public PublisherListViewObject getListPublisher(int publisherId) {
        List<PublisherListViewObject> list = getListPublishers(new ArrayList<Integer>() {
            {
                add(publisherId);
            }
        });
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<PublisherListViewObject> getListPublishers() {
        return getListPublishers(new ArrayList<>());
    }

    // Publisher list rows for the ids, or all publishers for an empty list.
    public List<PublisherListViewObject> getListPublishers(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_publishers, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Publisher", new OnGetItemsForListAction<PublisherListViewObject>() {
            @Override
            public PublisherListViewObject create(Cursor cursor) {
                return new PublisherListViewObject(cursor);
            }
        });
    }

    // Builds loan statistics from two queries. In the first, column 0 says what a row counts, 1
    // for games and 2 for hardware, and columns 1 and 2 give the current and total loans. In the
    // second, columns 0 and 1 are added into one count per friend, and friends with a count of 0
    // are left out. Errors are not caught.
    public LoanStatistics getLoanStatistics() {
        Stopwatch stopwatch = new Stopwatch();

        LoanStatistics model = new LoanStatistics();

        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_loans.sql"), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(0) == 1) {
                        model.countLoanGamesCurrent = cursor.getInt(1);
                        model.countLoanGamesTotal = cursor.getInt(2);
                    } else if (cursor.getInt(0) == 2) {
                        model.countLoanHardwareCurrent = cursor.getInt(1);
                        model.countLoanHardwareTotal = cursor.getInt(2);
                    }
                } while (cursor.moveToNext());
            }
            // The first cursor is closed here before the variable is reused; the finally block
            // then closes whichever cursor the variable holds.
            if (cursor != null) {
                cursor.close();
            }

            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_loans_count_by_friend.sql"), null);
            model.countByFriend = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The display name is the first and last name columns joined by a space and
                    // trimmed, and both NULL gives No name. With only a last name the leading
                    // space is removed by trim.
                    int count = cursor.getInt(0) + cursor.getInt(1);
                    if (count > 0) {
                        String friendName = "";
                        if (!cursor.isNull(2)) {
                            friendName += cursor.getString(2);
                        }
                        if (!cursor.isNull(3)) {
                            friendName += " " + cursor.getString(3);
                        }
                        if (App.h.isNullOrEmpty(friendName)) {
                            friendName = "No name";
                        }

                        // Column 4 becomes the first CountByFriend constructor argument, ahead of
                        // the name and the count.
                        CountByFriend info = new CountByFriend(cursor.getInt(4), friendName.trim(), count);
                        model.countByFriend.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            stopwatch.logTime("getLoanStatistics");
        }

        return model;
    }

    // All loans of one game, open and closed, wrapped for change tracking; an empty collection
    // after an SQL error.
    public TrackableCollection<GameLoan> getLoansByGameId(int gameId) {
        try {
            Dao dao = getDao(GameLoan.class);
            return new TrackableCollection<>(dao.query(dao.queryBuilder().where().eq("game_id", gameId).prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    // All loans of one hardware entry, open and closed; an empty collection after an SQL error.
    public TrackableCollection<HardwareLoan> getLoansByHardwareId(int hardwareId) {
        try {
            Dao dao = getDao(HardwareLoan.class);
            return new TrackableCollection<>(dao.query(dao.queryBuilder().where().eq("hardware_id", hardwareId).prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    // Lower-cased names of owned games for quick case-insensitive lookups; toLowerCase uses the
    // default locale. SQL errors are printed and leave whatever was collected.
    public HashSet<String> getOwnedGameTitlesAsHash() {
        //get all the games that we 'own' (non wishlist ones).
        HashSet<String> ownedGames = new HashSet<>();
        try {
            Dao dao = getDao(Game.class);
            GenericRawResults<String[]> ownedGamesRaw = dao.queryRaw("SELECT distinct name FROM 'Game' WHERE is_wishlist_item = 0");
            for (String[] gameName : ownedGamesRaw) {
                if (gameName.length == 0 || gameName[0] == null) {
                    continue;
                }
                String n = gameName[0].toString().toLowerCase();
                if (!ownedGames.contains(n)) {
                    ownedGames.add(n);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ownedGames;
    }

    // Maps each owned game name, cleaned by ImportHelper.cleanExtended, to the distinct platform
    // names it is owned on. A game without a platform adds a null entry to its list, and two
    // titles that clean to the same text share one key.
    public HashMap<String, List<String>> getOwnedGameTitlesPlusPlatformList() {
        //get all the games that we 'own' (non wishlist ones).
        HashMap<String, List<String>> ownedGames = new HashMap<>();
        try {
            String sql = "SELECT g.name, p.name FROM Game g LEFT JOIN Platform p ON g.platform_id = p.id WHERE is_wishlist_item = 0";
            Dao dao = getDao(Game.class);
            GenericRawResults<String[]> ownedGamesRaw = dao.queryRaw(sql);
            for (String[] gameName : ownedGamesRaw) {
                if (gameName.length == 0 || gameName[0] == null) {
                    continue;
                }

                String n = ImportHelper.cleanExtended(gameName[0].toString());

                String platformName = null;
                if (gameName.length > 1 && gameName[1] != null) {
                    platformName = gameName[1].toString();
                }

                if (!ownedGames.containsKey(n)) {
                    ownedGames.put(n, new ArrayList<String>());
                }

                if (!ownedGames.get(n).contains(platformName)) {
                    ownedGames.get(n).add(platformName);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ownedGames;
    }

    // Platform whose igdb_id matches through a cached LIKE query; null for none or on error.
    public Platform getPlatformByIgdbId(int igdbId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqKey = String.format("pq_platform_by_id");
            Dao platformDao = getDao(Platform.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder platformQb = platformDao.queryBuilder();
                platformQb.where().like("igdb_id", new SelectArg());
                pqCache.put(pqKey, platformQb.prepare());
            }
            PreparedQuery platformPq = pqCache.get(pqKey);

            platformPq.setArgumentHolderValue(0, igdbId);
            return (Platform) platformDao.queryForFirst(platformPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPlatformByIgdbId IGDB platformId: " + igdbId);
        }
        return null;
    }

    // Platform by name with LIKE, so case is ignored for ASCII and % or _ act as wildcards; null
    // for none or on error.
    public Platform getPlatformByName(String platform) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqKey = String.format("pq_platform_by_names");
            Dao platformDao = getDao(Platform.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder platformQb = platformDao.queryBuilder();
                platformQb.where().like("name", new SelectArg());
                pqCache.put(pqKey, platformQb.prepare());
            }
            PreparedQuery platformPq = pqCache.get(pqKey);

            platformPq.setArgumentHolderValue(0, platform);
            return (Platform) platformDao.queryForFirst(platformPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPlatformByName name: " + platform);
        }
        return null;
    }

    // Platform with exactly this tgdb_id through a cached query; null for none or on error.
    public Platform getPlatformByTheGamesDBId(int tgdbId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqKey = String.format("pq_platform_by_tgdb_id");
            Dao platformDao = getDao(Platform.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder platformQb = platformDao.queryBuilder();
                platformQb.where().eq("tgdb_id", new SelectArg());
                pqCache.put(pqKey, platformQb.prepare());
            }
            PreparedQuery platformPq = pqCache.get(pqKey);

            platformPq.setArgumentHolderValue(0, tgdbId);
            return (Platform) platformDao.queryForFirst(platformPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPlatformByTheGamesDBId tgdb_id: " + tgdbId);
        }
        return null;
    }

    // Platforms linked to a hardware entry through HardwarePlatform, ordered by name.
    public TrackableCollection<Platform> getPlatformsByHardwareId(int hardwareId) {
        try {
            return new TrackableCollection<>(getHardwareLinkByHardwareId(HardwarePlatform.class, Platform.class, hardwareId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    // Publisher whose igdb_id matches through a cached LIKE query; null for none or on error.
    public Publisher getPublisherByIgdbId(int igdbId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqKey = String.format("pq_publisher_by_id");
            Dao publisherDao = getDao(Publisher.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder publisherQb = publisherDao.queryBuilder();
                publisherQb.where().like("igdb_id", new SelectArg());
                pqCache.put(pqKey, publisherQb.prepare());
            }
            PreparedQuery publisherPq = pqCache.get(pqKey);

            publisherPq.setArgumentHolderValue(0, igdbId);
            return (Publisher) publisherDao.queryForFirst(publisherPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPublisherByIgdbId IGDB publisherId: " + igdbId);
        }
        return null;
    }

    // Publisher by name with LIKE; a null name returns null without a query.
    public Publisher getPublisherByName(String publisher) {
        if (publisher == null) {
            return null;
        }

        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqKey = String.format("pq_publisher_by_names");
            Dao publisherDao = getDao(Publisher.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder publisherQb = publisherDao.queryBuilder();
                publisherQb.where().like("name", new SelectArg());
                pqCache.put(pqKey, publisherQb.prepare());
            }
            PreparedQuery publisherPq = pqCache.get(pqKey);

            publisherPq.setArgumentHolderValue(0, publisher);
            return (Publisher) publisherDao.queryForFirst(publisherPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPublisherByName name: " + publisher);
        }
        return null;
    }

    // Publishers linked through GamePublisher, ordered by name; an empty collection after an
    // error.
    public TrackableCollection<Publisher> getPublishersByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GamePublisher.class, Publisher.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    // Share rows for every game, using 0 as the no-filter id.
    public List<CloudShareCollectionGame> getShareToCloud(CloudShareOptions options) {
        return getShareToCloud(options, 0);
    }

    // First Skylander row whose sky_id is id and whose type column equals the first parameter,
    // gameId. Returns null for none or on error.
    public Skylander getSkylander(int gameId, int id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao dao = getDao(Skylander.class);
            QueryBuilder qb = dao.queryBuilder();
            qb.where().eq("sky_id", id).and().eq("type", gameId);

            return (Skylander) dao.queryForFirst(qb.prepare());
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getSkylander");
        }

        return null;
    }

    // All Skylander rows whose type column equals gameId; null on error.
    public List<Skylander> getSkylanders(int gameId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao dao = getDao(Skylander.class);
            QueryBuilder qb = dao.queryBuilder();
            qb.where().eq("type", gameId);

            return dao.query(qb.prepare());
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getSkylanders");
        }

        return null;
    }

    // Reads twelve Skylander counters from the first row of statistics_skylanders.sql. Columns 0
    // to 11 hold owned then wishlist counts for characters, cars, adventures, magic items, traps
    // and creation crystals. prepare runs even when there is no row.
    public SkylandersStatistics getSkylandersStatistics() {
        Stopwatch stopwatch = new Stopwatch();
        SkylandersStatistics model = new SkylandersStatistics();
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_skylanders.sql"), null);
            if (cursor != null && cursor.moveToFirst()) {
                model.numberOfCharactersOwned = cursor.getInt(0);
                model.numberOnCharactersOnWishlist = cursor.getInt(1);
                model.numberOfCarsOwned = cursor.getInt(2);
                model.numberOnCarsOnWishlist = cursor.getInt(3);
                model.numberOfAdventuresOwned = cursor.getInt(4);
                model.numberOnAdventuresOnWishlist = cursor.getInt(5);
                model.numberOfMagicitemsOwned = cursor.getInt(6);
                model.numberOnMagicitemsOnWishlist = cursor.getInt(7);
                model.numberOfTrapsOwned = cursor.getInt(8);
                model.numberOnTrapsOnWishlist = cursor.getInt(9);
                model.numberOfCreationCrystalsOwned = cursor.getInt(10);
                model.numberOnCreationCrystalsOnWishlist = cursor.getInt(11);
            }

            model.prepare();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            stopwatch.logTime("getSkylandersStatistics");
        }

        return model;
    }

    @Override
    protected SqlDatabase getSqlDatabase(Context ctx)
    {
        // Declares the database file mgc_v2.db at schema version 49 with the entity classes below;
        // onUpgrade receives the stored version and this one.
        return new SqlDatabase(ctx, "mgc_v2.db", 49)
        {
            @Override
            protected List<Class> getClasses()
            {
                // The thirty entity classes handed to SqlDatabase, link tables, queue items and
                // settings included.
                List<Class> mClasses = new ArrayList<Class>() {
                    {
                        add(Brand.class);
                        add(Developer.class);
                        add(Franchise.class);
                        add(Friend.class);
                        add(Game.class);
                        add(GameDeveloper.class);
                        add(GameDLC.class);
                        add(GameGenre.class);
                        add(GameImport.class);
                        add(GameFranchise.class);
                        add(GameLabel.class);
                        add(GameLoan.class);
                        add(GameMOD.class);
                        add(GamePublisher.class);
                        add(Genre.class);
                        add(Hardware.class);
                        add(HardwareItem.class);
                        add(HardwareLabel.class);
                        add(HardwareLoan.class);
                        add(HardwarePlatform.class);
                        add(Label.class);
                        add(FilteredView.class);
                        add(Platform.class);
                        add(Publisher.class);
                        add(Setting.class);
                        add(CloudUploadQueueItem.class);
                        add(Amiibo.class);
                        add(Skylander.class);
                        add(CollectableData.class);
                        add(GameGuide.class);
                    }
                };
                return mClasses;
            }

            // Brings an older database up step by step. Each block runs when oldVersion is below
            // its number, so a file at version 10 runs every block numbered above 10, in order,
            // and newVersion is never read. Blocks that ALTER without an isFieldExist check assume
            // the column is absent at that version. Some table creations catch and log their
            // SQLException, while errors from plain execSQL calls propagate.
            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
            {
                // update via sql query
                if (oldVersion < 2)
                {
                    // Clearing the update date of games without a positive hltb value puts them
                    // back into getAllNoHLTB, which selects rows whose update date is NULL.
                    database.execSQL("UPDATE Game SET hltb_main_story_updated_on = null WHERE hltb_main_story <= 0");
                }

                //add a new table
                if (oldVersion < 3)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, GameImport.class);
                        // Copies each game's import_id and import_type into one GameImport row,
                        // with both timestamps set to now. strftime with %f gives seconds with
                        // milliseconds, the same shape parseDate reads.
                        database.execSQL("INSERT INTO GameImport (game_id, import_id, import_type, created_on, updated_on) " +
                                "SELECT g.id as game_id, g.import_id as import_id, g.import_type as import_type, strftime(\"%Y-%m-%d %H:%M:%f\", \"now\"), strftime(\"%Y-%m-%d %H:%M:%f\", \"now\") " +
                                "FROM Game g " +
                                "WHERE g.import_id is not null OR g.import_type is not null");
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                //add a new table
                if (oldVersion < 4)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, Amiibo.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                //add a new table
                if (oldVersion < 5)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, Skylander.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // Refactor new field
                if (oldVersion < 6)
                {
                    // Skylander gets sky_id and type columns. When the character_id column exists,
                    // its values are copied to sky_id and every row is marked type 1.
                    if (!isFieldExist(database, "Skylander", "sky_id")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN sky_id INTEGER");
                    }

                    if (!isFieldExist(database, "Skylander", "type")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN type INTEGER");
                    }

                    if (isFieldExist(database, "Skylander", "character_id"))
                    {
                        database.execSQL ("UPDATE Skylander SET sky_id = character_id;");
                        database.execSQL ("UPDATE Skylander SET type = 1;");
                    }
                }

                // Add Level field
                if (oldVersion < 7)
                {
                    // Adds the level column when absent, then removes the FAVORITES setting row.
                    if (!isFieldExist(database, "Skylander", "level")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN level INTEGER");
                    }

                    // delete favorites setting
                    database.execSQL ("DELETE FROM Setting WHERE key = 'FAVORITES'");
                }

                // add user rating and collector fields
                if (oldVersion < 8)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN user_rating INTEGER");
                    // user_rating is filled from custom_rating scaled by 20, so 4 becomes 80;
                    // games without a custom rating keep NULL.
                    database.execSQL("UPDATE Game SET user_rating = custom_rating * 20 WHERE custom_rating is not null");

                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_manual INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_disc_or_card INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_box INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_other INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_text TEXT");

                    // add new collector card
                    DetailCards cards = DetailCards.getGameCards(OwnageState.Owned);
                    // The owned game detail card list gets a Game_Collector card at the end and is
                    // saved.
                    cards.add(new DetailCard(DetailCardTypes.Game_Collector, true));
                    cards.save();
                }

                // add purchased date
                if (oldVersion < 9)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN purchased_date VARCHAR");
                }

                // Add images and videos json
                if (oldVersion < 10)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN images_json TEXT");
                    database.execSQL("ALTER TABLE Game ADD COLUMN videos_json TEXT");
                }

                // Add mc and hltb json
                if (oldVersion < 11)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN mc_json TEXT");
                    database.execSQL("ALTER TABLE Game ADD COLUMN hltb_json TEXT");
                }

                // reset hltb/metacritic scores and add label hide fields
                if (oldVersion < 12)
                {
                    // Setting both update dates to NULL and both scores to 0 makes every game
                    // eligible again for getAllNoMCScore and getAllNoHLTB.
                    database.execSQL("UPDATE Game SET mc_score_updated_on = null, mc_score = 0");
                    database.execSQL("UPDATE Game SET hltb_main_story_updated_on = null, hltb_main_story = 0");

                    // Four hide flags are added without defaults, so existing labels hold NULL
                    // until the version 15 block sets them to 0.
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_game INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_game_wishlist INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_hardware INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_hardware_wishlist INTEGER");
                }

                // fix hide on games / hware defaults, rename
                if (oldVersion < 13)
                {
                    // Built-in labels, found by code, are hidden on hardware lists and on the game
                    // wishlist, and CODE_FINISHED is renamed Story Completed.
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_FAVORITE'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1, name = 'Story Completed' WHERE CODE = 'CODE_FINISHED'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_PLAYING'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_STEAM'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_GOG'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_DIGITAL'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_GAME_COM'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_DESURA'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_PSPLUS'");
                }

                // add collector sealed / complete fields and label view hide fields
                if (oldVersion < 14)
                {
                    // Adds the sealed and complete-in-box flags to games and three list-view hide
                    // flags to labels, all without defaults.
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_is_sealed INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_is_complete_in_box INTEGER");

                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_grid INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list_small INTEGER");
                }

                // fix potential null issue with hide on games fields
                if (oldVersion < 15)
                {
                    // Replaces NULL with 0 in all seven label hide flags and the two game
                    // collector flags, so comparisons such as hide_on_game = false in
                    // getLabelsForGamesSortedByName match them.
                    database.execSQL("UPDATE LABEL SET hide_on_view_grid = 0 WHERE hide_on_view_grid is null");
                    database.execSQL("UPDATE LABEL SET hide_on_view_list = 0 WHERE hide_on_view_list is null");
                    database.execSQL("UPDATE LABEL SET hide_on_view_list_small = 0 WHERE hide_on_view_list_small is null");
                    database.execSQL("UPDATE LABEL SET hide_on_game = 0 WHERE hide_on_game is null");
                    database.execSQL("UPDATE LABEL SET hide_on_game_wishlist = 0 WHERE hide_on_game_wishlist is null");
                    database.execSQL("UPDATE LABEL SET hide_on_hardware = 0 WHERE hide_on_hardware is null");
                    database.execSQL("UPDATE LABEL SET hide_on_hardware_wishlist = 0 WHERE hide_on_hardware_wishlist is null");

                    database.execSQL("UPDATE GAME SET collector_is_sealed = 0 WHERE collector_is_sealed is null");
                    database.execSQL("UPDATE GAME SET collector_is_complete_in_box = 0 WHERE collector_is_complete_in_box is null");
                }

                // add grid/list marker fields with default colors
                if (oldVersion < 16)
                {
                    // With DEFAULT values existing labels get the marker settings at once: markers
                    // off, widths of 5 or 8, and one shared default color value.
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_grid INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list_small INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_grid INTEGER DEFAULT 5");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list_small INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_grid INTEGER DEFAULT 5533306");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list INTEGER DEFAULT 5533306");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list_small INTEGER DEFAULT 5533306");
                }

                // change the ', ' separator of ignored import games lists
                if (oldVersion < 17)
                {
                    // In thirteen import-ignore settings the separator ', ' becomes '@µ@', so a
                    // stored value A, B becomes A@µ@B.
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_ANDROID'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_VGCOLLECT'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PSDLE'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_COLLECTORZ'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_BACKLOGGERY'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_XBOX360'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_BULK'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_LEGACY'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PSVita'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PS4'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PS3'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_DESURA'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_STEAM'");
                }

                // refactor new field
                if (oldVersion < 18)
                {
                    // Amiibo gets amiibo_id and type. Existing character_id values are copied to
                    // amiibo_id and every row becomes type 1.
                    if (!isFieldExist(database, "Amiibo", "amiibo_id")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN amiibo_id INTEGER");
                    }

                    if (!isFieldExist(database, "Amiibo", "type")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN type INTEGER");
                    }

                    if (isFieldExist(database, "Amiibo", "character_id"))
                    {
                        database.execSQL ("UPDATE Amiibo SET amiibo_id = character_id;");
                        database.execSQL ("UPDATE Amiibo SET type = 1;");
                    }
                }

                // add collector digital field and big list label fields
                if (oldVersion < 19)
                {
                    // Digital flag for games, set to 0 where NULL, plus big-list display settings
                    // for labels with defaults.
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_digital INTEGER");
                    database.execSQL("UPDATE GAME SET collector_has_digital = 0 WHERE collector_has_digital is null");

                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list_big INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list_big INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list_big INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list_big INTEGER DEFAULT 5533306");
                }

                // update game play info
                if (oldVersion < 20)
                {
                    // Adds barcode and play data: difficulty, completed count, playtime, and for
                    // single player and each local, online and LAN mode a has flag with min and
                    // max player counts, all defaulting to 0.
                    database.execSQL("ALTER TABLE Game ADD COLUMN barcode TEXT");

                    database.execSQL("ALTER TABLE Game ADD COLUMN difficulty INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN completed_count INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN playtime INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_single_player_has INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_max INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_max INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_max INTEGER DEFAULT 0");

                    // The Amiibo count column is added only when absent, and owned Amiibo start
                    // with a count of 1.
                    if (!isFieldExist(database, "Amiibo", "count")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN count INTEGER DEFAULT 0");
                        database.execSQL("UPDATE Amiibo SET count = 1 WHERE is_owned = 1");
                    }

                    // add play info card
                    DetailCards cards = DetailCards.getGameCards(OwnageState.Owned);

                    // The player info card goes to index 1, right after the first card, or is
                    // appended when the list is empty.
                    if (cards.size()>0) {
                        cards.add(1, new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }
                    else {
                        cards.add(new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }

                    // add game notes card
                    if (!cards.isShown(DetailCardTypes.Game_Notes))
                    {
                        // A notes card is inserted at index 1 only when the owned list does not
                        // show one yet. Inserted after the player info card, it ends up ahead of
                        // it.
                        if (cards.size()>0) {
                            cards.add(1, new DetailCard(DetailCardTypes.Game_Notes, true));
                        }
                        else {
                            cards.add(new DetailCard(DetailCardTypes.Game_Notes, true));
                        }
                    }

                    // save
                    cards.save();

                    // add play info to wishlist
                    cards = DetailCards.getGameCards(OwnageState.Wishlist);

                    // The wishlist card list gets the player info card the same way, but no notes
                    // card.
                    if (cards.size()>0) {
                        cards.add(1, new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }
                    else {
                        cards.add(new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }

                    cards.save();
                }

                // add completion date
                if (oldVersion < 21)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN completion_date VARCHAR");
                }

                // set completed count for finished games
                if (oldVersion < 22)
                {
                    // Games carrying the CODE_FINISHED label start with completed_count 1.
                    database.execSQL("UPDATE Game SET completed_count = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_FINISHED')");
                }

                // add digital to certain labels
                if (oldVersion < 23)
                {
                    // Games carrying any of four labels, matched by code, are marked digital.
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_STEAM')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_DIGITAL')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_DESURA')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_PSPLUS')");

                }

                // add digital to certain platforms
                if (oldVersion < 24)
                {
                    // Games on platforms whose gb_id is in the fixed list are marked digital.
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT id FROM game g WHERE g.platform_id IN (SELECT id FROM platform WHERE gb_id IN (86,88,123,143,154)))");
                }

                // update table
                if (oldVersion < 25)
                {
                    // Adds the local alternating flag; its min and max columns follow in the
                    // version 42 block.
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 26)
                {
                    // Adds four quick-menu flags to labels, and the favorite, finished and playing
                    // labels start in the games quick menu.
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_games INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_games_wishlist INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_hardware INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_hardware_wishlist INTEGER DEFAULT 0");

                    database.execSQL("UPDATE LABEL SET in_quick_menu_games = 1 WHERE code IN ('CODE_FAVORITE', 'CODE_FINISHED', 'CODE_PLAYING')");
                }

                // update table
                if (oldVersion < 29)
                {
                    // tgdb_id and igdb_id columns are added to Game and Platform over blocks 29 to
                    // 32, all defaulting to 0, a value the id getters treat as not set.
                    database.execSQL("ALTER TABLE Game ADD COLUMN tgdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 30)
                {
                    database.execSQL("ALTER TABLE Platform ADD COLUMN tgdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 31)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 32)
                {
                    database.execSQL("ALTER TABLE Platform ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 33)
                {
                    // The Skylander count column is added only when absent.
                    if (!isFieldExist(database, "Skylander", "count")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN count INTEGER DEFAULT 0");
                    }
                }

                // add game prices update fields
                if (oldVersion < 35)
                {
                    // auto price download field for platform
                    database.execSQL("ALTER TABLE Platform ADD COLUMN auto_download_game_prices INTEGER DEFAULT 0");

                    // price fields for game
                    database.execSQL("ALTER TABLE Game ADD COLUMN prices_downloaded_on VARCHAR");
                    // Price columns read by getAllNoPrices. They have no default, so existing
                    // games hold NULL and count as having no price.
                    database.execSQL("ALTER TABLE Game ADD COLUMN loose_price REAL");
                    database.execSQL("ALTER TABLE Game ADD COLUMN complete_price REAL");
                }

                // add igdb ids for developers, etc
                if (oldVersion < 36)
                {
                    // igdb_id for developers, genres and publishers, default 0, matched later by
                    // the igdb lookups.
                    database.execSQL("ALTER TABLE Developer ADD COLUMN igdb_id INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Genre ADD COLUMN igdb_id INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Publisher ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // add igdb ids for platforms
                if (oldVersion < 37)
                {
                    // Calls back into the repository to fill platform igdb ids from gb ids.
                    AppRepository.this.addIgdbIdsToPlatforms();
                }

                // add new CollectableData table
                if (oldVersion < 38)
                {
                    // Creates the CollectableData table from its class; a failure is logged and
                    // the upgrade goes on.
                    try
                    {
                        // create new table
                        TableUtils.createTable(connectionSource, CollectableData.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // move amiibos and skylanders to new table
                if (oldVersion < 39)
                {
                    // copy amiibo data
                    List<Amiibo> amiiboList = AppRepository.this.getAll(Amiibo.class);
                    // Each Amiibo becomes a CollectableData row through
                    // convertAmiiboToCollectableData. It is saved only when it holds a state,
                    // notes or extras, and the Amiibo row is deleted either way.
                    for (Amiibo x: amiiboList)
                    {
                        CollectableData d = AppRepository.this.convertAmiiboToCollectableData(x);

                        // save only if it has a state, notes or extra data
                        if (d.state != 0 || !App.h.isNullOrEmpty(d.notes) || d.hasExtra())
                            AppRepository.this.save(d, SaveOptions.None);

                        // delete amiibo
                        AppRepository.this.delete(Amiibo.class, x);
                    }

                    // copy skylander data
                    List<Skylander> skylanderList = AppRepository.this.getAll(Skylander.class);
                    // Skylander rows are moved the same way through
                    // convertSkylandersToCollectableData and deleted afterwards.
                    for (Skylander x: skylanderList)
                    {
                        CollectableData d = AppRepository.this.convertSkylandersToCollectableData(x);

                        // save only if it has a state, notes or extra data
                        if (d.state != 0 || !App.h.isNullOrEmpty(d.notes) || d.hasExtra())
                            AppRepository.this.save(d, SaveOptions.None);

                        // delete skylander
                        AppRepository.this.delete(Skylander.class, x);
                    }
                }

                // add extra field to collectable data
                if (oldVersion < 40)
                {
                    // The extra column is added only when absent, which covers a table created in
                    // block 38 from a class that already declares it. %S upper-cases the table
                    // name, which SQLite accepts because identifiers ignore case.
                    String column = "extra";
                    String table = "CollectableData";
                    if (!isFieldExist(database, table, column))
                    {
                        database.execSQL(String.format("ALTER TABLE %S ADD COLUMN %s TEXT", table, column));
                    }
                }

                // add extra game fields
                if (oldVersion < 41)
                {
                    // add game cols
                    database.execSQL("ALTER TABLE Game ADD COLUMN purchased_price_currency VARCHAR");
                    // Currency text columns for both prices, without defaults.
                    database.execSQL("ALTER TABLE Game ADD COLUMN sell_price_currency VARCHAR");
                }

                // change some label options for game list
                if (oldVersion < 42)
                {
                    // Eight built-in labels, matched by code, become visible on the game list
                    // again.
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_STEAM'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_FAVORITE'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_FINISHED'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_PLAYING'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_GOG'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_GAME_COM'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_DESURA'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_PSPLUS'");

                    // add more player info fields
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_single_player_has_non_story INTEGER DEFAULT 0");
                    // Min and max counts for local alternating play, plus a non-story single
                    // player flag, all defaulting to 0.
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating_max INTEGER DEFAULT 0");
                }

                // add extra field for clever gamer
                if (oldVersion < 43)
                {
                    // Per-label flag hide_on_export_clever_gamer, default 0.
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_export_clever_gamer INTEGER DEFAULT 0");
                }

                // cloud uploads
                if (oldVersion < 45)
                {
                    // Creates the cloud upload queue table; errors are logged.
                    try
                    {
                        // create new table
                        TableUtils.createTable(connectionSource, CloudUploadQueueItem.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // cloud uploads failure fields
                if (oldVersion < 46)
                {
                    // add fields
                    String column = "is_failed";
                    // is_failed and error_message are each added only when absent. is_failed
                    // defaults to 0, so existing queue rows count as pending.
                    String table = "CloudUploadQueueItem";
                    if (!isFieldExist(database, table, column))
                    {
                        database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0", table, column));
                    }

                    column = "error_message";
                    if (!isFieldExist(database, table, column))
                    {
                        database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR", table, column));
                    }
                }

                // guide table
                try
                {
                    // The guide table is created only when no table of that name exists; an
                    // SQLException here is printed.
                    if (oldVersion < 47)
                    {
                        if (!isTableExist(database,  "GameGuide"))
                        {
                            TableUtils.createTable(connectionSource, GameGuide.class);
                        }
                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }

                // add title to sort on field to Game
                if (oldVersion < 49)
                {
                    // add fields
                    String column = "title_to_sort_on";
                    String table = "Game";

                    // Adds title_to_sort_on without an existence check. getListGames sorts with
                    // COALESCE(g.title_to_sort_on, g.name), so NULL values fall back to the name.
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR", table, column));
                }
            }
        };
    }

    // Maps a grouping to its hardware list template from loadSql. An unlisted value logs a warning
    // and gets the ungrouped template.
    public String getSqlForHardwareList(GroupHardwareBy groupBy) {
        switch (groupBy) {
            case none:
                return sql_list_get_hardware;
            case brand:
                return sql_list_get_hardware_group_by_brand;
            case label:
                return sql_list_get_hardware_group_by_label;
            case platform:
                return sql_list_get_hardware_group_by_platform;
            default:
                App.h.logWarn(CLASS_NAME, "getSqlForHardwareList", "Invalid group by, don't know which sql to take (loading default): " + groupBy.toString());
                return sql_list_get_hardware;
        }
    }

    // Distinct positive tgdb_id values of owned or wishlist games, parsed as int.
    public HashSet<Integer> getTheGamesDBGameIds(OwnageState ownageState) {
        HashSet<Integer> ids = new HashSet<>();
        Stopwatch sw = new Stopwatch();
        String sql = "SELECT tgdb_id FROM Game WHERE tgdb_id > 0 AND is_wishlist_item = ";
        if (ownageState == OwnageState.Wishlist) {
            sql += "1";
        } else {
            sql += "0";
        }
        try {
            Dao<Game, Integer> dao = this.getDao(Game.class);
            GenericRawResults<String[]> res = dao.queryRaw(sql);
            for (String[] resArgs : res) {
                String idStr = resArgs[0];
                if (idStr == null) {
                    continue;
                }
                int id = Integer.parseInt(idStr);
                if (id > 0 && !ids.contains(id))
                    ids.add(id);
            }
        } catch (java.sql.SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getTheGamesDBGameIds, SQL: " + sql);
        }

        return ids;
    }

    // All image URLs from get_image_urls.sql, kept as returned including NULL values. They are
    // followed by the big and small images of AmiiboData characters and cards and of every
    // SkylanderData group, the bundled ones only when non-empty. Errors are not caught.
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        String sql = getSql("get_image_urls.sql");

        Cursor c = null;
        try {
            SQLiteDatabase dbh = this.db.getReadableDatabase();
            c = dbh.rawQuery(sql, null);

            if (c != null && c.moveToFirst()) {
                do {
                    String url = c.getString(0);
                    urls.add(url);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Add Amiibos
        for (AmiiboCharacter character : AmiiboData.getInstance().characters) {
            if (!App.h.isNullOrEmpty(character.imageUrlBig))
                urls.add(character.imageUrlBig);
            if (!App.h.isNullOrEmpty(character.imageUrlSmall))
                urls.add(character.imageUrlSmall);
        }
        for (AmiiboCard card : AmiiboData.getInstance().cards) {
            if (!App.h.isNullOrEmpty(card.image_url))
                urls.add(card.image_url);
        }

        // Add Skylanders
        for (SkylanderAdventure o : SkylanderData.getInstance().adventures) {
            if (!App.h.isNullOrEmpty(o.image_big))
                urls.add(o.image_big);
            if (!App.h.isNullOrEmpty(o.image_small))
                urls.add(o.image_small);
        }
        for (SkylanderCar o : SkylanderData.getInstance().cars) {
            if (!App.h.isNullOrEmpty(o.image_big))
                urls.add(o.image_big);
            if (!App.h.isNullOrEmpty(o.image_small))
                urls.add(o.image_small);
        }
        for (SkylanderCharacter o : SkylanderData.getInstance().characters) {
            if (!App.h.isNullOrEmpty(o.image_big))
                urls.add(o.image_big);
            if (!App.h.isNullOrEmpty(o.image_small))
                urls.add(o.image_small);
        }
        for (SkylanderMagicItem o : SkylanderData.getInstance().magic_items) {
            if (!App.h.isNullOrEmpty(o.image_big))
                urls.add(o.image_big);
            if (!App.h.isNullOrEmpty(o.image_small))
                urls.add(o.image_small);
        }
        for (SkylanderTrap o : SkylanderData.getInstance().traps) {
            if (!App.h.isNullOrEmpty(o.image_big))
                urls.add(o.image_big);
            if (!App.h.isNullOrEmpty(o.image_small))
                urls.add(o.image_small);
        }

        return urls;
    }

    /**
     * Get all distinct, lower-cased Game Titles from the wishlist
     */
    public HashSet<String> getWishlistGameTitlesAsHash() {
        // toLowerCase uses the default locale; NULL names are skipped and SQL errors are printed.
        HashSet<String> titles = new HashSet<>();
        String sql = "SELECT distinct name FROM 'Game' WHERE is_wishlist_item = 1";
        try {
            Dao<Game, Integer> dao = this.getDao(Game.class);
            GenericRawResults<String[]> res = dao.queryRaw(sql);
            for (String[] resArgs : res) {
                if (resArgs.length == 0)
                    continue;

                String title = resArgs[0];
                if (title == null)
                    continue;

                title = title.toString().toLowerCase();

                if (!titles.contains(title))
                    titles.add(title);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return titles;
    }

    // True when the Amiibo table still holds a character that is owned, wished for or has notes,
    // or when CollectableData holds any type 3 data. The count query is built on every call, and
    // an SQL error gives false.
    public boolean hasAmiiboData() {
        Stopwatch sw = new Stopwatch();
        try {
            Dao<Amiibo, Integer> dao = this.getDao(Amiibo.class);
            QueryBuilder<Amiibo, Integer> qb = dao.queryBuilder();
            qb.setCountOf(true);
            Where w = qb.where();
            w.and(w.eq("type", Amiibo.Type.Character),
                w.or(w.eq("is_owned", true), w.eq("is_wishlist", true),
                    w.and(w.isNotNull("notes"), w.ne("notes", ""))
                )
            );

            long amiibosCount = dao.countOf(qb.prepare());
            if (amiibosCount > 0 || hasCollectableData(3))
                return true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasAmiiboData");
        }

        return false;
    }

    // True when the upload queue has any row, failed ones included; an SQL error gives false.
    public boolean hasCloudUploadQueueItems() {
        Dao<CloudUploadQueueItem, Integer> dao = this.getDao(CloudUploadQueueItem.class);
        try {
            if (dao.countOf() > 0)
                return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Wraps getCollectableDataCount, whose -1 error value also gives false.
    public boolean hasCollectableData(int collectableDataTypeId) {
        long count = getCollectableDataCount(collectableDataTypeId);
        return count > 0;
    }

    // Whether a game filter of type 1 with exactly this name and wishlist flag exists, checked
    // through a cached COUNT query; false on error.
    public boolean hasGameFilterWithName(String filterName, boolean isWishlistGame) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<FilteredView, Integer> dao = this.getDao(FilteredView.class);
            final String QUERY_NAME = "pq_game_filter_exists_by_name";
            if (!pqCache.containsKey(QUERY_NAME)) {
                QueryBuilder<FilteredView, Integer> qb = dao.queryBuilder();
                qb.setCountOf(true);
                Where w = qb.where();
                Where w2 = w.eq("name", new SelectArg());
                w2.and();
                w2.eq("is_wishlist", new SelectArg());
                w2.and();
                w2.eq("type", 1);
                pqCache.put(QUERY_NAME, qb.prepare());
            }

            PreparedQuery pq = pqCache.get(QUERY_NAME);
            pq.setArgumentHolderValue(0, filterName);
            pq.setArgumentHolderValue(1, isWishlistGame);
            long count = dao.countOf(pq);
            if (count > 0)
                hasItems = true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasGameFilterWithName name: " + filterName);
        }

        return hasItems;
    }

    // Whether a game with this gb_id exists in the owned or the wishlist part; false on error.
    public boolean hasGameWithGBId(Long gbId, boolean isWishlistGame) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<Game, Integer> dao = this.getDao(Game.class);
            final String QUERY_NAME = "pq_game_exists_by_gb_id";
            if (!pqCache.containsKey(QUERY_NAME)) {
                QueryBuilder<Game, Integer> qb = dao.queryBuilder();
                qb.setCountOf(true);
                Where w = qb.where();
                Where w2 = w.eq("gb_id", new SelectArg());
                w2.and();
                w2.eq("is_wishlist_item", new SelectArg());
                pqCache.put(QUERY_NAME, qb.prepare());
            }

            PreparedQuery pq = pqCache.get(QUERY_NAME);
            pq.setArgumentHolderValue(0, gbId);
            pq.setArgumentHolderValue(1, isWishlistGame);
            long count = dao.countOf(pq);
            if (count > 0)
                hasItems = true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasGameWithGBId gb_id: " + gbId + ", isWishlistItem: " + isWishlistGame);
        }

        return hasItems;
    }

    // True when any game has a non-NULL image_filename; queryForFirst stops at the first such row.
    // Errors are printed and give false.
    public boolean hasGamesWithCustomImages() {
        Stopwatch sw = new Stopwatch();
        boolean hasItems = false;
        try {
            Dao<Game, Integer> dao = this.getDao(Game.class);
            QueryBuilder<Game, Integer> qb = dao.queryBuilder();
            Where w = qb.where();
            w.isNotNull("image_filename");
            Game g = qb.queryForFirst();
            if (g != null)
                hasItems = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sw.logTime("hasGamesWithCustomImages");
        }

        return hasItems;
    }

    // Hardware counterpart of hasGameFilterWithName, with type 2.
    public boolean hasHardwareFilterWithName(String filterName, boolean isWishlistHardware) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<FilteredView, Integer> dao = this.getDao(FilteredView.class);
            final String QUERY_NAME = "pq_hardware_filter_exists_by_name";
            if (!pqCache.containsKey(QUERY_NAME)) {
                QueryBuilder<FilteredView, Integer> qb = dao.queryBuilder();
                qb.setCountOf(true);
                Where w = qb.where();
                Where w2 = w.eq("name", new SelectArg());
                w2.and();
                w2.eq("is_wishlist", new SelectArg());
                w2.and();
                w2.eq("type", 2); // 2 = Hardware
                pqCache.put(QUERY_NAME, qb.prepare());
            }

            PreparedQuery pq = pqCache.get(QUERY_NAME);
            pq.setArgumentHolderValue(0, filterName);
            pq.setArgumentHolderValue(1, isWishlistHardware);
            long count = dao.countOf(pq);
            if (count > 0)
                hasItems = true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasHardwareFilterWithName name: " + filterName);
        }

        return hasItems;
    }

    // Whether a platform with exactly this name exists. Unlike getPlatformByName it compares with
    // =, so case matters.
    public boolean hasPlatform(String platformName) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<Platform, Integer> dao = this.getDao(Platform.class);
            final String QUERY_NAME = "pq_has_platform_by_name";
            if (!pqCache.containsKey(QUERY_NAME)) {
                QueryBuilder<Platform, Integer> qb = dao.queryBuilder();
                qb.setCountOf(true);
                Where w = qb.where();
                w.eq("name", new SelectArg());
                pqCache.put(QUERY_NAME, qb.prepare());
            }

            PreparedQuery pq = pqCache.get(QUERY_NAME);
            pq.setArgumentHolderValue(0, platformName);
            long count = dao.countOf(pq);
            if (count > 0)
                hasItems = true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasPlatform name: " + platformName);
        }

        return hasItems;
    }

    // Whether a setting row with this key exists. The count query is rebuilt on every call and
    // stored in pqCache under the key string itself before it runs; false on error.
    public boolean hasSetting(String key) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<Setting, Integer> dao = this.getDao(Setting.class);
            QueryBuilder<Setting, Integer> qb = dao.queryBuilder();
            qb.setCountOf(true);
            Where w = qb.where();
            w.eq("key", key);
            pqCache.put(key, qb.prepare());
            long count = dao.countOf(pqCache.get(key));
            if (count > 0)
                hasItems = true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasSetting key: " + key);
        }

        return hasItems;
    }

    // Skylander counterpart of hasAmiiboData: a character in the Skylander table that is owned,
    // wished for or has notes, or any CollectableData of type 4.
    public boolean hasSkylandersData() {
        Stopwatch sw = new Stopwatch();
        try {
            Dao<Skylander, Integer> dao = this.getDao(Skylander.class);
            QueryBuilder<Skylander, Integer> qb = dao.queryBuilder();
            qb.setCountOf(true);
            Where w = qb.where();
            w.and(w.eq("type", Skylander.Type.Character),
                w.or(w.eq("is_owned", true), w.eq("is_wishlist", true),
                    w.and(w.isNotNull("notes"), w.ne("notes", ""))
                )
            );

            long skylandersCount = dao.countOf(qb.prepare());
            if (skylandersCount > 0 || hasCollectableData(4))
                return true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasSkylandersData");
        }

        return false;
    }

    // Starts a sync only when CloudShareHelper allows uploads, by calling
    // AccountGeneral.createSyncAccount and then SyncAdapter.performSync; otherwise it only logs.
    public void launchCloudSync() {
        if (CloudShareHelper.isUploadAllowed()) {
            App.h.logDebug(CLASS_NAME, "CloudSync launched");
            AccountGeneral.createSyncAccount(App.context);
            SyncAdapter.performSync();
        } else {
            App.h.logDebug(CLASS_NAME, "CloudSync not allowed");
        }
    }

    // Reads the list and delete templates from assets into their fields. It has to run before the
    // getList methods for brands, developers, franchises, friends, genres, labels, platforms,
    // publishers and hardware, and before deleteByIds by class. Those methods format or replace
    // these strings and fail while they are null.
    public void loadSql() {
        sql_list_get_brands = App.h.getAssetContent("list_get_brands.sql");
        sql_list_get_developers = App.h.getAssetContent("list_get_developers.sql");
        sql_list_get_hardware = App.h.getAssetContent("list_get_hardware.sql");
        sql_list_get_hardware_group_by_brand = App.h.getAssetContent("list_get_hardware_group_by_brand.sql");
        sql_list_get_hardware_group_by_label = App.h.getAssetContent("list_get_hardware_group_by_label.sql");
        sql_list_get_hardware_group_by_platform = App.h.getAssetContent("list_get_hardware_group_by_platform.sql");
        sql_list_get_franchises = App.h.getAssetContent("list_get_franchises.sql");
        sql_list_get_friends = App.h.getAssetContent("list_get_friends.sql");
        sql_list_get_genres = App.h.getAssetContent("list_get_genres.sql");
        sql_list_get_labels = App.h.getAssetContent("list_get_labels.sql");
        sql_list_get_platforms = App.h.getAssetContent("list_get_platforms.sql");
        sql_list_get_publishers = App.h.getAssetContent("list_get_publishers.sql");

        sql_delete_brand_by_ids = App.h.getAssetContent("delete_brand_by_ids.sql");
        sql_delete_developer_by_ids = App.h.getAssetContent("delete_developer_by_ids.sql");
        sql_delete_franchise_by_ids = App.h.getAssetContent("delete_franchise_by_ids.sql");
        sql_delete_friend_by_ids = App.h.getAssetContent("delete_friend_by_ids.sql");
        sql_delete_game_by_ids = App.h.getAssetContent("delete_game_by_ids.sql");
        sql_delete_genre_by_ids = App.h.getAssetContent("delete_genre_by_ids.sql");
        sql_delete_hardware_by_ids = App.h.getAssetContent("delete_hardware_by_ids.sql");
        sql_delete_label_by_ids = App.h.getAssetContent("delete_label_by_ids.sql");
        sql_delete_platform_by_ids = App.h.getAssetContent("delete_platform_by_ids.sql");
        sql_delete_publisher_by_ids = App.h.getAssetContent("delete_publisher_by_ids.sql");
    }

  // Reloads obj in place. List-view objects are refreshed by loading their row again through the
  // matching single-id getList method and passing it to update. HardwareListViewObject only logs a
  // warning, since its query needs a filter and grouping. Any other class is refreshed by its DAO,
  // and a null obj is ignored.
  public <T extends DataObject> void refresh(T obj) {
    if (obj == null) return;
    Class objCl = obj.getClass();
    App.h.logDebug(CLASS_NAME, "refresh", String.format("Refreshing '%s', with id '%s'", objCl.getSimpleName(), obj.id));
    try {
      if (objCl == DeveloperListViewObject.class) {
        ((DeveloperListViewObject)obj)
                .update(getListDeveloper(obj.id));
      } else if (objCl == FranchiseListViewObject.class) {
        ((FranchiseListViewObject)obj)
                .update(getListFranchise(obj.id));
      } else if (objCl == FriendListViewObject.class) {
        ((FriendListViewObject)obj)
                .update(getListFriend(obj.id));
      } else if (objCl == GenreListViewObject.class) {
        ((GenreListViewObject)obj)
                .update(getListGenre(obj.id));
      } else if (objCl == HardwareListViewObject.class) {
        App.h.logWarn(CLASS_NAME, "refresh", "HardwareListViewObject, needs to implement custom");
      } else if (objCl == LabelListViewObject.class) {
        ((LabelListViewObject)obj)
                .update(getListLabel(obj.id));
      } else if (objCl == PlatformListViewObject.class) {
        ((PlatformListViewObject)obj)
                .update(getListPlatform(obj.id));
      } else if (objCl == PublisherListViewObject.class) {
        ((PublisherListViewObject)obj)
                .update(getListPublisher(obj.id));
      } else {
        // ORMLite's refresh reloads the object's fields from the row with its id.
        getDao(objCl).refresh(obj);
      }
    } catch (SQLException ex) {
      App.h.logException(CLASS_NAME, ex);
    }
  }

  // Queues every game with change type 1, one insert per game, so a failed insert is printed and
  // the rest continue; then calls launchCloudSync. It does not check the auto-upload settings that
  // registerGameForCloudSync checks.
  public void registerAllGamesForInitialCloudSync() {
    List<Integer> gameIds = getAllIds(Game.class);
    Dao dao = getDao(CloudUploadQueueItem.class);
    for (int gameId : gameIds) {
      try {
        CloudUploadQueueItem item = new CloudUploadQueueItem();
        item.created_on = App.h.getDateNow();
        item.item_id = gameId;
        item.change_type = 1;
        dao.create(item);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    launchCloudSync();
  }

  // Queues one saved game for upload and starts a sync, but only when the private key preference
  // is non-empty and the auto-upload switch is on. If the queue insert fails, no sync is started.
  public void registerGameForCloudSync(Game game, int changeType) {
    App.h.logDebug(CLASS_NAME, "Should Registered for Cloud Upload?");
    String pref = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
    if (App.h.isNullOrEmpty(pref))
      return; // is NOT enabled
    boolean isEnabled = AppSettings.getBoolean("CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED", false);
    if (!isEnabled) return;
    App.h.logDebug(CLASS_NAME, "Registered for Cloud Upload");
    if (!App.db.addGameToCloudUploadQueue(game.id, changeType))
      return;
    App.h.logDebug("CloudShareHelper", "No network available");
    launchCloudSync();
  }

  // Queues many game ids under the same two conditions as registerGameForCloudSync, ignoring the
  // result of each insert. It starts one sync at the end, also for an empty list.
  public void registerGameIdsForCloudSync(List<Integer> gameIds, int changeType) {
    String pref = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
    if (App.h.isNullOrEmpty(pref))
      return; // is NOT enabled
    boolean isEnabled = AppSettings.getBoolean("CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED", false);
    if (!isEnabled) return;
    App.h.logDebug(CLASS_NAME, "Registered for Cloud Upload");
    for (int gameId: gameIds)
      App.db.addGameToCloudUploadQueue(gameId, changeType);
    launchCloudSync();
  }

  // Clears all hltb data on every game so getAllNoHLTB selects them again, then posts one bulk
  // update event with an empty id list.
  public void resetHowLongToBeatOnGames() {
    execSQL(
            "UPDATE Game SET" +
                    " hltb_main_story_updated_on = null," +
                    " hltb_main_story = 0," +
                    " hltb_json = null"
    );
    App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, new ArrayList<Integer>()));
  }

  // Same reset for the mc score, which makes every game eligible for getAllNoMCScore again.
  public void resetMetacriticOnGames() {
    execSQL(
            "UPDATE Game SET" +
                    " mc_score_updated_on = null," +
                    " mc_score = 0," +
                    " mc_json = null"
    );
    App.bus.post(new GamesChangedEvent(DbAction.UpdateBulk, new ArrayList<Integer>()));
  }

  /**
   * Retries failed cloud uploads by removing the error flag and message
   */
  public void retryCloudUploadFailed() {
    // Rows set back to is_failed 0 are counted by getCloudUploadQueueCount again; the update runs
    // directly on the writable database.
    String tableName = "CloudUploadQueueItem";
    String sql = String.format(
            "UPDATE %s SET %s = 0, %s = null WHERE %s = 1",
            tableName, "is_failed",
            "error_message",
            "is_failed");
    db.getWritableDatabase().execSQL(sql);
  }

  // Saves a list in one DAO batch, taking the DAO from the first item's class; each item goes
  // through the single save with the same event option. An empty list does nothing, and an
  // exception stops the remaining items and is logged.
  public <T extends DataObject>void save(final List<T> items, final SaveOptions postEvents) {
    try {
      if (items.size() == 0) return;
      Dao d = getDao(items.get(0).getClass());
      d.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          for (DataObject o : items)
            save(o, postEvents);
          return null;
        }
      });
    }catch (Exception ex){
      App.h.logException(CLASS_NAME, ex);
    }
  }

  // Saves the friend with events, then writes each of the four tracked loan collections that has
  // changes in its own DAO batch. Current loans are only added and updated; previous loans are
  // also deleted. acceptChanges clears a collection's tracking only after its batch body finished,
  // so a failing batch leaves the pending changes in place. If the friend save returns false, no
  // loans are written.
  public boolean saveFriend(final Friend friend) {
    boolean result = save(friend, SaveOptions.PostEvents);
    if (result) {
      if (friend.game_loans_current.hasChanges()) {
        try{
          Dao dao2 = getDao(GameLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedGameIds= new ArrayList<>();
              // update any added
              for (GameLoan item : friend.game_loans_current.addedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // update any changed
              for (GameLoan item : friend.game_loans_current.changedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              friend.game_loans_current.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.game_loans_previous.hasChanges()) {
        try{
          Dao dao2 = getDao(GameLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedGameIds= new ArrayList<>();
              // update any added
              for (GameLoan item : friend.game_loans_previous.addedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // update any changed
              for (GameLoan item : friend.game_loans_previous.changedItems) {
                save(item, SaveOptions.None);
                changedGameIds.add(item.id);
              }
              // delete any deleted
              for (GameLoan item : friend.game_loans_previous.deletedItems) {
                delete(GameLoan.class, item);
                changedGameIds.add(item.id);
              }
              friend.game_loans_previous.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.hardware_loans_current.hasChanges()) {
        try{
          Dao dao2 = getDao(HardwareLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedHwIds= new ArrayList<>();
              // update any added
              for (HardwareLoan item : friend.hardware_loans_current.addedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // update any changed
              for (HardwareLoan item : friend.hardware_loans_current.changedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              friend.hardware_loans_current.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
      if (friend.hardware_loans_previous.hasChanges()) {
        try{
          Dao dao2 = getDao(HardwareLoan.class);
          dao2.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
              List<Integer> changedHwIds= new ArrayList<>();
              // update any added
              for (HardwareLoan item : friend.hardware_loans_previous.addedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // update any changed
              for (HardwareLoan item : friend.hardware_loans_previous.changedItems) {
                save(item, SaveOptions.None);
                changedHwIds.add(item.id);
              }
              // delete any deleted
              for (HardwareLoan item : friend.hardware_loans_previous.deletedItems) {
                delete(HardwareLoan.class, item);
                changedHwIds.add(item.id);
              }
              friend.hardware_loans_previous.acceptChanges();
              return null;
            }
          });
        }catch(Exception ex){
          App.h.logException(CLASS_NAME, ex);
        }
      }
    }
    return result;
  }

    // Saves a game and then its tracked child data. A new platform with id 0 is saved first so the
    // game can refer to it. When save reports true, details are marked for download if not
    // imported, and each changed collection is written in its own DAO batch with a bus event. The
    // game is then queued for cloud sync. When save reports false, nothing else is written and the
    // collections keep their pending changes.
    public boolean saveGame(final Game game, final SaveOptions postEvents) {
        boolean success = false;
        // Taken before save, since save may give the game an id; afterwards the id would no longer
        // show that the game was new.
        boolean isNew = game.id <= 0;

        if(game.platform != null) {
            if(game.platform.id == 0) {
                save(game.platform, SaveOptions.None);
            }
        }

        if(save(game, postEvents)) {
            success = true;
            App.h.logDebug(CLASS_NAME, "Changes found for game");

            if(!game.gb_imported_detail)
                GBHelper.markForDownloadDetails();

            final Game ag = game;

            if (game.imports.hasChanges()) {
                try {
                    getDao(GameImport.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {

                            // setGame ties each import row to the just-saved game before it is
                            // written; deleted rows are removed by id.
                            for (GameImport item : ag.imports.addedItems) {
                                item.setGame(ag);
                                save(item, SaveOptions.None);
                            }
                            for (GameImport item : ag.imports.changedItems) {
                                item.setGame(ag);
                                save(item, SaveOptions.None);
                            }
                            for (GameImport item : ag.imports.deletedItems) {
                                deleteById(GameImport.class, item.id);
                            }

                            game.imports.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.dlc_items.hasChanges()) {
                try {
                    getDao(GameDLC.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // The DLC event carries the ids of the DLC rows collected from added,
                            // changed and deleted items, and is posted only when there is at least
                            // one.
                            List<Integer> changedIds = new ArrayList<>();
                            for (GameDLC item : ag.dlc_items.addedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameDLC item : ag.dlc_items.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameDLC item : ag.dlc_items.deletedItems) {
                                deleteById(GameDLC.class, item.id);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameDLCsChangedEvent(ag.id, changedIds));

                            game.dlc_items.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.mods.hasChanges()) {
                try {
                    getDao(GameMOD.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (GameMOD item : ag.mods.addedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameMOD item : ag.mods.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameMOD item : ag.mods.deletedItems) {
                                deleteById(GameMOD.class, item.id);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameMODsChangedEvent(ag.id, changedIds));

                            game.mods.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.developers.hasChanges()) {
                try {
                    getDao(GameDeveloper.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // A developer without an id is saved first, with the caller's event
                            // option, so the GameDeveloper row can store its id. Removed
                            // developers only lose the link, and the developer row itself stays.
                            for (Developer item : ag.developers.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameDeveloper(ag, item), SaveOptions.None);
                                // Ids in this event are those of the developers, not of the link
                                // rows.
                                changedIds.add(item.id);
                            }
                            for (Developer item : ag.developers.deletedItems) {
                                removeGameLink(GameDeveloper.class, "developer_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameDevelopersChangedEvent(ag.id, changedIds));

                            game.developers.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.franchises.hasChanges()) {
                try {
                    getDao(GameFranchise.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (Franchise item : ag.franchises.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameFranchise(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Franchise item : ag.franchises.deletedItems) {
                                removeGameLink(GameFranchise.class, "franchise_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameFranchisesChangedEvent(ag.id, changedIds));

                            game.franchises.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.genres.hasChanges()) {
                try {
                    getDao(GameGenre.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (Genre item : ag.genres.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameGenre(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Genre item : ag.genres.deletedItems) {
                                removeGameLink(GameGenre.class, "genre_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameGenresChangedEvent(ag.id, changedIds));

                            game.genres.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.labels.hasChanges()) {
                try {
                    getDao(GameLabel.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Labels are linked as they are, with no save for id 0, so they must
                            // already exist in the Label table.
                            for (Label item : ag.labels.addedItems) {
                                save(new GameLabel(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Label item : ag.labels.deletedItems) {
                                removeGameLink(GameLabel.class, "label_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameLabelsChangedEvent(ag.id, changedIds));

                            game.labels.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.loans.hasChanges()) {
                try {
                    getDao(GameLoan.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Added loans are saved with the caller's event option and changed
                            // ones without events; deleted ones are removed as objects.
                            for (GameLoan item : ag.loans.addedItems) {
                                save(item, postEvents);
                                changedIds.add(item.id);
                            }
                            for (GameLoan item : ag.loans.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameLoan item : ag.loans.deletedItems) {
                                delete(GameLoan.class, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameLoansChangedEvent(ag.id, changedIds));

                            game.loans.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.publishers.hasChanges()) {
                try {
                    getDao(GamePublisher.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (Publisher item : ag.publishers.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GamePublisher(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Publisher item : ag.publishers.deletedItems) {
                                removeGameLink(GamePublisher.class, "publisher_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GamePublishersChangedEvent(ag.id, changedIds));

                            game.publishers.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            // Type 1 for a game that was new on entry, 2 otherwise; whether anything is queued
            // still depends on the upload settings.
            registerGameForCloudSync(game, isNew ? 1 : 2);

        } else {
            App.h.logDebug(CLASS_NAME, "No changes found for game");
        }
        return success;
    }

    // Hardware counterpart of saveGame. After a successful save it writes the items, loans,
    // platforms and labels collections in their own batches and posts an event per collection.
    // Platforms and labels are only linked, never created here, and no cloud sync is queued.
    public boolean saveHardware(final Hardware hardware, final SaveOptions postEvents) {
        boolean success = false;

        if(save(hardware, postEvents)) {
            success = true;

            if(!hardware.gb_imported_detail)
                GBHelper.markForDownloadDetails();

            if (hardware.items.hasChanges()) {
                try {
                    getDao(HardwareItem.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (HardwareItem item : hardware.items.addedItems) {
                                // Items go through App.db rather than through this repository
                                // directly.
                                App.db.save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareItem item : hardware.items.changedItems) {
                                App.db.save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareItem item : hardware.items.deletedItems) {
                                App.db.deleteById(HardwareItem.class, item.id);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareItemsChangedEvent(hardware.id, changedIds));

                            hardware.items.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.loans.hasChanges()) {
                try {
                    getDao(HardwareLoan.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (HardwareLoan item : hardware.loans.addedItems) {
                                save(item, postEvents);
                                changedIds.add(item.id);
                            }
                            for (HardwareLoan item : hardware.loans.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareLoan item : hardware.loans.deletedItems) {
                                delete(HardwareLoan.class, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareLoansChangedEvent(hardware.id, changedIds));

                            hardware.loans.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.platforms.hasChanges()) {
                try {
                    getDao(HardwarePlatform.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (Platform item : hardware.platforms.addedItems) {
                                save(new HardwarePlatform(hardware, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Platform item : hardware.platforms.deletedItems) {
                                removeHardwareLink(HardwarePlatform.class, "platform_id", hardware, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwarePlatformsChangedEvent(hardware.id, changedIds));

                            hardware.platforms.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.labels.hasChanges()) {
                try {
                    getDao(HardwareLabel.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (Label item : hardware.labels.addedItems) {
                                save(new HardwareLabel(hardware, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Label item : hardware.labels.deletedItems) {
                                removeHardwareLink(HardwareLabel.class, "label_id", hardware, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareLabelsChangedEvent(hardware.id, changedIds));

                            hardware.labels.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }
        }
        return success;
    }

    // Saves a platform and marks details for download when they are not imported yet; returns the
    // save result.
    public boolean savePlatform(final Platform platform, final SaveOptions postEvents) {
        boolean success = false;
        if(save(platform, postEvents)) {
            success = true;

            if(!platform.gb_imported_detail)
                GBHelper.markForDownloadDetails();

        }
        return success;
    }

    // Sets brand_id on many hardware rows with one raw UPDATE; brand 5 gives UPDATE Hardware SET
    // brand_id = 5 WHERE id IN with the joined ids. It then posts HardwareBrandsChangedEvent.
    // Nothing is queued for cloud sync, and errors propagate after the timing line is logged.
    public void updateBrandIdOnHardware(int brandId, List<Integer> hardwareIds) {
        Stopwatch sw = new Stopwatch();
        try {
            String sql = String.format("UPDATE Hardware SET brand_id = %s WHERE id IN (%s)", brandId, App.h.join(hardwareIds));
            execSQL(sql);
            App.bus.post(new HardwareBrandsChangedEvent(hardwareIds, brandId));
        } finally {
            sw.logTime(String.format("updateBrandIdOnHardware to '%s' for %s hardware", brandId, hardwareIds.size()));
        }
    }

    // Moves many games to one platform with a raw UPDATE, queues them for cloud sync as changed
    // with type 2 and posts GamePlatformsChangedEvent; the timing is logged in finally.
    public void updatePlatformIdOnGames(int platformId, List<Integer> gameIds) {
        Stopwatch sw = new Stopwatch();
        try {
            String sql = String.format("UPDATE Game SET platform_id = %s WHERE id IN (%s)", platformId, App.h.join(gameIds));
            execSQL(sql);
            App.db.registerGameIdsForCloudSync(gameIds, 2);
            App.bus.post(new GamePlatformsChangedEvent(gameIds, platformId));
        } finally {
            sw.logTime(String.format("updatePlatformIdOnGames to '%s' for %s games", platformId, gameIds.size()));
        }
    }

    public void takeActions() {
    }
}
