package me.alvovia;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import me.alvovia.activity.MainActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;

/** Shared steps of the friends tests: accounts on the stubs/ server, a logged-in app, the phone book. */
public abstract class FriendsTest extends AppTest {
    static final String PASSWORD = "secret-friends";

    @Before
    public void emptyPhoneBook() {
        PhoneBook.install();
    }

    /** A server account with this name, and with this phone bound when one is given; returns its login object. */
    static JSONObject account(String name, String phone) throws Exception {
        JSONObject a = registerByEmail(name.toLowerCase() + "@friends.example.org", PASSWORD, name);
        if (phone != null) {
            String uid = a.getString("uid");
            String sid = a.getString("sid");
            api("cmd", "account_SendMsg", "mobile", phone, "password", CommonUtil.md5(phone + "YOUR_SIGN_KEY"));
            api("cmd", "snapchat_BindMobile", "uid", uid, "sid", sid, "mobile", phone, "verifycode", lastCode(phone));
        }
        return a;
    }

    /** The code of the last SMS the server texted to this phone. */
    static String lastCode(String phone) {
        List<String> sms = server.smsTo(phone);
        String text = sms.get(sms.size() - 1);
        return text.substring(text.length() - 4);
    }

    static void follow(JSONObject who, JSONObject whom) throws Exception {
        api("cmd", "account_FollowOne", "uid", who.getString("uid"), "sid", who.getString("sid"),
                "otherid", whom.getString("uid"), "remark", "");
    }

    /** The app logs in as this account (by email), having learnt the SMS gateway at start-up. */
    static void logIn(String name) {
        AppPreferences.getInstance().setMsgCenterNum(server.gatewayNumber());
        logIn(name.toLowerCase() + "@friends.example.org", PASSWORD);
    }

    /** The user names of a friend list, top to bottom. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((User) list.getAdapter().getItem(i)).userName);
        }
        return names;
    }

    /** The main screen on its friends tab, once the friend list holds this many friends. */
    static ListView friendsTab(int count) {
        MainActivity main = open(MainActivity.class, new Intent());
        main.gotoFriendTab(null);
        waitFor("the friend list", () -> main.findViewById(R.id.list) != null
                && ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() == count);
        return main.findViewById(R.id.list);
    }

    /** Long-presses a friend row and picks an action of the dialog (0 remark, 1 delete). */
    static void longPress(ListView list, int row, int action) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ListView) choice.findViewById(R.id.listView2)).performItemClick(null, action, action);
        waitFor("the dialog", () -> true);
    }
}
