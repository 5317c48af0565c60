/*
 * Turns server strings into User records appended to the caller's list. parseUserLists reads
 * parallel comma-separated account, nickname and avatar lists and marks the users with source
 * inkaka. parseSnsUsers reads a JSON array of sns accounts with a parallel nickname list and marks
 * the users with source notinkaka.
 */
package me.alvovia.util;

import java.util.List;

import me.alvovia.lib.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserParser {

    public static void parseUserLists(String accountsStr, String nicknameStr, String avatars, List<User> users) {
        String[] account = null;
        String[] nickname = null;
        String[] avatar = null;
        int accountLen = 0;
        int nickLen = 0;
        int avatarLen = 0;
        if (accountsStr != null) {
            account = accountsStr.split(",");
            accountLen = account.length;
        }

        if (nicknameStr != null) {
            nickname = nicknameStr.split(",");
            nickLen = nickname.length;
        }

        if (avatars != null) {
            avatar = avatars.split(",");
            avatarLen = avatar.length;
        }

        // The account list sets the count; nicknames and avatars pair by position and stay unset
        // where their list is shorter, e.g. "a,b,c" with "x,y" gives a third user without a
        // userName.
        for (int i = 0; i < accountLen; i++) {
            User user = new User();
            user.userId = account[i];
            user.source = "inkaka";
            if (i < nickLen) {
                user.userName = nickname[i];
            }
            if (i < avatarLen) {
                user.avatarUrl = avatar[i];
            }
            users.add(user);
        }
    }
    
    public static void parseSnsUsers(String accountsStr, String nicknames,
            List<User> users) {
        try {
            if (accountsStr != null) {
                String[] nicknameStr = nicknames.split(",");
                JSONArray usersJson = new JSONArray(accountsStr);
                for (int i = 0; i < usersJson.length(); i++) {
                    JSONObject friend = usersJson.getJSONObject(i);
                    User user = new User();
                    if (i < nicknameStr.length) {
                        user.userName = nicknameStr[i];
                    }
                    user.aliasList.add(friend.optString("snsaccount"));
                    user.source = "notinkaka";
                    users.add(user);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
