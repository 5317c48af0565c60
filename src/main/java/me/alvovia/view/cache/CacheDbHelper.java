/*
 * Opens viewcache.db at schema version 1 and creates the cache table that CacheDao uses, with key
 * as primary key, a required value column and an integer time column.
 */
package me.alvovia.view.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库
 */
public final class CacheDbHelper extends SQLiteOpenHelper {

	public CacheDbHelper(Context context) {
		super(context, "viewcache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Dropping first lets onUpgrade reuse this method to rebuild the table from scratch.
			final String dropSql = "drop table if exists view_list_json_table";
			db.execSQL(dropSql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			final String createSql = "create table view_list_json_table ("
					+ "key text primary key, value text not null,time integer);";
			db.execSQL(createSql);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	// 数据库升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops and recreates the table, discarding every cached row.
		onCreate(db);
	}
}
