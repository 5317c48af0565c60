/*
 * Compares and merges friend lists of User records. buildNewUsersJson keeps the candidates that no
 * existing user matches on both nickname and snsAccounts, and writes them to a compact JSON array.
 * mergeFriends copies the kept friends into the caller's result list. It folds each refreshed
 * friend with a matching first email into that list by extending its pinyin spellName and taking
 * over the kept friend's sns accounts, then runs addTongPrefix over the result.
 */
package me.alvovia.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.alvovia.lib.User;
import me.alvovia.util.jni.PinyinUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendUtil {

	/**
	 * A null allUsers counts as empty, so each entry of newUsers is then emitted.
	 */
	public static JSONArray buildNewUsersJson(List<User> allUsers,
			List<User> newUsers) {
		int countNowNewUsers = newUsers.size();
		if (allUsers == null) {
			allUsers = new ArrayList<User>();
		}
		int countAllUsers = allUsers.size();
		JSONArray newUsersJson = new JSONArray();

		for (int i = 0; i < countNowNewUsers; i++) {
			User nowNewUser = newUsers.get(i);
			boolean isNewUser = true;
			for (int j = 0; j < countAllUsers; j++) {
				User allUser = allUsers.get(j);
				if (nowNewUser.nickname.equals(allUser.nickname)
						&& nowNewUser.snsAccounts.equals(allUser.snsAccounts)) {
					isNewUser = false;
					break;
				}
			}

			if (isNewUser) {
				try {
					JSONObject newUserJson = new JSONObject();
					// Each object has "n" for the nickname and, only when an email exists, "m" for
					// the first one; a JSONException drops just that user.
					newUserJson.put("n", nowNewUser.nickname);
					if (nowNewUser.emails != null && nowNewUser.emails.size() > 0) {
						newUserJson.put("m", nowNewUser.emails.get(0));
					}
					newUsersJson.put(newUserJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return newUsersJson;
	}

	/**
	 * Takes the sort key of the first user's spellName and prefixes 通 to the leading users whose
	 * upper-cased spellName starts with it; the first non-matching spellName ends the scan, and
	 * null spellNames are passed over.
	 */
	private static void addTongPrefix(List<User> users) {
		String firstLetter = null;
		for (User u : users) {
			if (firstLetter == null) {
				firstLetter = CommonUtil.getSortKey(u.spellName);
			}
			if (u.spellName != null) {
				if (u.spellName.toUpperCase(Locale.CHINA).startsWith(firstLetter)) {
					u.spellName = "通" + u.spellName;
				} else {
					break;
				}
			}
		}
	}

	// 先把同步列表中已有的好友合并进去
	public static void mergeFriends(List<User> keepFriends,
			List<User> refreshedFriends, List<User> allUsers) {
		allUsers.addAll(keepFriends);
		for (User refreshedUser : refreshedFriends) {
			boolean needAdd = true;
			for (int i = 0, size = keepFriends.size(); i < size; i++) {
				User user = keepFriends.get(i);
				// A match on the kept friend's first email removes that kept friend from allUsers,
				// and its spelling or the remark name's pinyin is appended after a space.
				if (user.emails.size() > 0 && user.emails.get(0).equals(refreshedUser.email)) {
					StringBuilder spelling = new StringBuilder(refreshedUser.spellName);
					spelling.append(" ");

					if (refreshedUser.remarkName != null && refreshedUser.remarkName.length() > 0) {
						spelling.append(PinyinUtil.getInstance().convertToPinyin(
								refreshedUser.remarkName));
					} else {
						spelling.append(user.spellName);
					}

					refreshedUser.spellName = spelling.toString();
					refreshedUser.snsAccounts.addAll(user.snsAccounts);
					allUsers.remove(user);

					Logger.info("FriendUtil",
							"####### ~~~~~~~~ inkakaUser pellname: "
									+ refreshedUser.spellName);
					needAdd = false;
					break;
				}
			}

			if (needAdd) {
				// Unmatched friends get the remark name's pinyin appended only when a remark
				// exists and differs from originalName.
				if (refreshedUser.remarkName != null
						&& !refreshedUser.remarkName.equals(refreshedUser.originalName)) {
					refreshedUser.spellName = new StringBuilder(refreshedUser.spellName)
							.append(" ")
							.append(PinyinUtil.getInstance().convertToPinyin(
									refreshedUser.remarkName)).toString();
					Logger.info("FriendUtil",
							"~~~~~~~~ inkakaUser pellname: " + refreshedUser.spellName);
				}
			}

		}

		addTongPrefix(allUsers);
	}
}
