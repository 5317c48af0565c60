/*
 * Stores copies of read messages in a per-uid table named by ReadedTable, opened through
 * ReadedDbHelper. The constructor creates the table if it is missing. A Msg's receiverIds is
 * written to the uid column and read back into receiverIds, so load and insert share that mapping.
 * Exceptions are printed and swallowed.
 */
package me.alvovia.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.lib.Msg;
import me.alvovia.lib.ReadedMsg;
import me.alvovia.util.Program;

/**
 * Singleton. close clears it so that the next getInstance rebuilds with the current uid's table.
 */
public final class ReadedDao {
	private static ReadedDao instance;

	private ReadedDbHelper dbHelper;

	private ReadedDao() {
		dbHelper = new ReadedDbHelper(Program.getInstance());
		dbHelper.createTable(dbHelper.getWritableDatabase());
	}

	public static ReadedDao getInstance() {
		if (instance == null) {
			instance = new ReadedDao();
		}
		return instance;
	}

	/**
	 * 聊天卡卡
	 */
	public final ArrayList loadReadedMessages(String mid) {
		// Collects every row whose id equals mid. It reads columns 0 to 9 by position, following
		// ReadedDbHelper's column order.
		ArrayList readedList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			Msg data = null;
			cursor = db.query(ReadedTable.getTableName(), null, "id=?",
					new String[] { mid }, null, null, null);
			while (cursor.moveToNext()) {
				String sid = cursor.getString(0);
				String name = cursor.getString(1);
				String uid = cursor.getString(2);
				String avg = cursor.getString(3);
				String url = cursor.getString(4);
				int type = cursor.getInt(5);
				int seconds = cursor.getInt(6);
				String time = cursor.getString(7);
				String inName = cursor.getString(8);
				String in = cursor.getString(9);

				data = new Msg();
				data.msgId = sid;
				data.title = name;
				data.receiverIds = uid;
				data.userAvgUrl = avg;
				data.imageUrl = url;
				data.type = type;
				data.seconds = seconds;
				data.time = time;
				data.names = inName;
				data.jsonData = in;

				readedList.add(data);
			}
			return readedList;
		} catch (Error ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != db) {
				db.close();
			}

		}
		// Reached only after an exception, and returns the rows read before it.
		return readedList;

	}

	/**
	 * Rows are matched by both id and uid (userid), with no check on the current type. readType 0
	 * sets type 6 and readType 1 sets type 7.
	 */
	public final void markReadedMessages(List markReadedMessagesList) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (Object object : markReadedMessagesList) {
				ReadedMsg data = (ReadedMsg) object;
				ContentValues values = new ContentValues();
				if (data.readType == 0) {
					values
							.put("type",
									6);
				} else if (data.readType == 1) {
					values.put("type",
							7);
				}
				// Every matching row gets the new type regardless of its current one. A single
				// msgId can have one row per uid, and each is updated separately.
				db.update(ReadedTable.getTableName(), values, "id=? and uid =?",
						new String[] { data.msgId, data.userid });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes all rows in the current uid's table only.
	 */
	public final void deleteAllReaded() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(ReadedTable.getTableName(), null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each element is cast to Msg. The mobile field is not written because this table has no phone
	 * column.
	 */
	public final void insertReadedMessages(List readedList) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (Object object : readedList) {
				Msg data = (Msg) object;
				ContentValues values = new ContentValues();
				values.put("id", data.msgId);
				values.put("name", data.title);
				values.put("uid", data.receiverIds); // the recipient of this copy
				values.put("avgurl", data.userAvgUrl); // 头像
				values.put("url", data.imageUrl);
				values.put("type", data.type);
				values.put("seconds", data.seconds);
				values.put("time", data.time);
				values.put("invient", data.jsonData);
				values.put("invient_name", data.names);

				db.insert(ReadedTable.getTableName(), "", values);
			}
			// Commits the batch. An exception before this line leaves the inserts uncommitted.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void close() {
		// getWritableDatabase opens the database if needed so that close always has an instance to
		// act on.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.close();
		instance = null;
	}
}
