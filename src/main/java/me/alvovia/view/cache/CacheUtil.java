/*
 * Reads a cached entry by key through CacheDao and, as a side effect, prunes the cache. For
 * example, with 21 rows stored, every row saved more than 24 hours before the call is deleted.
 */
package me.alvovia.view.cache;

import java.util.Date;

import me.alvovia.util.Logger;

/**
 * 缓存数据工具
 */
public final class CacheUtil {

	/**
	 * 缓存读取
	 */
	public static String[] getCache(String key) {
	if (key != null && key.length() > 0) {
			System.currentTimeMillis();
			String[] fromDbJson = CacheDao.getInstance().queryByKey(key);
			
			int count = 0;
			try {
				count = CacheDao.getInstance().count();
			} catch (Exception e) {
				Logger.error("ViewcacheUtil", e.getMessage());
			}
			Logger.info("ViewcacheUtil", "缓存条数:" + count);
			if(count > 20){
				// 1000*60*60*24 is 86,400,000 ms, one day, which fits in an int without overflow.
				long cutoff = (new Date()).getTime() - 1000 * 60 * 60 * 24 * 1;
				CacheDao.getInstance().deleteOlderThan(cutoff);
			}
			Logger.info("ViewcacheUtil", "get cache, key=" + key);
			// The row was read before pruning, so it is still returned even if the prune just
			// deleted it. A missing or empty value yields null.
			if (fromDbJson[0] != null && fromDbJson[0].length() > 0) {
				return fromDbJson;
			}
		}
		return null;
	}

	public CacheUtil(){}

	public static String concat(String a, String b) {
		// StringBuffer.append(null) adds the text "null", so a null argument appears as that word.
		return new StringBuffer().append(a).append(b).toString();
	}
}
