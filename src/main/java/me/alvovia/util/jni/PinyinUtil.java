/*
 * Turns a string into a lowercase search key: the full pinyin, then a space, then the initials.
 * Each character is looked up through a native method. One shared instance is created lazily, and
 * its private constructor calls initJniPara, so native setup runs once before getInstance hands
 * the instance out.
 */
package me.alvovia.util.jni;

import java.util.Locale;

import me.alvovia.lib.User;

public class PinyinUtil {

	private static PinyinUtil instance;

	private PinyinUtil() {
		this.initJniPara();
	}

	public static PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	public native String getPinyin(int chinese);

	public native String[] getPinyins(int chinese);

	public native void initJniPara();

	public native User[] isMatched(User user, String query, int index,
			int zhcn, int[] positions, int optimize, int[] state, byte pinyin,
			String system);

	/**
	 * 获得转换后全拼空格首字母的字符串
	 */

	public final String convertToPinyin(String pinyinStr) {

		if (pinyinStr == null) {
			pinyinStr = "";
		}
		StringBuffer pinyinString = new StringBuffer();
		StringBuffer initials = new StringBuffer();

		int unicode = 0;
		char[] charArray = pinyinStr.toCharArray(); // 将汉字转换为全拼
		String pinyin = null;

		int i = 0;
		for (; i < charArray.length; i++) {
			if (charArray[i] == ' ') {
				continue;
			} else if ((unicode = charArray[i]) >= 19968
					&& unicode <= 171941) {// 汉字转换为拼音
				// Characters at or above 19968 go to the native lookup. A null result keeps the
				// character itself in both the pinyin and the initials.
				pinyin = getPinyin(unicode);

				if (pinyin != null) {
					pinyinString.append(pinyin);
					initials.append(pinyin.charAt(0));
				} else {
					pinyinString.append(charArray[i]);
					initials.append(charArray[i]);
				}
			} else {// 英文和符号不处理
				pinyinString.append(charArray[i]);
				initials.append(charArray[i]);
			}
		}
		// Spaces are dropped and other characters are copied as they are, so "A B" gives "AB" and
		// initials "AB", and the result is "ab ab"; null input gives a single space.
		pinyinString.append(" ").append(initials);
		return pinyinString.toString().toLowerCase(Locale.CHINA);
	}

}
