package com.cylavio.world;
import android.database.Cursor;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.BrandListViewObject;
import com.cylavio.world.Objects.Views.ListViews.DeveloperListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.HardwareStatistics;
import com.cylavio.world._common.Objects.Links;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Objects.TrackableCollection;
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

/**
 * Data access on top of Repository, mixing ORMLite DAOs with raw SQL on Android cursors. SQL
 * failures are logged and turned into null, empty or sentinel results instead of being thrown.
 */
public class AppRepository extends Repository {

    private static String CLASS_NAME = "AppRepository";
    /**
     * Prepared queries built once per repository instance and reused under fixed string keys. Each
     * key must map to exactly one query shape, because callers only rebind argument 0 before
     * running it.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();

    /**
     * Each of these holds an SQL template with one %s slot for a WHERE condition, which the
     * getList* methods fill.
     */
    private String sql_list_get_brands;
    private String sql_list_get_developers;
    private String sql_list_get_franchises;
    private String sql_list_get_friends;

    /**
     * Maps the cursor's current row to one list object.
     */
    public interface OnGetItemsForListAction<T> {
        T create(Cursor cursor);
    }

    /**
     * Reads a single row whose column order 0 to 4 must match statistics_hardware.sql. With no
     * row, the fresh HardwareStatistics is returned unchanged. The cursor is closed and the time
     * logged even on exceptions.
     */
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

    public List<HardwareItem> getHardwareItemsByHardwareId(int hardwareId) {
        Stopwatch sw = new Stopwatch();

        try {
            String cacheKey = String.format("pq_hwi_by_hw");

            Dao<HardwareItem, Integer> dao = (Dao<HardwareItem, Integer>) getDao(HardwareItem.class);
            if (!pqCache.containsKey(cacheKey)) {
                QueryBuilder<HardwareItem, Integer> queryBuilder = dao.queryBuilder();
                Where wh = queryBuilder.where();
                // Placeholder bound per call as argument 0. Rows come back sorted by serial_number
                // ascending.
                wh.eq("hardware_id", new SelectArg());
                queryBuilder.orderBy("serial_number", true);
                pqCache.put(cacheKey, queryBuilder.prepare());
            }
            PreparedQuery<HardwareItem> pq = pqCache.get(cacheKey);
            pq.setArgumentHolderValue(0, hardwareId);

            // Yields an empty list when the hardware has no items. Null is returned only after an
            // SQLException.
            return dao.query(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareItemsByHardwareId hardware_id: " + hardwareId);
        }
        return null;
    }

    public FilteredView getHardwareFilterWithName(String name) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<FilteredView, Integer> dao = (Dao<FilteredView, Integer>) getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_hardware_filter_by_name")) {
                QueryBuilder<FilteredView, Integer> queryBuilder = dao.queryBuilder();
                Where wh = queryBuilder.where();
                wh.eq("name", new SelectArg());
                wh.and();
                // The type value is fixed inside the cached query. Only name is a placeholder,
                // bound at index 0.
                wh.eq("type", 2);

                pqCache.put("pq_hardware_filter_by_name", wh.prepare());
            }
            PreparedQuery<FilteredView> pq = pqCache.get("pq_hardware_filter_by_name");
            pq.setArgumentHolderValue(0, name);

            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareFilterWithName name: " + name);
        }
        return null;
    }

    public long getHardwareFilterCount(boolean wishlist) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<FilteredView, Integer> dao = (Dao<FilteredView, Integer>) getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_hardware_filter_count")) {
                QueryBuilder<FilteredView, Integer> queryBuilder = dao.queryBuilder();
                // The count flag must be set before prepare so the cached query selects a count.
                // It is run with countOf, not query.
                queryBuilder.setCountOf(true);
                Where wh = queryBuilder.where();
                wh.eq("is_wishlist", new SelectArg());
                wh.and();
                // As above, only is_wishlist is a placeholder. The type value is part of the
                // cached query.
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
        // A failed query also returns 0, so callers cannot tell a failure from an empty result.
        return 0;
    }

    public TrackableCollection<HardwareLoan> getHardwareCurrentlyLoanedByFriend(int friendId) {
        Stopwatch sw = new Stopwatch();

        try {
            Dao<HardwareLoan, Integer> dao = (Dao<HardwareLoan, Integer>) getDao(HardwareLoan.class);
            QueryBuilder<HardwareLoan, Integer> queryBuilder = dao.queryBuilder();
            Where<HardwareLoan, Integer> wh = queryBuilder.where();
            wh.eq("friend_id", friendId);
            wh.and();
            wh.isNull("end_of_loan");
            // Loans with no end_of_loan are current. The previous-loans query takes the rest, so
            // together the two split a friend's loans. It is built fresh on each call rather than
            // cached.
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getHardwareCurrentlyLoanedByFriend");
        }
        return null;
    }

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

            // queryForFirst gives the first matching label, or null when none match.
            return dao.queryForFirst(pq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            sw.logTime("getLabelByCode code: " + code);
        }
        return null;
    }

    public Label getLabelByName(String name) {
        // A null name returns null without touching the database or the timer.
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

    /**
     * On failure this returns an empty collection rather than null, unlike the single-object
     * getters.
     */
    public TrackableCollection<Label> getLabelsByGameId(int game_id) {
        try {
            List<Label> labels = getGameLinkByGameId(GameLabel.class, Label.class, game_id);
            return new TrackableCollection<>(labels);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new TrackableCollection<>();
    }

    public TrackableCollection<Label> getLabelsByHardwareId(int hardwareId) {
        try {
            List<Label> labels = getHardwareLinkByHardwareId(HardwareLabel.class, Label.class, hardwareId);
            return new TrackableCollection<>(labels);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        return new TrackableCollection<>();
    }

    public List<Label> getLabelsForGamesSortedByName() {
        try {
            Dao<Label, Integer> dao = (Dao<Label, Integer>) getDao(Label.class);

            QueryBuilder<Label, Integer> qb = dao.queryBuilder();
            Where wh = qb.where();
            // A label is kept if it is visible on either the game list or the game wishlist. It is
            // dropped only when hidden on both.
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

    public <T extends DataObject> Links getLinksByGameIds(Class clazz, List<Integer> game_ids) {
        Links l = new Links();
        // Table and column names come from the class's simple name. For Label this reads label_id
        // from GameLabel. Each row becomes a Link of (id, label_id, game_id) in that column order.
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
    public <T extends DataObject> Links getLinksByHardwareIds(Class clazz, List<Integer> hardwareIds) {
        Links l = new Links();
        // Same naming rule as the game variant. For Label this reads label_id from HardwareLabel,
        // filtered by hardware_id.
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

    public List<BrandListViewObject> getListBrands() {
        return getListBrands(new ArrayList<>());
    }

    public List<BrandListViewObject> getListBrands(List<Integer> brandIds) {
        // The template's single %s receives the WHERE condition. An empty id list gives "0 = 0",
        // which matches every row. Otherwise the condition is an id IN filter over the given ids.
        return getListItems(String.format(sql_list_get_brands, brandIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(brandIds))), "Brand", new OnGetItemsForListAction<BrandListViewObject>() {
            @Override
            public BrandListViewObject create(Cursor cursor) {
                return new BrandListViewObject(cursor);
            }
        });
    }

    public DeveloperListViewObject getListDeveloper(int developerId) {
        // Wraps one id in a list. Returns the first row, or null when the id matches nothing.
        List<DeveloperListViewObject> list = getListDevelopers(new ArrayList<Integer>() {{
            add(developerId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<DeveloperListViewObject> getListDevelopers() {
        return getListDevelopers(new ArrayList<>());
    }

    public List<DeveloperListViewObject> getListDevelopers(List<Integer> developerIds) {
        return getListItems(String.format(sql_list_get_developers, developerIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(developerIds))), "Developer", new OnGetItemsForListAction<DeveloperListViewObject>() {
            @Override
            public DeveloperListViewObject create(Cursor cursor) {
                return new DeveloperListViewObject(cursor);
            }
        });
    }


    public FranchiseListViewObject getListFranchise(int franchiseId) {
        // Same single-id lookup as getListDeveloper, returning null when the id is not found.
        List<FranchiseListViewObject> list = getListFranchises(new ArrayList<Integer>() {{
            add(franchiseId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<FranchiseListViewObject> getListFranchises() {
        return getListFranchises(new ArrayList<>());
    }

    public List<FranchiseListViewObject> getListFranchises(List<Integer> franchiseIds) {
        return getListItems(String.format(sql_list_get_franchises, franchiseIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(franchiseIds))), "Franchise", new OnGetItemsForListAction<FranchiseListViewObject>() {
            @Override
            public FranchiseListViewObject create(Cursor cursor) {
                return new FranchiseListViewObject(cursor);
            }
        });
    }

    public FriendListViewObject getListFriend(int friendId) {
        // Same single-id lookup, returning null when the friend id is not found.
        List<FriendListViewObject> list = getListFriends(new ArrayList<Integer>() {{
            add(friendId);
        }});
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<FriendListViewObject> getListFriends() {
        return getListFriends(new ArrayList<>());
    }

    public List<FriendListViewObject> getListFriends(List<Integer> friendIds) {
        return getListItems(String.format(sql_list_get_friends, friendIds.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(friendIds))), "Friend", new OnGetItemsForListAction<FriendListViewObject>() {
            @Override
            public FriendListViewObject create(Cursor cursor) {
                return new FriendListViewObject(cursor);
            }
        });
    }


    public List<GameListViewObject> getListGames(GameView gv) {
        return getListGames(gv, new ArrayList<>());
    }

    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();

        Stopwatch sw = new Stopwatch();

        // One statement per table, each reading only the small image column. Null or empty values
        // are skipped below.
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
            // Amiibo and Skylander URLs are added without the null-or-empty check used for table
            // rows. Duplicates are kept because the result is a list.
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

                // gb_id is stored as text and parsed here. Non-numeric text throws
                // NumberFormatException, which the SQLException handler does not catch. Zero and
                // negative ids are dropped.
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

    public HashSet<Integer> getInternetGamesDBGameIds(OwnageState ownageState) {
        HashSet<Integer> igdbIds = new HashSet<>();

        Stopwatch sw = new Stopwatch();
        // Only Wishlist maps to 1. Every other ownage state selects non-wishlist games.
        String sql = "SELECT igdb_id FROM Game WHERE igdb_id > 0 AND is_wishlist_item = ".concat(ownageState == OwnageState.Wishlist ? "1" : "0");
        try {

            GenericRawResults<String[]> results = ((Dao<Game, Integer>) getDao(Game.class)).queryRaw(sql);
            for (String[] result : results) {
                String igdb_id = result[0];
                if (igdb_id == null)
                    continue;

                // Integer parse of text. Values outside int range or non-numeric text throw
                // NumberFormatException, which is not caught here. The SQL already filters igdb_id
                // > 0.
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

    public long getHardwareCountForOwnageState(OwnageState ownageState) {

        Stopwatch sw = new Stopwatch();
        // Stays -1 when the query throws, which separates a failure from a real count of zero.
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

            // Owned binds false and Wishlist binds true to is_wishlist_item on the shared cached
            // query.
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

    public HashSet<String> getImportIdsFromGames(String storeType) {
        HashSet<String> ids = new HashSet<>();
        String sql;
        // A null storeType reads import ids of every type. Otherwise the type is bound as a query
        // parameter.
        if (storeType != null)
            sql = "SELECT DISTINCT import_id FROM GameImport WHERE import_type = ?";
        else
            sql = "SELECT DISTINCT import_id FROM GameImport";

        Stopwatch sw = new Stopwatch();
        try {
            GenericRawResults<String[]> results = storeType != null ? ((Dao<GameImport, Integer>) getDao(GameImport.class)).queryRaw(sql, storeType) : ((Dao<GameImport, Integer>) getDao(GameImport.class)).queryRaw(sql);
            for (String[] result : results) {
                // Empty rows, null ids and empty ids are skipped. DISTINCT plus the set keep each
                // id once.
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
}
