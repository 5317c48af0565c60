/*
 * Keeps recently used contacts in the logged-in user's table from RecentTable, through one lazily
 * built RecentUserDao that wraps a RecentlyDbHelper. saveUsers upserts User objects in one
 * transaction and stamps each with the current time. queryRecentUsers reads them back newest
 * first, and clearAll empties the table. close drops the instance, so the next getInstance builds
 * a new helper and creates the table for whichever uid is logged in then.
 */
package me.alvovia.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;

/**
 * 最近使用的用户
 */
public final class RecentUserDao {
	private static RecentUserDao instance;
	private RecentlyDbHelper dbHelper;
	private final String TAG = "RecentlyDao";

	private RecentUserDao() {
		dbHelper = new RecentlyDbHelper(Program.getInstance());
		// The table name contains the uid, so the table created here belongs to the account logged
		// in when the instance is built.
		dbHelper.createTable(dbHelper.getWritableDatabase());
	}

	public static RecentUserDao getInstance() {
		if (null == instance) {
			instance = new RecentUserDao();
		}
		return instance;
	}

	/**
	 * Upserts each user in one transaction. The row is matched by id when source is "inkaka",
	 * otherwise by the first alias; a user without one is inserted. Every saved row gets the
	 * current time as DATE, which orders queryRecentUsers.
	 */
	public final void saveUsers(List users) {
		SQLiteDatabase mSQLiteDatabase = dbHelper.getWritableDatabase();
		mSQLiteDatabase.beginTransaction();
		try {
			for (Object item : users) {
				User user = (User) item;
				ContentValues c = new ContentValues();
				c.put(RecentTable.Cols.HEAD, user.avatarUrl);
				c.put(RecentTable.Cols.NAME, user.userName);
				c.put(RecentTable.Cols.REMARK, user.remark);
				c.put(RecentTable.Cols.NAMESPELL, user.nameSpell);
				c.put(RecentTable.Cols.TYPE, user.source);
				c.put(RecentTable.Cols.DATE, (new Date()).getTime());
				// Stays 0 when no row matched, or when a non-inkaka user has no alias and no
				// update runs; either way the user is then inserted as a new row.
				int rows = 0;
				if ("inkaka".equals(user.source)) {
					c.put(RecentTable.Cols.ID, user.userId);
					if (user.aliasList != null && user.aliasList.size() > 0) {
						c.put(RecentTable.Cols.PHONENUMBER, (String) user.aliasList.get(0));
					}
					rows = mSQLiteDatabase.update(RecentTable.getTableName(), c, RecentTable.Cols.ID + "=?",
							new String[] { String.valueOf(user.userId) });
				} else {
					if (user.aliasList != null && user.aliasList.size() > 0) {
						c.put(RecentTable.Cols.PHONENUMBER, (String) user.aliasList.get(0));
						rows = mSQLiteDatabase.update(RecentTable.getTableName(), c, RecentTable.Cols.PHONENUMBER + "=?",
								new String[] { String.valueOf(user.aliasList.get(0)) });
					}
				}
				if (rows == 0) {
					mSQLiteDatabase.insert(RecentTable.getTableName(), "", c);
				}
			}
			// Reached only if every user was handled; an exception skips it, and endTransaction
			// then rolls back all rows written by this call.
			mSQLiteDatabase.setTransactionSuccessful();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}

	/**清空最近联系人*/
	public final void clearAll() {
		try {
			SQLiteDatabase mSQLiteDatabase = dbHelper.getWritableDatabase();
			mSQLiteDatabase.delete(RecentTable.getTableName(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final List queryRecentUsers() {
		Logger.info(TAG, "qureyRecentlyUser()");
		List<User> users = new ArrayList();
		SQLiteDatabase mSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor mCursor = null;

		// Any Error or Exception while reading is printed, and the users read up to that point are
		// returned.
		try {
			mCursor = mSQLiteDatabase.query(RecentTable.getTableName(), null, null, null, null, null, RecentTable.Cols.DATE + " desc");
			while (mCursor.moveToNext()) {
				User user = new User();
				// Columns are read by position 0 to 6, so the table's column order must match
				// these indices; the phone number is added to aliasList.
				user.userId = mCursor.getString(0);
				user.aliasList.add(mCursor.getString(1));
				user.avatarUrl = mCursor.getString(2);
				user.userName = mCursor.getString(3);
				user.remark = mCursor.getString(4);
				user.nameSpell = mCursor.getString(5);
				user.source = mCursor.getString(6);
				users.add(user);
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}
			if (null != mSQLiteDatabase) {
				// The database is closed after each query, and dbHelper opens it again on the next
				// get call.
				mSQLiteDatabase.close();
			}
		}
		return users;
	}

	public final void close() {
		SQLiteDatabase mSQLiteDatabase = dbHelper.getWritableDatabase();
		mSQLiteDatabase.close();
		// Clearing the singleton makes the next getInstance build a new helper and run createTable
		// again.
		instance = null;
	}
}
