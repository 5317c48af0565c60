/*
 * Opens the message database file at schema version 5 and holds the create and drop SQL for the
 * table of the uid current when the helper is built. A version increase reaches onUpgrade, which
 * drops and recreates that table, discarding its rows.
 */
package me.alvovia.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MessageDbHelper extends SQLiteOpenHelper {

  /**
   * The column order here is the one loadMessages reads by index.
   */
  private final String createTableSql =
      "create table if not exists " + MessageTable.getTableName()
          + " (id text,name text,uid text,user_avgurl text,user_title text,url text,"
          + "type integer,seconds integer,time text,invient_name text,invient text,phone_num text);";
  private final String dropTableSql = "drop table if exists " + MessageTable.getTableName();

  public MessageDbHelper(Context context) {
    super(context, "kaka_message.db", null, 5);
  }

  /**
   * Because of "if not exists", a repeated call leaves existing rows untouched. Failures are
   * printed, not thrown.
   */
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
    // Drops and recreates only the current uid's table. Tables for other uids in the same file
    // stay at their old layout.
    onCreate(db);
  }

}
