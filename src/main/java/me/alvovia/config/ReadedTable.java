/*
 * Names the read-message table as a fixed prefix followed by the logged-in uid.
 */
package me.alvovia.config;

import android.provider.BaseColumns;

import me.alvovia.modle.LoginModel;

public final class ReadedTable implements BaseColumns {

	public static String getTableName() {

		return "readed_table" + LoginModel.getInstance().getUid();
	}

}
