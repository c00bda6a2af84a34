package com.lanvonia.dp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Log;

public class DataAccess extends SQLiteOpenHelper {

	public DataAccess() {
		// onCreate and onUpgrade below are empty, so opening at version 33 creates or migrates no
		// tables here.
		super(Const.CONTEXT, Const.DB_NAME, null, 33);
	}

	/**
	 * Execute a SQL statement
	 * 
	 * @param sql
	 * @return false if the statement failed
	 */
	public boolean execute(String sql) {
		return execute(sql, new Object[0]);
	}

	/**
	 * Execute a SQL statement whose ? placeholders take the given values
	 * 
	 * @param sql
	 * @param args
	 * @return false if the statement failed
	 */
	public boolean execute(String sql, Object[] args) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql, args);
			return true;
		} catch (Exception e) {
			Log.error(this.getClass() + " :: execute()", e);
		} finally {
			db.close();
		}
		return false;
	}

	public int update(String tbName, ContentValues data, String where) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// A null where clause updates every row in the table.
			return db.update(tbName, data, where, null);
		} catch (Exception e) {
			Log.error(this.getClass() + " :: execute()", e);
		} finally {
			db.close();
		}
		// Returns -1 only on failure, which is distinct from 0 rows updated.
		return -1;
	}

	/**
	 * Execute a SQL query - used for SELECT statements.
	 * 
	 * @param sql
	 * @return the SQLite cursor
	 */
	public Cursor query(String sql) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			Cursor rs = null;
			try {
				rs = db.rawQuery(sql, null);
				// The cursor starts on the first row, so callers read it without moving it first.
				// It is null if rawQuery threw.
				rs.moveToFirst();
			} catch (Exception e) {
				Log.error(this.getClass() + " :: query()", e);
			}
			return rs;
		} finally {
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
