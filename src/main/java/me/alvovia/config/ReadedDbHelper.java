/*
 * Opens the read-message database file at version 4 and holds the SQL for the table of the uid
 * current when the helper is built. createTable adds the table if it is missing, and any version
 * increase drops and recreates it.
 */
package me.alvovia.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReadedDbHelper extends SQLiteOpenHelper {
	/**
	 * The column order here is the one loadReadedMessages reads by index. The table has no phone
	 * column, unlike the message table.
	 */
	private final String createTableSql = "create table if not exists "
			+ ReadedTable.getTableName()
			+ " (id text,name text,uid text,avgurl text,url text,"
			+ "type integer,seconds integer,time text,invient_name text,invient text);";
	private final String dropTableSql = "drop table if exists "
			+ ReadedTable.getTableName();

	/**
	 * 此处有版本号在
	 */
	public ReadedDbHelper(Context context) {
		// Raising this number makes onUpgrade run once, which deletes the current uid's read rows.
		super(context, "kaka_readed.db", null, 4);
	}

	public final void createTable(SQLiteDatabase db) {
		try {
			db.execSQL(createTableSql);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(dropTableSql);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			db.execSQL(createTableSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the current uid's table is dropped and recreated. Other uids' tables keep their
		// data.
		onCreate(db);
	}

}
