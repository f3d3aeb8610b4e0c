package com.cylavio.world;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderAdventure;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCar;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderMagicItem;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderTrap;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.CloudShareModule.Sync.AccountGeneral;
import com.cylavio.world.Modules.CloudShareModule.Sync.SyncAdapter;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Setting;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AppRepository extends Repository {
    /**
     * Returns null if loadSql has not run yet, since the fields start unset. A null groupBy throws
     * NullPointerException at the switch and never reaches the default branch.
     */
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

    public HashSet<Integer> getTheGamesDBGameIds(OwnageState ownageState) {
        HashSet<Integer> ids = new HashSet<>();
        Stopwatch sw = new Stopwatch();
        // Only the literals "1" or "0" are appended, so nothing from the caller enters the SQL
        // text. Every state other than Wishlist selects owned games, and tgdb_id > 0 drops rows
        // without an external id.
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
                // Raw results return every column as a String, and a NULL column arrives as null.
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
            // Runs in finally, so the timing is logged even when the query fails.
            sw.logTime("getTheGamesDBGameIds, SQL: " + sql);
        }

        // On SQLException the ids collected before the failure are returned, possibly an empty
        // set.
        return ids;
    }

    /**
     * Collects image URLs from the database query first, then Amiibo characters and cards, then
     * each Skylander category. Duplicates are kept, and every entry except the database ones is
     * checked for null or empty.
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        String sql = getSql("get_image_urls.sql");

        Cursor c = null;
        try {
            SQLiteDatabase dbh = this.db.getReadableDatabase();
            c = dbh.rawQuery(sql, null);

            // moveToFirst returns false on an empty result, so the loop body never runs on a row
            // that does not exist.
            if (c != null && c.moveToFirst()) {
                do {
                    String url = c.getString(0);
                    urls.add(url);
                } while (c.moveToNext());
            }
        } finally {
            // The cursor is closed even when reading throws, and the exception still propagates to
            // the caller.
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
        HashSet<String> titles = new HashSet<>();
        String sql = "SELECT distinct name FROM 'Game' WHERE is_wishlist_item = 1";
        try {
            Dao<Game, Integer> dao = this.getDao(Game.class);
            GenericRawResults<String[]> res = dao.queryRaw(sql);
            for (String[] resArgs : res) {
                // Guards against a row that has no columns before the first column is read.
                if (resArgs.length == 0)
                    continue;

                String title = resArgs[0];
                if (title == null)
                    continue;

                // toLowerCase() uses the device's default locale, so the same title can fold
                // differently on different locales. DISTINCT in the SQL is case-sensitive;
                // lowering here collapses "Zelda" and "zelda" into one entry.
                title = title.toString().toLowerCase();

                if (!titles.contains(title))
                    titles.add(title);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return titles;
    }

    public boolean hasAmiiboData() {
        Stopwatch sw = new Stopwatch();
        try {
            Dao<Amiibo, Integer> dao = this.getDao(Amiibo.class);
            QueryBuilder<Amiibo, Integer> qb = dao.queryBuilder();
            qb.setCountOf(true);
            Where w = qb.where();
            // Both isNotNull and ne are needed: in SQL, NULL <> '' yields NULL rather than true,
            // so ne alone would not exclude rows without notes. A character counts when it is
            // owned, wishlisted, or has non-empty notes.
            w.and(w.eq("type", Amiibo.Type.Character),
                w.or(w.eq("is_owned", true), w.eq("is_wishlist", true),
                    w.and(w.isNotNull("notes"), w.ne("notes", ""))
                )
            );

            long amiibosCount = dao.countOf(qb.prepare());
            // hasCollectableData is only queried when no matching character exists, because ||
            // short-circuits.
            if (amiibosCount > 0 || hasCollectableData(3))
                return true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasAmiiboData");
        }

        return false;
    }

    public boolean hasCloudUploadQueueItems() {
        // getDao is outside the try block, so only the count itself is covered by the SQLException
        // handler.
        Dao<CloudUploadQueueItem, Integer> dao = this.getDao(CloudUploadQueueItem.class);
        try {
            if (dao.countOf() > 0)
                return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for any positive count of the given collectable data type.
     */
    public boolean hasCollectableData(int collectableDataTypeId) {
        long count = getCollectableDataCount(collectableDataTypeId);
        return count > 0;
    }

    public boolean hasGameFilterWithName(String filterName, boolean isWishlistGame) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<FilteredView, Integer> dao = this.getDao(FilteredView.class);
            final String QUERY_NAME = "pq_game_filter_exists_by_name";
            // The prepared query is built once per repository and then reused. Each call only
            // rebinds its arguments, so the cached PreparedQuery is shared mutable state.
            if (!pqCache.containsKey(QUERY_NAME)) {
                QueryBuilder<FilteredView, Integer> qb = dao.queryBuilder();
                qb.setCountOf(true);
                Where w = qb.where();
                // Unlike the hardware variant, there is no type condition, so a filter of any type
                // with this name and wishlist flag matches.
                Where w2 = w.eq("name", new SelectArg());
                w2.and();
                w2.eq("is_wishlist", new SelectArg());
                pqCache.put(QUERY_NAME, qb.prepare());
            }

            PreparedQuery pq = pqCache.get(QUERY_NAME);
            // Argument holders are numbered in the order the SelectArgs were added when the query
            // was built: 0 is name and 1 is is_wishlist. Reordering those clauses means changing
            // these indices.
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

    /**
     * Checks whether a game with this gb_id exists on the wishlist or in the owned list, as chosen
     * by isWishlistGame.
     */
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
            // A null gbId binds as SQL NULL, and gb_id = NULL is never true, so the count is 0 and
            // the method returns false.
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

    /**
     * queryForFirst stops at the first match instead of counting. Only NULL is excluded, so an
     * empty image_filename still counts as a custom image.
     */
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

    /**
     * Same pattern as the game filter check, with the type fixed in the cached query, so only the
     * name and wishlist flag are rebound.
     */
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

    public boolean hasPlatform(String platformName) {
        boolean hasItems = false;

        Stopwatch sw = new Stopwatch();
        try {
            Dao<Platform, Integer> dao = this.getDao(Platform.class);
            // Matches the platform name exactly as given; there is no trimming or case folding
            // here.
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

    /**
     * True when at least one Setting row has this key. Any SQLException yields false.
     */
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

    public boolean hasSkylandersData() {
        Stopwatch sw = new Stopwatch();
        try {
            Dao<Skylander, Integer> dao = this.getDao(Skylander.class);
            QueryBuilder<Skylander, Integer> qb = dao.queryBuilder();
            qb.setCountOf(true);
            Where w = qb.where();
            // Same rule as the Amiibo check: owned, wishlisted, or notes that are neither NULL nor
            // empty. A NULL note fails ne on its own, so isNotNull keeps the intent explicit.
            w.and(w.eq("type", Skylander.Type.Character),
                w.or(w.eq("is_owned", true), w.eq("is_wishlist", true),
                    w.and(w.isNotNull("notes"), w.ne("notes", ""))
                )
            );

            long skylandersCount = dao.countOf(qb.prepare());
            // hasCollectableData is only queried when no matching character exists.
            if (skylandersCount > 0 || hasCollectableData(4))
                return true;
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("hasSkylandersData");
        }

        return false;
    }

    public void launchCloudSync() {
        // When upload is not allowed, no account is created and no sync is started.
        if (CloudShareHelper.isUploadAllowed()) {
            App.h.logDebug(CLASS_NAME, "CloudSync launched");
            // The sync account is created before performSync is requested.
            AccountGeneral.createSyncAccount(App.context);
            SyncAdapter.performSync();
        } else {
            App.h.logDebug(CLASS_NAME, "CloudSync not allowed");
        }
    }

    /**
     * Must run before any of the sql_ fields are read; until then they are null. Calling it again
     * reloads every statement from the assets.
     */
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

    private static String CLASS_NAME = "AppRepository";
    /**
     * Prepared queries are keyed by name and live as long as this repository instance.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();

    private String sql_list_get_brands;
    private String sql_list_get_developers;
    private String sql_list_get_hardware;
    private String sql_list_get_hardware_group_by_brand;
    private String sql_list_get_hardware_group_by_label;
    private String sql_list_get_hardware_group_by_platform;
    private String sql_list_get_friends;
    private String sql_list_get_franchises;
    private String sql_list_get_genres;
    private String sql_list_get_labels;
    private String sql_list_get_platforms;
    private String sql_list_get_publishers;

    private String sql_delete_brand_by_ids;
    private String sql_delete_developer_by_ids;
    private String sql_delete_friend_by_ids;
    private String sql_delete_franchise_by_ids;
    private String sql_delete_game_by_ids;
    private String sql_delete_genre_by_ids;
    private String sql_delete_hardware_by_ids;
    private String sql_delete_label_by_ids;
    private String sql_delete_platform_by_ids;
    private String sql_delete_publisher_by_ids;
}
