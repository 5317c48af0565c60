/*
 * Column names for recently used contacts and the name of their table, which differs per account:
 * getTableName appends the logged-in uid, so uid 42 gives recently_table42 and a different login
 * uses a different table.
 */
package me.alvovia.config;

import android.provider.BaseColumns;

import me.alvovia.modle.LoginModel;

/**
 * 最近使用的联系人
 */
public final class RecentTable implements BaseColumns
{
	/**
	 * 列名
	 */
	public static final class Cols {
		public static final String ID = "id";
		public static final String PHONENUMBER = "phonenumber";
		public static final String HEAD = "head";
		public static final String REMARK = "remark";
		public static final String NAME = "name";
		public static final String NAMESPELL = "namespell";
		public static final String TYPE = "type";
		public static final String DATE = "date";
	}
	/**
	 * 获取最近联系人表 名
	 */
	public static String getTableName() {
		return "recently_table" + LoginModel.getInstance().getUid();
	}
}
