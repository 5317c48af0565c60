/*
 * Opens the recent-contacts database file at version 4 with one table named by
 * RecentTable.getTableName(). createTable adds it when missing, and any version increase drops and
 * recreates it, losing its rows.
 */
package me.alvovia.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RecentlyDbHelper extends SQLiteOpenHelper {

  /**
   * All columns are text except date, which is an integer.
   */
  private final String createTableSql =
      "create table if not exists " + RecentTable.getTableName()
          + " (id text,phonenumber text,head text,name text,remark text,namespell text,type text,date integer);";
  private final String dropTableSql = "drop table if exists " + RecentTable.getTableName();

  public RecentlyDbHelper(Context context) {
    super(context, "kaka_recently.db", null, 4);
  }

  public final void createTable(SQLiteDatabase db) {
    try {
      db.execSQL(createTableSql);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    try {
      // On a new file this drop does nothing. It matters when onUpgrade calls onCreate.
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
    // Discards all rows of the table, whatever the old and new versions are.
    onCreate(db);
  }

}
