package com.cylavio.world;
import android.database.Cursor;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.AmiiboStatistics;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;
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

    private static String CLASS_NAME = "AppRepository";

    /**
     * Prepared statements are built once per key and reused for the life of this repository. A
     * cached query keeps whatever fixed values were baked in when it was first built.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();
    /**
     * Franchise lookups keep their prepared statements in this separate map.
     */
    private HashMap<String, PreparedQuery> pqFranchise = new HashMap<>();

    // region Data Methods (public)

    // Up to 50 objects whose details were not imported yet and whose download was retried fewer than 3 times
    public <T extends GBDataObject> List<T> getAllNoDetailInfo(Class dataType) {
        // Timing starts before the try and is logged in finally, so failed calls are timed too.
        Stopwatch stopwatch = new Stopwatch();

        try {
            // The key carries the class name so each data type gets its own statement. One shared
            // key would run the first type's query for every later type.
            String query = String.format("pq_get_all_no_detail_info_%s", dataType.getSimpleName());
            Dao<T, Long> dao = this.getDao(dataType);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<T, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();
                // Rows with no retry count yet count as under the limit, so an object never tried
                // is picked up. At 3 retries it is dropped.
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
            // Failure yields an empty list rather than null, so callers can loop over the result
            // without a null check.
            return new ArrayList<T>();

        } finally {
            stopwatch.logTime("getAllNoDetailInfo " + dataType.getSimpleName());
        }
    }

    public List<Game> getAllNoHLTB() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_game_by_no_hltb");
            Dao<Game, Long> dao = this.getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                // Picks games never looked up, plus games released in the last 60 days whose data
                // is more than 7 days old. Both cutoffs are computed when the statement is first
                // built and cached, so they keep the dates of the first call.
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
            // Failure here returns null, unlike getAllNoDetailInfo, which returns an empty list,
            // so callers must check for it.
            return null;

        } finally {
            stopwatch.logTime("getAllNoHLTB");
        }
    }

    public List<Game> getAllNoMCScore() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_game_by_no_mc");
            Dao<Game, Long> dao = this.getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                // This has the same shape as the HLTB query with tighter windows: released in the
                // last 15 days and last scored more than 4 days ago. These cutoff dates are also
                // fixed when the statement is first built.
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

    public List<Game> getAllNoPrices() {
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Platform, Integer> daoPlatform = this.getDao(Platform.class);
            PreparedQuery<Platform> preparedQuery = daoPlatform.queryBuilder().where().eq("auto_download_game_prices", true).prepare();
            App.h.logDebug(CLASS_NAME, "getAllNoPrices (platforms)", preparedQuery.getStatement());
            // The platform ids are read fresh on each call, and the game query is not cached,
            // because the id list depends on which platforms currently have the flag set.
            List<Platform> platforms = daoPlatform.query(preparedQuery);

            // With no flagged platforms the game query is skipped, and an empty list is returned.
            if (platforms != null && platforms.size() != 0) {
                List<Integer> ids = new ArrayList<>();

                for(Platform p : platforms) {
                    ids.add(p.id);
                }

                Dao<Game, Long> dao = this.getDao(Game.class);
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                qb.limit(50l);
                Where where = qb.where();

                // A price of zero or below counts as missing, just like null. Games with
                // prices_downloaded_on set are never picked again.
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

    public AmiiboStatistics getAmiiboStatistics() {
        Stopwatch stopwatch = new Stopwatch();
        AmiiboStatistics result = new AmiiboStatistics();

        Cursor cursor = null;
        // There is no catch here. Exceptions reach the caller, while the finally block still
        // closes the cursor and logs the time.
        try {
            // Columns 0 to 3 must keep the order selected by statistics_amiibo.sql: owned and
            // wishlist characters, then owned and wishlist cards.
            String query = this.getSql("statistics_amiibo.sql");
            cursor = db.getReadableDatabase().rawQuery(query, null);
            // With no row the counts keep the defaults of a new AmiiboStatistics.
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

    public Brand getBrandByName(String name) {
        // A null name returns null before any query runs or any time is logged.
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_brand_by_name");
            Dao<Brand, Long> dao = getDao(Brand.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Brand, Long> qb = dao.queryBuilder();
                // This is an exact match, unlike the developer and franchise name lookups, which
                // use LIKE.
                qb.where().eq("name", new SelectArg());
                pqCache.put(query, qb.prepare());
            }
            PreparedQuery<Brand> preparedQuery = pqCache.get(query);
            // The statement is shared by all calls, so the argument must be set right before each
            // run.
            preparedQuery.setArgumentHolderValue(0, name);
            // Only the first matching row is returned when names repeat.
            return dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return null;

        } finally {
            stopwatch.logTime(String.format("getBrandByName name: %s", name));
        }
    }

    public <T extends GBDataObject> T getByGiantBombId(Class dataType, long gbId) {
        // An id of 0 is treated as no Giant Bomb id and returns null without a query.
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

    public long getCloudUploadFailedCount() {
        Dao<CloudUploadQueueItem, Long> dao = this.getDao(CloudUploadQueueItem.class);
        QueryBuilder<CloudUploadQueueItem, Long> queryBuilder = dao.queryBuilder();
        // countOf needs the builder switched to a count query; otherwise the prepared statement
        // selects rows.
        queryBuilder.setCountOf(true);
        try {
            return dao.countOf(queryBuilder.where().eq("is_failed",true).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            // -1 marks a failed count, distinct from a real zero.
            return -1l;
        }
    }

    public List<String> getCloudUploadFailedErrorMessages() {
        Cursor cursor = null;
        List<String> results = new ArrayList<>();

        try {
            // Booleans are stored as integers in SQLite, so true is matched as 1. Only these
            // constant names are formatted in, and no caller input.
            String query = String.format("SELECT DISTINCT %s FROM %s WHERE %s = 1",
                    "error_message",
                    "CloudUploadQueueItem",
                    "is_failed");

            cursor = db.getReadableDatabase().rawQuery(query, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    String result = cursor.getString(0);
                    // Null and empty messages are dropped. DISTINCT has already removed exact
                    // repeats.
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
            // -1 marks a failed count, distinct from a real zero.
            return -1l;
        }
    }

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

    public HashSet<Integer> getCollectableDataAsItemIdHash(int type, int subtype, int state) {
        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            List<CollectableData> items = dao.query(dao.queryBuilder().where()
                    .eq("type", type)
                    .and().eq("subtype", subtype)
                    .and().eq("state", state).prepare());
            // Several rows with the same item_id collapse into one entry.
            return CommonHelper.getHashSet(items, item -> item.item_id);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new HashSet<Integer>();
        }
    }

    // Counts items of the type that have a non-default state or a non-empty note
    public long getCollectableDataCount(int type) {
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

            // The and(...) call above adds its clause to the builder's Where, so its return value
            // need not be kept.
            PreparedQuery preparedQuery = qb.prepare();
            App.h.logDebug(CLASS_NAME, "getCollectableDataCount", preparedQuery.toString());
            // All matching rows are loaded and counted in memory.
            return dao.query(preparedQuery).size();

        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            // -1 marks a failed count, distinct from a real zero.
            return -1;

        } finally {
            stopwatch.logTime("getCollectableDataCount");
        }
    }

    public HashSet<Integer> getCollectableDataIdHashForItemsWithNote(int type) {
        try {
            Dao<CollectableData, Long> dao = this.getDao(CollectableData.class);
            List<CollectableData> items = dao.query(dao.queryBuilder().where()
                    .eq("type", type)
                    .and().isNotNull("notes")
                    .and().ne("notes", "").prepare());
            // Several rows with the same item_id collapse into one entry.
            return CommonHelper.getHashSet(items, item -> item.item_id);
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new HashSet<Integer>();
        }
    }

    public Developer getDeveloperByIgdbId(int id) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_developer_by_id");
            Dao<Developer, Long> dao = this.getDao(Developer.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Developer, Long> qb = dao.queryBuilder();
                // LIKE with no wildcards compares the id as text and matches equal values.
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

    public Developer getDeveloperByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_developer_by_names");
            Dao<Developer, Long> dao = this.getDao(Developer.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<Developer, Long> qb = dao.queryBuilder();
                // SQLite LIKE ignores ASCII letter case, and any % or _ in the name acts as a
                // wildcard.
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

    public TrackableCollection<Developer> getDevelopersByGameId(int gameId) {
        try {
            // Failures yield an empty collection rather than null.
            return new TrackableCollection<>(getGameLinkByGameId(GameDeveloper.class, Developer.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new TrackableCollection<>();
        }
    }

    public List<FilteredView> getFilteredViews(int type, boolean isWishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String query = String.format("pq_fv_by_type_wish");
            Dao<FilteredView, Integer> dao = getDao(FilteredView.class);
            if(!pqCache.containsKey(query)) {
                QueryBuilder<FilteredView, Integer> qb = dao.queryBuilder();
                qb.orderBy("name", true);
                // SelectArg indexes follow creation order: 0 is type and 1 is is_wishlist.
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

    public Franchise getFranchiseByIgdbId(int id) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_franchise_by_id");
            Dao<Franchise, Long> dao = this.getDao(Franchise.class);
            if(!pqFranchise.containsKey(query)) {
                QueryBuilder<Franchise, Long> qb = dao.queryBuilder();
                // This matches the gb_id column against the given id.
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

    public Franchise getFranchiseByName(String name) {
        // A null name returns null before any query runs or any time is logged.
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("pq_franchise_by_names");
            Dao<Franchise, Long> dao = this.getDao(Franchise.class);
            if(!pqFranchise.containsKey(query)) {
                QueryBuilder<Franchise, Long> qb = dao.queryBuilder();
                // The same LIKE rules apply as for developer names: ASCII case is ignored, and %
                // or _ act as wildcards.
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

    public TrackableCollection<Franchise> getFranchisesByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GameFranchise.class, Franchise.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
            return new TrackableCollection<>();
        }
    }

    public Game getGameByName(String name) {
        if(name == null) return null;
        Stopwatch stopwatch = new Stopwatch();

        try {
            Dao<Game, Long> dao = this.getDao(Game.class);
            if(!pqCache.containsKey("pq_game_by_name")) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                // This is an exact match on the full name, and only the first row is returned.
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

    public long getGameCountForOwnageState(OwnageState ownageState) {
        Stopwatch stopwatch = new Stopwatch();

        try {
            String query = String.format("get_game_count_for_ownage_state");
            Dao<Game, Long> dao = getDao(Game.class);
            if (!pqCache.containsKey(query)) {
                QueryBuilder<Game, Long> qb = dao.queryBuilder();
                // The statement is count-only so that countOf can run it.
                qb.setCountOf(true);
                qb.where()
                        .eq("is_wishlist_item", new SelectArg());
                pqCache.put(query, qb.prepare());
            }

            PreparedQuery<Game> preparedQuery = pqCache.get(query);
            // Owned binds false and Wishlist binds true against is_wishlist_item.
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
}
