package com.cylavio.world;
import android.database.Cursor;

import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformMapResults;
import com.cylavio.world.Objects.Bus.AmiibosChangedEvent;
import com.cylavio.world.Objects.Bus.BrandsChangedEvent;
import com.cylavio.world.Objects.Bus.CollectableDataChangedEvent;
import com.cylavio.world.Objects.Bus.DevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.FranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.FriendsChangedEvent;
import com.cylavio.world.Objects.Bus.GameLoansChangedEvent;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.Objects.Bus.GenresChangedEvent;
import com.cylavio.world.Objects.Bus.HardwaresChangedEvent;
import com.cylavio.world.Objects.Bus.LabelsChangedEvent;
import com.cylavio.world.Objects.Bus.PlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.PublishersChangedEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppRepository extends Repository {

    private static String CLASS_NAME = "AppRepository";

    /**
     * Prepared queries keyed by name, built on first use and reused for the repository's lifetime.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();

    /**
     * Returns the count reported by the DAO, or -1 if the delete threw.
     */
    public int deleteIds(Class itemClass, List<Integer> ids) {
        int result = -1;
        try {
            result = this.getDao(itemClass).deleteIds(ids);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return result;
    }

    /**
     * Returns true only when the insert reports at least one row created. SQL errors yield false.
     */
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

    /**
     * Only platforms with a gb_id but no igdb_id are mapped. Changed platforms are saved in one
     * call, and nothing is saved if none changed.
     */
    public void addIgdbIdsToPlatforms() {
        List<Platform> currentPlatforms = getAll(Platform.class);
        List<Platform> updatedPlatforms = new ArrayList<>();
        for (Platform platform : currentPlatforms) {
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

    public CollectableData convertAmiiboToCollectableData(Amiibo amiibo) {
        // Amiibo records use collectable type 3. Types matched by none of the branches below keep
        // the default subtype.
        CollectableData cd = new CollectableData();
        cd.type = 3;
        if (amiibo.type == Amiibo.Type.Card) {
            cd.subtype = 3;
        } else if (amiibo.type == Amiibo.Type.Card) {
            cd.subtype = 2;
        } else if (amiibo.type == Amiibo.Type.Character) {
            cd.subtype = 1;
        }
        cd.item_id = amiibo.amiibo_id;
        // A stored record with play data replaces the fresh one. Only state, notes and extras are
        // then changed on it.
        CollectableData cdWithPlayData = getCollectableData(cd.type, cd.subtype, cd.item_id);
        if (cdWithPlayData != null) {
            cd = cdWithPlayData;
        }
        // Owned wins over wishlist: 1 owned, 2 wishlist, 0 neither.
        if (amiibo.is_owned) {
            cd.state = 1;
        } else if (amiibo.is_wishlist) {
            cd.state = 2;
        } else {
            cd.state = 0;
        }
        if (!App.h.isNullOrEmpty(amiibo.notes)) {
            if (App.h.isNullOrEmpty(cd.notes)) {
                cd.notes = "";
            }
            // Appended with no separator: stored "a" plus amiibo "b" gives "ab".
            cd.notes = cd.notes + amiibo.notes;
        }
        // COUNT is stored only when positive, so a zero count leaves any earlier extra in place.
        if (amiibo.count > 0) {
            cd.putExtra("COUNT", amiibo.count);
        }
        return cd;
    }

    /**
     * Deletes the link rows in itemClass's table that join this hardware to t, with idName naming
     * t's id column. SQL errors are logged as warnings only.
     */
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

    /**
     * A null item is logged and ignored. Otherwise it goes through the bulk path as a one-item
     * list.
     */
    public <T extends DataObject> void deleteById(final T t) {
        if (t != null) {
            deleteByIds(new ArrayList<T>(){{add(t);}});
        } else {
            App.h.logWarn(CLASS_NAME, "deleteById", "item == null");
        }
    }

    /**
     * The delete SQL comes from the first item's class. Any exception, including one from a null
     * list, is logged rather than thrown.
     */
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

    /**
     * The first item's class picks the delete event for the whole list, so the list must hold one
     * type only. Failures are logged, not rethrown, and the elapsed time is logged either way.
     */
    public <T extends DataObject> void deleteByIds(List<T> items, String sql) {
        if (items.size() > 0) {
            Class<?> itemClass = items.get(0).getClass();
            String className = itemClass.getSimpleName();
            Stopwatch sw = new Stopwatch();
            try {
                // Collected before the delete runs, so the lookup still sees the rows that are
                // about to be removed.
                List<Integer> gameIds = getGameIdsForAffectedGames(items);
                // Every "[IDS]" marker in the SQL is replaced by the joined ids of all items.
                String sqlReplaced = sql.replace("[IDS]", App.h.joinIds(items));
                execSQL(sqlReplaced);
                // Deleting games themselves queues their ids with change type 3. Deleting any
                // other item type queues the games it touched with change type 2, and only when
                // there are some.
                if (items.get(0) instanceof Game || items.get(0) instanceof GameListViewObject) {
                    registerGameIdsForCloudSync(gameIds, 3);
                } else if (gameIds != null && gameIds.size() > 0) {
                    registerGameIdsForCloudSync(gameIds, 2);
                }
                // Only classes listed in actionTaken post an event. A list of GameListViewObject
                // posts none here.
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

    /**
     * No where clause, so every queued upload item is removed.
     */
    public void deleteCloudQueue() {
        Dao dao = this.getDao(CloudUploadQueueItem.class);
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids are amiibo ids, despite the variable names. A null or empty list exports every row
     * that the query returns.
     */
    public void exportAmiibo(List<Integer> amiiboIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> gameIdList = null;
        if (amiiboIds != null && amiiboIds.size() > 0) {
            gameIdList = new HashSet<>();
            for (Integer gameId : amiiboIds) {
                gameIdList.add(gameId);
            }
        }
        String csql = getSql("export_amiibo_csv.sql");
        // The two placeholders get "0","1" for the wishlist export and "1","0" otherwise.
        String sql = String.format(csql,
                isWishlist ? "0" : "1",
                isWishlist ? "1" : "0");
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            String[] exportLine = new String[cursor.getColumnCount()];
            // Column 0 holds the id, so its header is replaced by "name". Each data row puts the
            // looked-up name in that column.
            exportLine[0] = "name";
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int auid = cursor.getInt(0);
                    if (gameIdList == null || gameIdList.contains(auid)) {
                        // Column 1 is 1 for a character, and any other value is treated as a card.
                        // Its text replaces the number in the output.
                        if (cursor.getInt(1) == 1) {
                            exportLine[0] = App.h.getById(AmiiboData.getInstance().characters, auid).name;
                            exportLine[1] = "Character";
                        } else {
                            exportLine[0] = App.h.getById(AmiiboData.getInstance().cards, auid).name;
                            exportLine[1] = "Card";
                        }
                        // The array is reused across rows. Every column is rewritten for each
                        // exported row.
                        for (int i = 2; i < cursor.getColumnCount(); i++) {
                            exportLine[i] = getExportValue(cursor, i);
                        }
                        csvWriter.writeNext(exportLine);
                    }
                } while (cursor.moveToNext());
            }
            csvWriter.flush();
            csvWriter.close();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    /**
     * A null or empty id list exports all games matching the wishlist flag.
     */
    public void exportGames(List<Integer> gameIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> gameIdList = null;
        if (gameIds != null && gameIds.size() > 0) {
            gameIdList = new HashSet<>();
            for (Integer gameId : gameIds) {
                gameIdList.add(gameId);
            }
        }
        String whereClause =  " WHERE g.is_wishlist_item = " + (isWishlist ? 1 : 0);
        String sql = String.format(getSql("export_games_csv.sql"), whereClause);
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
            // Column 0 is the game id. It is used only for filtering and is left out of the
            // output, so every other index shifts down by one.
            String[] exportLine = new String[cursor.getColumnCount() - 1];
            // remove the first (game_id) column name
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                exportLine[i - 1] = cursor.getColumnName(i);
            }
            csvWriter.writeNext(exportLine);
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

    public void exportGamesForFilter(Writer writer) throws IOException {
        // Exports every row with no header line and no id filter.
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

    /**
     * Same layout as exportGames: column 0 is the id, used only for filtering and dropped from the
     * output.
     */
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

    public void exportSkylanders(List<Integer> skyIds, boolean isWishlist, Writer writer) throws IOException {
        Set<Integer> skyIdList = null;
        if (skyIds != null && skyIds.size() > 0) {
            skyIdList = new HashSet<>();
            for (Integer id : skyIds) {
                skyIdList.add(id);
            }
        }
        // Same placeholder order as the amiibo export: "0","1" for the wishlist export, "1","0"
        // otherwise.
        String sql = String.format(getSql("export_skylanders_csv.sql"),
                isWishlist ? "0" : "1",
                isWishlist ? "1" : "0");
        Cursor cursor = this.db.getReadableDatabase().rawQuery(sql, null);
        CSVWriter csvWriter = new CSVWriter(writer);
        try {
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
                        // Rows with type 0 or less are skipped entirely.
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
            csvWriter.close();
        } finally {
            if (cursor != null)
                cursor.close();
            csvWriter.close();
        }
    }

    /**
     * Returns at most 50 games, ordered by name, that need region info. A game qualifies if it has
     * a gb_id and fewer than 3 retries (or none recorded), and it was either never imported, or
     * imported before the cutoff while releasing after it. On SQL failure the empty list is
     * returned.
     */
    public <T extends GBDataObject> List<T> getAllGameNoRegionApiUrl() {
        List<T> items = new ArrayList<>();
        Stopwatch sw = new Stopwatch();
        try {
            Dao dao = this.getDao(Game.class);
            // The query is built once and cached by key. Only its two SelectArg values are set on
            // each call.
            if (!pqCache.containsKey("pq_get_games_no_region_api_info")) {
                QueryBuilder qb = dao.queryBuilder();
                qb.limit((long) 50);
                qb.orderBy("name", true);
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
            // Holder 0 is the release_gb_imported_on cutoff and holder 1 the release_date cutoff,
            // in the order the SelectArgs appear in the where clause. Both are set to today minus
            // 7 days.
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
    public CollectableData convertSkylandersToCollectableData(Skylander skylander) {
        // Skylander records use collectable type 4, with subtypes 1 to 6 for Adventure, Car,
        // Character, CreationCrystal, MagicItem and Trap.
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
        if (skylander.count > 0) {
            cd.putExtra("COUNT", skylander.count);
        }
        // LEVEL, like COUNT, is stored only when positive.
        if (skylander.level > 0) {
            cd.putExtra("LEVEL", skylander.level);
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
}
