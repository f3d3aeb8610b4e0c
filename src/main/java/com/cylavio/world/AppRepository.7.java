package com.cylavio.world;
import android.database.Cursor;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollectionGame;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world.Objects.Views.ListViews.GenreListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByFriend;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.LoanStatistics;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.SkylandersStatistics;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Repository for list views, statistics and lookups by id or name. List queries fill stored SQL
 * templates with a WHERE fragment, and single-row lookups reuse prepared queries kept in pqCache.
 */
public class AppRepository extends Repository {

    private static String CLASS_NAME = "AppRepository";

    private String sql_list_get_genres;
    private String sql_list_get_labels;
    private String sql_list_get_platforms;
    private String sql_list_get_publishers;
    /**
     * One prepared query per fixed key, built on first use and kept for the life of this instance.
     * Each holds one argument slot that every call overwrites before running it.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();

    /**
     * Builds one list item from the row the cursor is currently on.
     */
    public interface OnGetItemsForListAction<T> {
        T create(Cursor cursor);
    }

    /**
     * Wraps the id in a one-element list and returns the first match, or null when no genre has
     * that id.
     */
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

    /**
     * An empty id list becomes "0 = 0", which matches every row, because "id IN ()" is not valid
     * SQL. A non-empty list becomes "id IN (...)" with the joined ids.
     */
    public List<GenreListViewObject> getListGenres(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_genres, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Genre", new OnGetItemsForListAction<GenreListViewObject>() {
            @Override
            public GenreListViewObject create(Cursor cursor) {
                return new GenreListViewObject(cursor);
            }
        });
    }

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

    /**
     * The template from getSqlForHardwareList takes two %s slots in order: first the extra joins,
     * then the WHERE condition. Swapping them would put the joins inside the WHERE clause.
     */
    public List<HardwareListViewObject> getListHardwares(HardwareFilter filter, GroupHardwareBy groupHardwareBy, List<Integer> ids) {
        String sql = getSqlForHardwareList(groupHardwareBy);

        // Each non-empty filter set adds an INNER JOIN, so a hardware row is kept only if it has
        // at least one brand, label or platform from that set. Empty sets add no join and do not
        // narrow.
        String extraJoins = "";
        if (filter.brands.size() > 0) {
            extraJoins += String.format(" INNER JOIN Brand b ON hw.brand_id = b.id AND b.id IN (%s)", App.h.joinIds(filter.brands));
        }
        if (filter.labels.size() > 0) {
            extraJoins += String.format(" INNER JOIN HardwareLabel hl ON hw.id = hl.hardware_id AND hl.label_id IN (%s)", App.h.joinIds(filter.labels));
        }
        if (filter.platforms.size() > 0) {
            extraJoins += String.format(" INNER JOIN HardwarePlatform hp ON hw.id = hp.hardware_id AND hp.platform_id IN (%s)", App.h.joinIds(filter.platforms));
        }

        // The WHERE always starts with the wishlist condition, so every later fragment can begin
        // with " AND ".
        StringBuilder where = new StringBuilder(String.format("hw.is_wishlist_item = %s", filter.isWishlistItem ? "1" : "0"));
        if (ids.size() > 0) {
            where.append(String.format(" AND hw.id IN (%s)", App.h.join(ids)));
        }

        // With a minimum the lower bound is ">= minimum". Without one, this condition still drops
        // rows whose sell_price is NULL. The maximum is applied on its own, so either bound can be
        // set alone.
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

        // The filter field is purchase_price, but the column it targets is purchased_price.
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

        // Exclusion uses a NOT IN subquery rather than a join, so hardware carrying any excluded
        // label is dropped even if it also carries an included one.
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

    public List<LabelListViewObject> getListLabels(List<Integer> ids) {
        // Same empty-list rule as genres: no ids means "0 = 0" and all labels are returned.
        return getListItems(String.format(sql_list_get_labels, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Label", new OnGetItemsForListAction<LabelListViewObject>() {
            @Override
            public LabelListViewObject create(Cursor cursor) {
                return new LabelListViewObject(cursor);
            }
        });
    }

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

    public List<PlatformListViewObject> getListPlatforms(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_platforms, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Platform", new OnGetItemsForListAction<PlatformListViewObject>() {
            @Override
            public PlatformListViewObject create(Cursor cursor) {
                return new PlatformListViewObject(cursor);
            }
        });
    }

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

    public List<PublisherListViewObject> getListPublishers(List<Integer> ids) {
        return getListItems(String.format(sql_list_get_publishers, ids.size() == 0 ? "0 = 0" : String.format("id IN (%s)", App.h.join(ids))), "Publisher", new OnGetItemsForListAction<PublisherListViewObject>() {
            @Override
            public PublisherListViewObject create(Cursor cursor) {
                return new PublisherListViewObject(cursor);
            }
        });
    }

    /**
     * Runs two queries one after the other on the same cursor variable. A category with no row in
     * the first result keeps the default counts from LoanStatistics.
     */
    public LoanStatistics getLoanStatistics() {
        Stopwatch stopwatch = new Stopwatch();

        LoanStatistics model = new LoanStatistics();

        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_loans.sql"), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 selects the category: 1 is games and 2 is hardware. Columns 1 and 2
                    // are the current and total counts. Any other value is ignored.
                    if (cursor.getInt(0) == 1) {
                        model.countLoanGamesCurrent = cursor.getInt(1);
                        model.countLoanGamesTotal = cursor.getInt(2);
                    } else if (cursor.getInt(0) == 2) {
                        model.countLoanHardwareCurrent = cursor.getInt(1);
                        model.countLoanHardwareTotal = cursor.getInt(2);
                    }
                } while (cursor.moveToNext());
            }
            // The first cursor must be closed here before the variable is reused, since finally
            // only closes the cursor it holds at that point.
            if (cursor != null) {
                cursor.close();
            }

            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_loans_count_by_friend.sql"), null);
            // Set before the query runs, so the list is empty rather than null when no friend rows
            // come back.
            model.countByFriend = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The total is column 0 plus column 1, for example 2 + 1 = 3. Friends whose
                    // total is 0 are left out of the list.
                    int count = cursor.getInt(0) + cursor.getInt(1);
                    if (count > 0) {
                        // The name is column 2, then a space and column 3, skipping whichever is
                        // NULL. Trim removes the leading space when only column 3 is present. An
                        // empty result falls back to "No name".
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

    /**
     * Errors are logged and an empty collection is returned, so callers never get null from this
     * method.
     */
    public TrackableCollection<GameLoan> getLoansByGameId(int gameId) {
        try {
            Dao dao = getDao(GameLoan.class);
            return new TrackableCollection<>(dao.query(dao.queryBuilder().where().eq("game_id", gameId).prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    public TrackableCollection<HardwareLoan> getLoansByHardwareId(int hardwareId) {
        try {
            Dao dao = getDao(HardwareLoan.class);
            return new TrackableCollection<>(dao.query(dao.queryBuilder().where().eq("hardware_id", hardwareId).prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    /**
     * Titles are stored in lower case, so callers must lower-case a title before looking it up.
     * NULL names are skipped, and on a query error the set holds whatever was read so far.
     */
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

    /**
     * Keys are names passed through ImportHelper.cleanExtended, so lookups must clean a name the
     * same way. Each value lists distinct platform names for that title. A game with no matching
     * platform adds a null entry through the LEFT JOIN.
     */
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

                // Several rows can share one cleaned name, for example the same title on two
                // platforms. Both platforms end up in one list under that key.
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

    /**
     * Returns the first platform whose igdb_id matches, or null when none matches or the query
     * fails.
     */
    public Platform getPlatformByIgdbId(int igdbId) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            // Cache keys must stay unique per query shape. Reusing a key for a different column
            // would return the query already cached under it.
            String pqKey = String.format("pq_platform_by_id");
            Dao platformDao = getDao(Platform.class);

            if (!pqCache.containsKey(pqKey)) {
                QueryBuilder platformQb = platformDao.queryBuilder();
                platformQb.where().like("igdb_id", new SelectArg());
                pqCache.put(pqKey, platformQb.prepare());
            }
            PreparedQuery platformPq = pqCache.get(pqKey);

            // Index 0 is the single SelectArg created when the query was built.
            platformPq.setArgumentHolderValue(0, igdbId);
            return (Platform) platformDao.queryForFirst(platformPq);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getPlatformByIgdbId IGDB platformId: " + igdbId);
        }
        return null;
    }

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

    /**
     * Same caching pattern as the IGDB lookup, but under its own key and using an equality match
     * on tgdb_id.
     */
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

    /**
     * Errors are logged and an empty collection is returned instead of null.
     */
    public TrackableCollection<Platform> getPlatformsByHardwareId(int hardwareId) {
        try {
            return new TrackableCollection<>(getHardwareLinkByHardwareId(HardwarePlatform.class, Platform.class, hardwareId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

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

    /**
     * A null name returns null before any query or timing is done.
     */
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

    public TrackableCollection<Publisher> getPublishersByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GamePublisher.class, Publisher.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }

        return new TrackableCollection<>();
    }

    public List<CloudShareCollectionGame> getShareToCloud(CloudShareOptions options) {
        return getShareToCloud(options, 0);
    }

    /**
     * Note the mapping: the id argument is matched against sky_id, and the gameId argument against
     * the type column.
     */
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

    /**
     * Returns null on error, unlike the loan lookups, which return empty collections, so callers
     * must check for null.
     */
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

    /**
     * Reads only the first row. Columns come in owned/wishlist pairs per category in a fixed order
     * 0 to 11. If no row is returned, every count keeps its default.
     */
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

            // Called whether or not a row was read, so prepare always runs, even on default
            // counts.
            model.prepare();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            stopwatch.logTime("getSkylandersStatistics");
        }

        return model;
    }
}
