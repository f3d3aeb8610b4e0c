/*
 * Wraps ORMLite data access objects behind generic operations keyed by class, to read, insert,
 * update and delete DataObject rows. A subclass supplies the SqlDatabase through getSqlDatabase,
 * which is called once from the constructor. Each operation then fetches the Dao for the given
 * class from db.dao, runs it, and usually logs its elapsed time through a Stopwatch. Deletes, the
 * bulk insert that takes a class, and saves whose SaveOptions ask for events report the affected
 * ids to the subclass's actionTaken. Most methods catch SQLException, log it and return a fallback
 * such as 0, false, null or an empty list. clearData and the three insert overloads without
 * SaveOptions let exceptions reach the caller instead.
 */
package com.cylavio.world._common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world._common.Objects.Pair;
import com.cylavio.world._common.Objects.Stopwatch;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class Repository
{
    /**
     * Set once by the constructor. It supplies the Dao map, the class list and the SQLite
     * connection used throughout this class.
     */
    public SqlDatabase db;

    public Repository(Context context)
    {
        db = getSqlDatabase(context);
    }

    /**
     * Receives the class, the kind of change and the ids involved, for example (clazz, Delete,
     * [5]) after row 5 is removed. It is a direct call, so it runs on the caller's thread inside
     * the same operation.
     */
    protected abstract void actionTaken(Class clazz, DbAction action, List<Integer> ids);

    public void clearData()
                   throws SQLException
    {
        db.clearDataTables();
    }

    /**
     * Loads every row whose column equals the value, then deletes them as a list, so that
     * actionTaken receives their ids.
     */
    public int delete(Class clazz, String columnName, Object columnValue)
    {
        return delete(clazz, queryList(clazz, columnName, columnValue));
    }

    public <T extends DataObject> int delete(Class clazz, List<T> items)
    {
        // An empty list returns 0 before any Dao call, timing or event.
        if(items.size() == 0)
            return 0;

        String message = String.format("delete - %s - count:%s", clazz.getSimpleName(), items.size());
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            int affected = dao.delete(items);
            // The event lists the ids of every item passed in, even if fewer rows were actually
            // removed.
            if (affected > 0)
                actionTaken(clazz, DbAction.DeleteBulk, App.h.getIdList(items));

            return affected;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
            return 0;
        }
        finally
        {
            sw.logTime(message);
        }
    }

    public <T extends DataObject> boolean delete(Class clazz, T item)
    {
        return deleteById(clazz, item.id);
    }

    public <T extends DataObject> boolean deleteById(Class clazz, final Integer id)
    {
        boolean wasDeleted = false;
        String message = String.format("delete - %s - id:%s", clazz.getSimpleName(), id);
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            int affected = dao.deleteById(id);
            if (affected > 0)
            {
                // The id is wrapped in a one-element list through double-brace initialisation,
                // which creates an anonymous ArrayList subclass. Deleting an id that has no row
                // raises no event and returns false.
                actionTaken(clazz, DbAction.Delete, new ArrayList<Integer>() {{add(id); }});
                wasDeleted = true;
            }
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime(message);
        }

        return wasDeleted;
    }

    public <T extends DataObject> List<T> getAll(Class clazz)
    {
        String message = String.format("getAll - %s", clazz.getSimpleName());
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            // The finally block logs the time after this list is produced but before it reaches
            // the caller.
            return dao.queryForAll();
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
            // Failure yields an empty collection rather than null, unlike getAllIds and queryList.
            return new DataObjectCollection<>();
        }
        finally
        {
            sw.logTime(message);
        }
    }

    public List<Integer> getAllIds(Class clazz)
    {
        Dao<DataObject, Integer> dataObjectDao = getDao(clazz);
        // This raw SQL takes the table name from the class's simple name and reads its Id column.
        // The first value of each row is parsed as an int. There is no Stopwatch timing here, and
        // failure returns null.
        String query = "SELECT Id FROM " + clazz.getSimpleName();

        try
        {
            List<Integer> ids = new ArrayList<>();
            GenericRawResults<String[]> rawResults = dataObjectDao.queryRaw(query);
            for (String[] resultArray : rawResults)
                ids.add(Integer.parseInt(resultArray[0]));

            return ids;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }

        return null;
    }

    /**
     * @param id The id to query on
     * @param <T> The type of item required
     * @return Returns an object of type T
     */
    public <T extends DataObject> T getById(Class clazz, int id)
    {
        // A missing row and a failed query both return null, so callers cannot tell them apart.
        String message = String.format("getById - %s - id:%s", clazz.getSimpleName(), id);
        Stopwatch sw = new Stopwatch();
        Dao<T, Integer> dao = getDao(clazz);
        T item = null;

        try
        {
            item = dao.queryForId(id);
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime(message);
        }

        return item;
    }

    public <T extends DataObject> List<T> getByIds(Class clazz, List<Integer> ids)
    {
        String message = String.format("getByIds - %s - id count:%s", clazz.getSimpleName(), ids.size());
        Stopwatch sw = new Stopwatch();

        // Initialised up front so that a failed query returns an empty list instead of null.
        List<T> items = new ArrayList<>();
        Dao<T, Integer> dao = getDao(clazz);

        try
        {
            QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
            Where<T, Integer> where = queryBuilder.where();

            where.in("id", ids);
            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            items = dao.query(preparedQuery);
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime(message);
        }

        return items;
    }

    public List<Class> getClassList()
    {
        return db.classList;
    }

    /**
     * An unregistered class is only logged as a warning, and the map lookup is still returned as
     * it stands.
     */
    public Dao getDao(Class clazz)
    {
        if (!db.dao.containsKey(clazz))
            App.h.logWarn(getClass().getSimpleName(), "getDao", String.format("Unknown class: " + clazz.getName()));

        return (Dao) db.dao.get(clazz);
    }

    public SQLiteDatabase getSQLiteDatabase()
    {
        return db.getWritableDatabase();
    }

    public <T extends DataObject> void insert(T item)
            throws SQLException
    {
        String message = String.format("insert - %s", item.toString());
        Stopwatch sw = new Stopwatch();
        Dao<T, Integer> dao = this.getDao(item.getClass());
        // The caller's id is set aside and zeroed so that dao.create lets the database generate
        // one. If the generated id differs, updateId moves the new row to the old id; for example,
        // id 42 is created as 7 and then renumbered to 42. Both timestamps are overwritten, and no
        // actionTaken event is raised.
        int oldId = item.id;
        item.id = 0;
        item.created_on = new Date();
        item.updated_on = new Date();
        int affected = dao.create(item);

        if  (affected == 1 && oldId > 0 && oldId != item.id)
        {
            int updatedAffected = dao.updateId(item, oldId);
            if (updatedAffected != 1)
                App.h.logWarn(CLASS_NAME, "insert", String.format("created %s, updated id on %s item", affected, updatedAffected));
        }

        sw.logTime(message);
    }

    public <T extends DataObject> void insert(Class clazz, final ArrayList<T> items)
            throws SQLException
    {
        String message = String.format("insert - %s - count:%s", clazz.getSimpleName(), items.size());
        Stopwatch sw = new Stopwatch();

        Dao<T, Integer> dao = this.getDao(clazz);
        for (T item : items)
        {
            int oldId = item.id;
            item.id = 0;
            item.created_on = new Date();
            item.updated_on = new Date();
            // Unlike the single-item insert, updateId runs whenever the old id was positive, even
            // if it equals the generated id, and neither affected count is checked.
            dao.create(item);

            // Restore the original id
            if (oldId > 0)
                dao.updateId(item, oldId);
        }

        // The event carries the ids after they have been restored. It is skipped if any create
        // throws, because the exception leaves the method first.
        actionTaken(clazz, DbAction.InsertBulk, App.h.getIdList(items));
        sw.logTime(message);
    }

    public <T extends DataObject> void insert(final List<T> items)
                   throws Exception
    {
        // An empty list returns before the first element is read to find the Dao class. All items
        // are then assumed to share that class.
        if (items.size() == 0)
            return;

        Class clazz = items.get(0).getClass();
        String message = String.format("insert %s items of '%s' type", items.size(), clazz.getSimpleName());
        Stopwatch sw = new Stopwatch();

        final Dao<T, Integer> dao = this.getDao(clazz);

        // callBatchTasks runs all the creates as one ORMLite batch. An exception from any item
        // ends the batch and propagates to the caller.
        dao.callBatchTasks(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                for(T item : items)
                {
                    int oldId = item.id;

                    // These types always get a freshly generated id
                    if (item instanceof Amiibo ||
                                item instanceof Skylander ||
                                item instanceof CollectableData)
                        oldId = 0;

                    item.id = 0;
                    // Timestamps are only filled in when missing, so dates already on the items
                    // survive. The other insert overloads always overwrite updated_on.
                    if (item.created_on == null)
                        item.created_on = new Date();

                    if (item.updated_on == null)
                        item.updated_on = new Date();

                    int affected = dao.create(item);

                    if  (affected == 1 && oldId > 0 && oldId != item.id)
                    {
                        int updatedAffected = dao.updateId(item, oldId);
                        if (updatedAffected != 1)
                            App.h.logWarn(CLASS_NAME, "insert", String.format("created %s, updated id on %s item", affected, updatedAffected));
                    }
                }
                return null;
            }
        });

        // No actionTaken event is raised for this batch.
        sw.logTime(message);
    }

    /**
     * save calls this for new items (id 0), so the id is left for the database to assign.
     * created_on is kept if already set, and updated_on is always refreshed.
     */
    public <T extends DataObject> boolean insert(T item, SaveOptions saveOptions)
    {
        Class clazz = item.getClass();
        boolean saved = false;
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);

            if (item.created_on == null)
                item.created_on = new Date();

            item.updated_on = new Date();

            int affected = dao.create(item);

            // Events depend only on saveOptions and are raised before affected is checked. The
            // item.id read here is the id that create assigned, and other SaveOptions values raise
            // nothing.
            if (saveOptions == SaveOptions.PostEvents || saveOptions == SaveOptions.ShowToast_PostEvents)
                actionTaken(clazz, DbAction.Insert, new ArrayList<Integer>() {{add(item.id);}});

            if (affected > 0)
                saved = true;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime("saved " + item.getClass().getSimpleName());
        }

        return saved;
    }

    /**
     * Same steps as the insert above, with toasts added to trace them on the device.
     */
    public <T extends DataObject> boolean insertDebug(Context context, T item, SaveOptions saveOptions)
    {
        App.h.showToast(context, "in insert");

        Class clazz = item.getClass();
        boolean saved = false;
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);

            if (item.created_on == null)
                item.created_on = new Date();

            item.updated_on = new Date();

            int affected = dao.create(item);

            if (saveOptions == SaveOptions.PostEvents || saveOptions == SaveOptions.ShowToast_PostEvents)
                actionTaken(clazz, DbAction.Insert, new ArrayList<Integer>() {{add(item.id);}});

            if (affected > 0)
                saved = true;

            // Returning from inside try means the closing "return false" toast below is only shown
            // after an SQLException.
            return saved;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
            App.h.showToast(context, "in insert, ex: " + ex.getMessage());
        }
        finally
        {
            sw.logTime("saved " + item.getClass().getSimpleName());
        }

        App.h.showToast(context, "in insert, return false");
        return saved;
    }

    public <T extends DataObject> T query(Class clazz, String columnName, Object columnValue)
    {
        return query(clazz, columnName, columnValue, false);
    }

    public <T extends DataObject> T query(Class clazz, String columnName, Object columnValue, boolean createIfNotExists)
    {
        // Wraps the single condition as a one-element list. The Pair is an anonymous subclass
        // created with {}.
        return query(clazz, new ArrayList<Pair>() {{ add(new Pair(columnName, columnValue) {}); }}, createIfNotExists);
    }

    public <T extends DataObject> T query(Class clazz, List<Pair> columnPairs)
    {
        return query(clazz, columnPairs, false);
    }

    public <T extends DataObject> T query(Class clazz, List<Pair> columnPairs, boolean createIfNotExists)
    {
        T item = null;
        String message = String.format("query single '%s', where %s", clazz.getSimpleName(), App.h.join(columnPairs, " | "));
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
            Where<T, Integer> where = null;

            // Conditions are joined with AND in list order. At least one pair is needed, since the
            // first pair creates the Where that prepare is later called on.
            for(Pair pair : columnPairs)
            {
                Object columnValue = pair.value;

                // Single quotes in string values are doubled before the value reaches eq, so
                // O'Neil becomes O''Neil.
                if(columnValue != null && columnValue instanceof String)
                    columnValue = columnValue.toString().replace("'", "''");

                if (where == null)
                    where = queryBuilder.where().eq(pair.key, columnValue);
                else
                    where = where.and().eq(pair.key, columnValue);
            }

            T tmpItem = dao.queryForFirst(where.prepare());

            // When nothing matches and creation is requested, a blank instance from the class's
            // no-argument constructor is stored and returned. It does not carry the queried column
            // values.
            if (tmpItem == null && createIfNotExists)
                item = dao.createIfNotExists((T)clazz.newInstance());
            else
                item = tmpItem;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        catch (InstantiationException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        catch (IllegalAccessException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime(message);
        }

        // Null when no row matched and creation was not requested, or when any step threw.
        return item;
    }

    public <T extends DataObject> List<T> queryList(Class clazz, String columnName, Object columnValue)
    {
        return queryList(clazz, columnName, columnValue, null, false);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, String columnName, Object columnValue, String orderByColumnName, boolean orderAscending)
    {
        return queryList(clazz, columnName, columnValue, orderByColumnName, orderAscending, 0);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, final String columnName, final Object columnValue, String orderByColumnName, boolean orderAscending, long limitCount)
    {
        // A null or empty column name adds no condition. The query then covers the whole table,
        // subject only to order and limit; the overloads without a column pass null here.
        return queryList(clazz, new ArrayList<Pair>() {{if (!App.h.isNullOrEmpty(columnName)) { add(new Pair(columnName, columnValue) {}); } }}, orderByColumnName, orderAscending, limitCount);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, String orderByColumnName, boolean orderAscending)
    {
        return queryList(clazz, orderByColumnName, orderAscending, 0);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, String orderByColumnName, boolean orderAscending, long limitCount)
    {
        return queryList(clazz, null, null, orderByColumnName, orderAscending, limitCount);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, List<Pair> columnPairs)
    {
        return queryList(clazz, columnPairs, null, false, 0);
    }

    public <T extends DataObject> List<T> queryList(Class clazz, List<Pair> columnPairs, String orderByColumnName, boolean orderAscending, long limitCount)
    {
        List<T> items = null;
        String message = String.format("query multiple '%s', where %s, order by '%s', orderAscending '%s', limitCount '%s'", clazz.getSimpleName(), App.h.join(columnPairs, " | "), orderByColumnName, orderAscending, limitCount);
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();

            // A limitCount of 0 or less leaves the result unlimited.
            if (limitCount > 0)
                queryBuilder = queryBuilder.limit(limitCount);

            // Ordering is applied only when a column name is given.
            if (!App.h.isNullOrEmpty(orderByColumnName))
                queryBuilder = queryBuilder.orderBy(orderByColumnName, orderAscending);

            PreparedQuery<T> preparedQuery;
            // Without pairs, the builder is prepared directly and still keeps any limit and order
            // set above. where.prepare also prepares that same builder.
            if (columnPairs != null && columnPairs.size() > 0)
            {
                Where<T, Integer> where = null;
                for (Pair pair : columnPairs)
                {
                    Object columnValue = pair.value;

                    if (columnValue != null && columnValue instanceof String)
                        columnValue = columnValue.toString().replace("'", "''");

                    if (where == null)
                        where = queryBuilder.where().eq(pair.key, columnValue);
                    else
                        where = where.and().eq(pair.key, columnValue);
                }

                preparedQuery = where.prepare();
            }
            else
                preparedQuery = queryBuilder.prepare();

            items = dao.query(preparedQuery);
        } catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        } finally
        {
            sw.logTime(message);
        }

        // Null on failure, and an empty list when nothing matched.
        return items;
    }

    public <T extends DataObject> boolean save(T item, SaveOptions saveOptions)
    {
        // An id of 0 marks an unsaved item, so it is inserted; any other id updates the existing
        // row.
        if (item.id == 0)
            return insert(item, saveOptions);
        else
            return update(item, saveOptions);
    }

    public <T extends DataObject> boolean saveDebug(Context context, T item, SaveOptions saveOptions)
    {
        if (item.id == 0)
            return insertDebug(context, item, saveOptions);
        else
            return updateDebug(context, item, saveOptions);
    }

    /**
     * Only updated_on is refreshed. A row missing from the table gives 0 affected and a false
     * result, but an event is still raised when saveOptions asks for one.
     */
    public <T extends DataObject> boolean update(T item, SaveOptions saveOptions)
    {
        Class clazz = item.getClass();
        boolean saved = false;
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            item.updated_on = new Date();
            int affected = dao.update(item);

            if (saveOptions == SaveOptions.PostEvents || saveOptions == SaveOptions.ShowToast_PostEvents)
                actionTaken(clazz, DbAction.Update, new ArrayList<Integer>() {{add(item.id);}});

            if (affected > 0)
                saved = true;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
        }
        finally
        {
            sw.logTime("saved " + item.getClass().getSimpleName());
        }

        return saved;
    }

    /**
     * Mirrors update with device toasts. As in insertDebug, the final "return false" toast only
     * follows an exception.
     */
    public <T extends DataObject> boolean updateDebug(Context context, T item, SaveOptions saveOptions)
    {
        App.h.showToast(context, "in update");

        Class clazz = item.getClass();
        boolean saved = false;
        Stopwatch sw = new Stopwatch();

        try
        {
            Dao<T, Integer> dao = getDao(clazz);
            item.updated_on = new Date();
            int affected = dao.update(item);

            if (saveOptions == SaveOptions.PostEvents || saveOptions == SaveOptions.ShowToast_PostEvents)
                actionTaken(clazz, DbAction.Update, new ArrayList<Integer>() {{add(item.id);}});

            if (affected > 0)
                saved = true;

            return saved;
        }
        catch (SQLException ex)
        {
            App.h.logException(CLASS_NAME, ex);
            App.h.showToast(context, "in update, ex: " + ex.getMessage());
        }
        finally
        {
            sw.logTime("saved " + item.getClass().getSimpleName());
        }

        App.h.showToast(context, "in update, return false");
        return saved;

    }

    /**
     * Static log tag used by the exception and warning logs above. Static fields are initialised
     * when the class loads, so its place at the end of the class does not matter.
     */
    private static String CLASS_NAME = Repository.class.getSimpleName();
    /**
     * Hook for subclasses to supply the database. It is called from the base constructor before
     * the subclass's own field initialisers run, so it must not depend on them.
     */
    protected abstract SqlDatabase getSqlDatabase(Context context);
}
