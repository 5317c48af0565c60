/*
 * Stores cached JSON strings in the view_list_json_table SQLite table, keyed by a string and
 * stamped with a millisecond save time, through one shared CacheDbHelper. Each write runs in a
 * transaction that commits only when setTransactionSuccessful is reached, so a failed write rolls
 * back. Errors are logged and swallowed rather than thrown. CacheUtil reads through queryByKey and
 * count and prunes with deleteOlderThan. close releases the helper and clears the singleton, so
 * the next getInstance builds a fresh one.
 */
package me.alvovia.view.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import me.alvovia.util.Logger;
import me.alvovia.util.Program;

/**
 * 缓存数据表
 */
public final class CacheDao {
	private CacheDbHelper helper;
	private static CacheDao instance;

	/**
	 * Lazily creates the single instance from the application context returned by
	 * Program.getInstance.
	 */
	public static CacheDao getInstance() {
		if (instance == null) {
			instance = new CacheDao(Program.getInstance());
		}

		return instance;
	}

	private CacheDao(Context context) {
		helper = new CacheDbHelper(context);
	}

	/**
	 * Null or empty keys return at once, so no rows are touched.
	 */
	public void deleteByKey(String key) {
		if(key == null || key.length() <= 0){
			return ;
		}
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("view_list_json_table", "key=?", new String[] { String.valueOf(key) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("ViewjsonCacheDao", e.getMessage());
		} finally {
			if (db != null) {
	            db.endTransaction();
	        }
		}
	}
	
	/**
	 * Removes rows whose time is strictly below the given millisecond value. Rows with a null time
	 * never match the comparison.
	 */
	public void deleteOlderThan(long time){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete("view_list_json_table", "time<?", new String[] { String.valueOf(time) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("ViewjsonCacheDao", e.getMessage());
		} finally {
			if (db != null) {
	            db.endTransaction();
	        }
		}
	}

	public void save(String key, String jsonData) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("key", key);
			cv.put("value", jsonData);
			cv.put("time", new Date().getTime());
			// Acts as an upsert. The update rewrites value and time for an existing key, and a new
			// row is inserted only when no row matched, both inside the same transaction.
			int cnt = db.update("view_list_json_table", cv, "key = ?", new String[] { String.valueOf(key) });
			if (cnt <= 0) {
				db.insert("view_list_json_table", "", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("ViewjsonCacheDao", e.getMessage());
		} finally {
			if (db != null) {
	            db.endTransaction();
	        }
		}
	}

	public void close() {
		if (instance != null && helper != null) {
			helper.close();
			instance = null;
		}
	}

	/**
	 * Returns an array whose slot 0 holds the value and slot 1 the time as text. With no matching
	 * row, or on an error, those slots stay null. The key is the primary key, so at most one row
	 * matches.
	 */
	public String[] queryByKey(String key) {
		Cursor results = null;
		String [] jsonStr = new String[3];
		try {
			String[] cols = { "value","time" };
			results = helper.getReadableDatabase().query("view_list_json_table", cols, "key=?", new String[] { String.valueOf(key) }, null, null, null);
			while (results.moveToNext()) {
				jsonStr[0] = results.getString(0);
				jsonStr[1] = results.getString(1);
			}
		} catch (Exception e) {
			Logger.error("ViewjsonCacheDao", e.getMessage());
		} finally {
			if (results != null && !results.isClosed()) {
				results.close();
			}
		}
		return jsonStr;
	}
	
	public int count(){
		Cursor results = null;
		int count = 0;
		try {
			// count(*) yields a single row, so the loop reads one value. On error the result stays
			// 0.
			String[] cols = { "count(*)" };
			results = helper.getReadableDatabase().query("view_list_json_table", cols, null, null, null, null, null);
			while (results.moveToNext()) {
				count = results.getInt(0);
			}
		} catch (Exception e) {
			Logger.error("ViewjsonCacheDao", e.getMessage());
		} finally {
			if (results != null && !results.isClosed()) {
				results.close();
			}
		}
		return count;
	}
}
