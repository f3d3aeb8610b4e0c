/*
 * OrmLite-backed SQLite helper whose subclass lists the entity classes: the constructor caches a
 * DAO per class in dao, onCreate creates a table per class, and clearDataTables empties them all.
 * isFieldExist and isTableExist probe the schema of a given SQLiteDatabase and return false on any
 * error.
 */
package com.cylavio.world._common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylavio.world.App;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public abstract class SqlDatabase extends OrmLiteSqliteOpenHelper {
	private static final String CLASS_NAME = "SqlDatabase";

	public HashMap<Class, Object> dao = new HashMap<>();
	public List<Class> classList;

	public SqlDatabase(Context context, String databaseName, int schemaVersion) {
		super(context, databaseName, null, schemaVersion);
		// getClasses runs inside this constructor, before subclass field initializers, so it must
		// not depend on subclass fields.
		this.classList = getClasses();

		// A failing getDao is only printed, and classes after the failing one get no entry in dao.
		try {
			for (Class c : classList) {
				dao.put(c, getDao(c));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes rows but keeps the tables; stops at the first class that throws.
	 */
	public void clearDataTables() throws SQLException {
		for (Class c : classList) {
			TableUtils.clearTable(this.connectionSource, c);
		}
	}

	@Override
	public void close() {
		super.close();
	}

	public boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
		boolean isExist = false;
		Cursor res = null;
		try {
			// One row is queried only to read the cursor's column names, which are present even
			// for an empty table; tableName is concatenated into the SQL, so it must be a bare
			// table name.
			res = db.rawQuery("Select * from " + tableName + " limit 1", null);
			int colIndex = res.getColumnIndex(fieldName);

			if (colIndex != -1) {
				isExist = true;
			}

		} catch (Exception e) {

		} finally{
			// res is null when rawQuery threw, and the inner catch absorbs the resulting
			// NullPointerException.
			try{res.close();}catch(Exception e2){}
		}

		return isExist;
	}

	public boolean isTableExist(SQLiteDatabase db, String tableName){
		boolean isExist = false;
		Cursor res = null;
		try {
			res = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?;", new String[]{tableName});
			if(res.moveToFirst()){
				if (!res.isNull(0)) {
					isExist = true;
				}
			}
		} catch (Exception e) {

		} finally{
			try{res.close();}catch(Exception e2){}
		}

		return isExist;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			for (Class c : classList) {
				TableUtils.createTable(connectionSource, c);
			}
		} catch (SQLException e) {
			App.h.logException(CLASS_NAME, e);
			// Rethrown unchecked so database creation fails rather than continuing with missing
			// tables.
			throw new RuntimeException(e);
		}
	}

	protected abstract List<Class> getClasses();
}
