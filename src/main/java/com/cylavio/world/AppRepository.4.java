package com.cylavio.world;
import android.database.Cursor;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollectionGame;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.GamePlatformGbIds;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByGenre;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.CountByPlatform;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.GameStatistics;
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

public class AppRepository extends Repository {
    /**
     * Prepared queries are built once per repository instance and reused under a fixed key.
     * Argument values are set on the shared object right before each query, so binding and running
     * must stay together.
     */
    private HashMap<String, PreparedQuery> pqCache = new HashMap<>();
    private static String CLASS_NAME = "AppRepository";

    public class GameListForSelection extends DataObject {
        public String name;
        public String platform_text = null;
        private String cleaned = null;

        public String getCleanedName() {
            // The cleaned name is worked out on first use and cached. If cleaning gives an empty
            // result, it is recomputed on every call.
            if (App.h.isNullOrEmpty(cleaned)) {
                cleaned = ImportHelper.cleanExtended(name);
            }
            return cleaned;
        }
    }

    /**
     * Returns the DLC rows for one game, sorted by name ascending. Returns null, not an empty
     * collection, when the query fails.
     */
    public TrackableCollection<GameDLC> getGameDLCByGameId(int game_id) {
        Stopwatch stopwatch = new Stopwatch();
        Dao<GameDLC, Object> dao;
        try {
            // The cache key does not include the game id, because the id is bound per call at
            // index 0 below.
            String pqName = String.format("pq_dlc_by_game");
            dao = getDao(GameDLC.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<GameDLC, Object> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("game_id", new SelectArg());
                queryBuilder.orderBy("name", true);
                pqCache.put(pqName, queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get(pqName);
            // Index 0 is the only SelectArg, the game_id placeholder, so bind it before every
            // query.
            pq.setArgumentHolderValue(0, game_id);
            return new TrackableCollection<>(dao.query(pq));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameDLCByGameId game_id: " + game_id);
        }
        return null;
    }

    public CloudShareCollectionGame getGameDataToShare(CloudShareOptions opt,  int row_id) {
        CloudShareCollectionGame toReturn = null;
        List<CloudShareCollectionGame> result = getShareToCloud(opt, row_id);
        // Only an exact single match is returned. Zero rows, several rows or a failed lookup all
        // give null.
        if (result != null && result.size() == 1) {
            toReturn = result.get(0);
        }
        return toReturn;
    }

    public List<String> getGameEditions(boolean is_wishlist_item) {
        List<String> result = new ArrayList<>();
        Stopwatch stopwatch = new Stopwatch();
        // The flag becomes a 1 or 0 literal in the SQL, so no caller text reaches the statement.
        String sql = "SELECT DISTINCT edition FROM Game WHERE is_wishlist_item = " + (is_wishlist_item ? "1" : "0") + " ORDER BY edition";
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            for (String[] resultArray : rawResults) {
                // Rows with no columns are skipped so that reading index 0 cannot fail.
                if (resultArray.length == 0) { continue; }
                String edition = resultArray[0] == null ? null : resultArray[0].toString();
                // Null and empty editions are left out of the returned list.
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

    public long getGameFilterCount(boolean is_wishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            // The type is fixed in the prepared statement, so is_wishlist is the only bound
            // argument, at index 0.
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
            // countOf needs the query built with setCountOf(true). A failure returns 0, which
            // looks the same as no matching filters.
            return dao.countOf(pq);
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameFilterCount is_wishlist: " + is_wishlist);
        }
        return 0;
    }

    public FilteredView getGameFilterWithName(String name) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<FilteredView, Object> dao = getDao(FilteredView.class);
            if (!pqCache.containsKey("pq_game_filter_by_name")) {
                QueryBuilder<FilteredView, Object> queryBuilder = dao.queryBuilder();
                pqCache.put("pq_game_filter_by_name", queryBuilder.where().eq("name", new SelectArg()).prepare());
            }
            PreparedQuery pq = pqCache.get("pq_game_filter_by_name");
            pq.setArgumentHolderValue(0, name);
            // If several filters share the name, only the first row is returned. No match gives
            // null.
            return dao.queryForFirst(pq);
        } catch(SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGameFilterWithName name: " + name);
        }
        return null;
    }

    /**
     * The ids, table name and column name are written straight into the SQL text, not bound. They
     * must come from code, not from user input. Column 0 of the result must be game_id.
     */
    public List<Integer> getGameIdsForJoin(List<Integer> ids, String join_table, String id_column_name) {
        String query = " SELECT game_id " +
                String.format(" FROM %s", join_table) +
                String.format(" WHERE %s IN (%s)", id_column_name, App.h.join(ids, ","));

        try {
            List<Integer> id_list = new ArrayList<>();
            Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
            // moveToFirst returns false on an empty result, so the loop body never runs and an
            // empty list is returned.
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

    public List<Integer> getGameIdsForPlatformIds(List<Integer> platform_ids) {
        // The platform ids are written into the SQL text rather than bound as arguments.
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

    public GameImport getGameImportByImportTypeAndImportId(String type, String ids) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameImport, Object> dao = getDao(GameImport.class);
            if (!pqCache.containsKey("pq_import_by_type_and_id")) {
                QueryBuilder<GameImport, Object> queryBuilder = dao.queryBuilder();
                // The import_id column is bound as a string, so callers must pass the id in the
                // stored text form.
                queryBuilder.where().eq("import_type", new SelectArg()).and().eq("import_id", new SelectArg());
                pqCache.put("pq_import_by_type_and_id", queryBuilder.prepare());
            }
            PreparedQuery pq = pqCache.get("pq_import_by_type_and_id");
            // Arguments bind in the order the SelectArgs were added: import_type at 0, import_id
            // at 1.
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

    public List<GameListForSelection> getGameListForSelection(){
        List<GameListForSelection> games = new ArrayList<>();
        Stopwatch stopwatch = new Stopwatch();
        Cursor cursor = null;
        try {
            // The LEFT JOIN keeps games with no matching platform; their platform_text is null.
            // Only games not on the wishlist are listed, ordered by game name.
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

    /**
     * Runs three separate queries that reuse one cursor variable. Each block closes its own cursor
     * in finally before the next query opens one. Exceptions are not caught, so a failure in any
     * block propagates out of the method.
     */
    public GameStatistics getGameStatistics() {
        Stopwatch stopwatch = new Stopwatch();
        GameStatistics result = new GameStatistics();
        Cursor cursor = null;

        try {
            // Column positions must match the SELECT order in statistics_games.sql. If the result
            // is empty, every field keeps its default value.
            cursor = db.getReadableDatabase().rawQuery(getSql("statistics_games.sql"), null);
            if (cursor != null && cursor.moveToFirst()) {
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
            // The list is created before rows are read, so an empty result gives an empty list,
            // not null.
            result.countPerPlatform = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The expected column order is an int, then a string, then an int count. The
                    // SQL file must keep that order.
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

        // prepare runs only after all three queries have filled the result.
        result.prepare();
        return result;
    }

    public List<Game> getGamesByGiantBombId(Long gb_id, boolean inWishlist) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            if (!pqCache.containsKey("pq_games_by_gb_id")) {
                QueryBuilder<Game, Object> queryBuilder = dao.queryBuilder();
                // gb_id binds at index 0 and is_wishlist_item at index 1.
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

    public TrackableCollection<GameLoan> getGamesCurrentlyLoanedByFriend(int friend_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameLoan, Object> dao = getDao(GameLoan.class);
            QueryBuilder<GameLoan, Object> queryBuilder = dao.queryBuilder();
            // A loan is current while end_of_loan is null. This query is built on every call
            // instead of being cached.
            queryBuilder.where().eq("friend_id", friend_id).and().isNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGamesCurrentlyLoanedByFriend");
        }
        return null;
    }

    public TrackableCollection<GameLoan> getGamesPreviouslyLoanedByFriend(int friend_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            Dao<GameLoan, Object> dao = getDao(GameLoan.class);
            QueryBuilder<GameLoan, Object> queryBuilder = dao.queryBuilder();
            // A loan is past once end_of_loan is set.
            queryBuilder.where().eq("friend_id", friend_id).and().isNotNull("end_of_loan");
            return new TrackableCollection<>(dao.query(queryBuilder.prepare()));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("getGamesPreviouslyLoanedByFriend");
        }
        return null;
    }

    public Genre getGenreByIgdbId(int genre_id) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pqName = String.format("pq_genre_by_id");
            Dao<Genre, Object> dao = getDao(Genre.class);
            if (!pqCache.containsKey(pqName)) {
                QueryBuilder<Genre, Object> queryBuilder = dao.queryBuilder();
                // LIKE with no wildcard in the bound value matches the whole stored text. SQLite
                // compares the integer id as text here.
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

    public Genre getGenreByName(String name) {
        // A null name returns null without running a query.
        if (name == null) {
            return null;
        }
        Stopwatch stopwatch = new Stopwatch();
        try {
            String pq_name = String.format("pq_genre_by_names");
            Dao<Genre, Object> dao = getDao(Genre.class);
            if (!pqCache.containsKey(pq_name)) {
                QueryBuilder<Genre, Object> queryBuilder = dao.queryBuilder();
                // SQLite LIKE ignores ASCII case, so "action" matches "Action". A % or _ inside
                // the name acts as a wildcard.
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

    public TrackableCollection<Genre> getGenresByGameId(int gameId) {
        try {
            return new TrackableCollection<>(getGameLinkByGameId(GameGenre.class, Genre.class, gameId));
        } catch (SQLException e) {
            App.h.logException(CLASS_NAME, e);
        }
        // On failure this returns an empty collection, unlike the other lookups, which return
        // null.
        return new TrackableCollection<>();
    }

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
                // Rows with no game gb_id are skipped entirely, including their tgdb ids.
                if (nextResult != null) {
                    long gameId = nextResult != null ? Long.parseLong(nextResult) : 0;

                    nextResult = resultArray[1];
                    // A null platform gb_id, for example from an unmatched LEFT JOIN row, becomes
                    // 0, and the gb pair is then left out.
                    long platformId = nextResult != null ? Long.parseLong(nextResult) : 0;

                    nextResult = resultArray[2];

                    if (gameId > 0 && platformId > 0) {
                        // One row can add up to two entries: a gb pair and a tgdb pair. Both use
                        // the same type and cannot be told apart afterwards.
                        result.add(new GamePlatformGbIds(gameId, platformId));
                    }

                    nextResult = resultArray[3];
                    // Integer.parseInt throws on values outside int range or on non-numeric text.
                    // Only SQLException is caught here, so such an exception propagates to the
                    // caller.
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

    public HashSet<Long> getGiantBombGameIds(OwnageState type) {
        HashSet<Long> result = new HashSet<>();
        Stopwatch stopwatch = new Stopwatch();
        // The SQL already drops ids of 0 or less. The HashSet also collapses games that share a
        // gb_id.
        String sql = "SELECT gb_id FROM Game WHERE gb_id > 0 AND is_wishlist_item = " + (type == OwnageState.Wishlist ? "1" : "0");
        try {
            Dao<Game, Object> dao = getDao(Game.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            for (String[] resultArray : rawResults) {
                String nextResult = resultArray[0];
                // Null gb_id values are skipped before parsing. Long.parseLong would throw on
                // null.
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

}
