/*
 * Reads and writes message rows in a SQLite table whose name MessageTable builds from the
 * logged-in uid at each call. The constructor opens a MessageDbHelper and runs its
 * create-if-missing step, so a uid's table exists before first use. One table holds two kinds of
 * row: Links rows use type 16, and loadMessages splits on that value when rebuilding objects. The
 * type column also records state: markReadedMessages moves types 1 and 6 to 6 or 7, and
 * setTypeToFifteen writes 15. Every method prints and swallows exceptions, so callers see 0, a
 * partial list or no effect rather than an error.
 */
package me.alvovia.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.lib.Links;
import me.alvovia.lib.Msg;
import me.alvovia.lib.ReadedMsg;
import me.alvovia.util.Program;

/**
 * Singleton. close clears it so that the next getInstance builds a helper with the current uid's
 * table name.
 */
public final class MessageDao {
  private static MessageDao instance;

  private String tag = "MessageDao";

  /**
   * The helper's create SQL fixes its table name when the helper is built. The DAO methods instead
   * ask MessageTable for the name on every call.
   */
  private MessageDbHelper dbHelper;

  private MessageDao() {
    dbHelper = new MessageDbHelper(Program.getInstance());
    // onCreate runs only when the database file is first made. This call creates the table for the
    // current uid on every construction, including after close and a uid change.
    dbHelper.createTable(dbHelper.getWritableDatabase());
  }

  public static MessageDao getInstance() {
    if (instance == null) {
      instance = new MessageDao();
    }
    return instance;
  }

  /**
   * 删除卡卡
   */
  public final int deleteMessage(Msg msg) {
    // Holds the number of rows deleted. It stays 0 when the delete throws.
    int id = 0;
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // A row is removed only when both the id (bound) and the type (an int written into the SQL)
      // match the given Msg.
      id = db.delete(MessageTable.getTableName(), "id=? and type =" + msg.type,
          new String[] {msg.msgId});
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return id;
  }

  /**
   * Changes the row's id as well. A row with id person is rewritten to id kaka with the new type
   * and seconds. For example, a row with id "a" and type 3 becomes id "b", while a row with id "a"
   * and type 6 is left as it was.
   */
  public final void updateTypeAndSeconds(int type, int seconds, String kaka, String person) {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("id", kaka);
      values.put("type", type);
      values.put("seconds", seconds);
      // The three excluded types are bound as strings. The type column has integer affinity, so
      // SQLite compares them as the numbers 1, 6 and 7.
      db.update(MessageTable.getTableName(), values, "id=? and type not in (?, ? , ?)",
          new String[] {person, "1", "6", "7"});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 更改未读消息
   */
  public final void updateMessage(int type, int seconds, String kaka, String person, String time) {
	  
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("id", kaka);
      values.put("type", type); // 切换的状态
      values.put("seconds", seconds); // 秒数
      // A null or empty time leaves the stored time unchanged. Only a non-empty time is written.
      if (time != null && time.length() > 0) {
        values.put("time", time);
      }
      db.update(MessageTable.getTableName(), values, "id=?", new String[] {person});
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Writes type 15 to every row with this id and leaves all other columns alone.
   */
  public final void setTypeToFifteen(String kaka_id) {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("type", 15);
      db.update(MessageTable.getTableName(), values, "id=?", new String[] {kaka_id});
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Each element is cast to Msg. A wrong element throws inside the loop, setTransactionSuccessful
   * is never reached, and the finally block rolls back the whole batch.
   */
  public final void insertMessages(List messageList) {
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      for (Object object : messageList) {
        Msg data = (Msg) object;
        ContentValues values = new ContentValues();
        values.put("id", data.msgId);
        values.put("name", data.title);
        values.put("uid", data.uid);
        values.put("user_avgurl", data.userAvgUrl); // 头像
        values.put("user_title", data.userTitle); // 昵称
        values.put("url", data.imageUrl);
        values.put("type", data.type);
        values.put("seconds", data.seconds);
        values.put("time", data.time);
        values.put("invient_name", data.names);
        values.put("invient", data.jsonData);
        values.put("phone_num", data.mobile);
        // The table has no unique key, so inserting an id that is already stored adds a second row
        // with that id.
        db.insert(MessageTable.getTableName(), "", values);
      }
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran. Otherwise it discards every
      // insert in this batch.
      if (null != db && db.inTransaction()) {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes all rows, but only in the table of the uid that is current at this call.
   */
  public final void deleteAllMessages() {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.delete(MessageTable.getTableName(), null, null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 新增Link
   */
  public final void insertLinks(List messageList) {
    // Fills only id, name, url, type, time and user_title. The other columns stay null.
    // loadMessages rebuilds a row as a Links only when its stored type is 16.
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      for (Object object : messageList) {
        Links data = (Links) object;
        ContentValues values = new ContentValues();
        values.put("id", data.msgId);
        values.put("name", data.title);
        values.put("url", data.url);
        values.put("type", data.type);
        values.put("time", data.time);
        values.put("user_title", data.userTitle);
        db.insert(MessageTable.getTableName(), "", values);
      }
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (null != db && db.inTransaction()) {
        db.endTransaction();
      }
    }
  }

  /**
   * Reads columns by position 0 to 11, which follow the column order in MessageDbHelper's create
   * SQL. Reordering that SQL would shift every field assigned here.
   */
  public final List loadMessages() {
    List messageList = new ArrayList();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      Msg m = null;
      Links l = null;
      // The query has no selection and no ORDER BY, so it returns every row in whatever order
      // SQLite yields.
      cursor = db.query(MessageTable.getTableName(), null, null, null, null, null, null);
      while (cursor.moveToNext()) {
        String sid = cursor.getString(0);
        String name = cursor.getString(1);
        String uid = cursor.getString(2);
        String avg = cursor.getString(3);
        String title = cursor.getString(4);
        String url = cursor.getString(5);
        int type = cursor.getInt(6);
        // getInt gives 0 for the null seconds of rows written by insertLinks.
        int seconds = cursor.getInt(7);
        String time = cursor.getString(8);
        String inName = cursor.getString(9);
        String in = cursor.getString(10);
        String phone = cursor.getString(11);
        // 类型 16 的行保存的是 Links
        if (type == 16) {
          l = new Links();
          l.msgId = sid;
          l.title = name;
          l.userTitle = title;
          l.url = url;
          l.type = type;
          l.time = time;
          messageList.add(l);
        } else {
          m = new Msg();
          m.msgId = sid;
          m.title = name;
          m.uid = uid;
          m.userAvgUrl = avg;
          m.userTitle = title;
          m.imageUrl = url;
          m.type = type;
          m.seconds = seconds;
          m.time = time;
          m.names = inName;
          m.jsonData = in;
          m.mobile = phone;
          messageList.add(m);
        }
      }
      return messageList;
    } catch (Error ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
      if (null != db) {
        // Closes the shared database. The next getWritableDatabase or getReadableDatabase call on
        // the helper opens it again.
        db.close();
      }
    }
    return messageList;
  }

  /**
   * A null list is ignored. readType 0 sets type 6 and readType 1 sets type 7; any other
   * readType is skipped.
   */
  public final void markReadedMessages(List markReadedMessagesList) {
    if (null != markReadedMessagesList) {
      SQLiteDatabase db = null;
      try {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        for (Object object : markReadedMessagesList) {
          ReadedMsg data = (ReadedMsg) object;
          ContentValues values = new ContentValues();
          if (data.readType == 0) {
            values.put("type", 6);
          } else if (data.readType == 1) {
            values.put("type", 7);
          } else {
            continue;
          }
          // Only rows currently at type 1 or 6 change, so type 7 is final. For example, a type 1
          // row marked with readType 0 becomes 6; a later readType 1 moves it to 7, and nothing
          // here moves it back.
          db.update(MessageTable.getTableName(), values, "id=? and type in (?, ? )",
              new String[] {data.msgId, "1", "6"});
        }
        db.setTransactionSuccessful();
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        if (null != db && db.inTransaction()) {
          db.endTransaction();
        }
      }
    }
  }

  public final void close() {
    // getWritableDatabase opens the database if it is not open, so close always has an instance to
    // act on.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.close();
    instance = null;
  }
}
