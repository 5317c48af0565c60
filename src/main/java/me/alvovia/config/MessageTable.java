/*
 * Builds the message table name from a fixed prefix plus the logged-in uid, such as
 * "message_table42" for uid "42", logging the uid.
 */
package me.alvovia.config;

import android.provider.BaseColumns;

import me.alvovia.modle.LoginModel;
import me.alvovia.util.Logger;

public final class MessageTable implements BaseColumns {

  public static String getTableName() {
    String uid =  LoginModel.getInstance().getUid();
    Logger.info("MessageTable", "uid: "+uid);
    return "message_table" + uid;
  }

}
