/*
 * Checks the rules the friend features rest on: phone-book numbers are normalised and filtered,
 * contacts are ordered and indexed, the nickname search offers only certain names, an empty remark
 * is refused locally, and a server refusal shows up as FAILED with its message. contactList drives
 * FriendModel directly, without any screen, so the rules can be read from the model's output. The
 * other tests go through AddFriendTabActivity or MainActivity with the same FriendsTest helpers as
 * the job tests.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.MainActivity;
import me.alvovia.datamanager.DataState;
import me.alvovia.lib.User;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.TextUtil;
import me.alvovia.view.AddFriendTabActivity;

/** The rules the friend jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FriendsRulesTest extends FriendsTest {

    /** The phone book read and matched with the server, as the contact list shows it. */
    private static List<User> contactList() {
        // refreshFriends(false) starts the load, and rebuildFriends is called only once the data
        // manager reaches NETWORKDATA_IN, so the list is built from the server's answer.
        FriendModel model = FriendModel.getInstance();
        model.refreshFriends(false);
        waitFor("the contacts", () -> model.getDataManager().getState() == DataState.NETWORKDATA_IN);
        model.rebuildFriends();
        return model.getFriends();
    }

    @Test
    public void phoneNumbersAreCutToElevenDigitsStartingWithOne() throws Exception {
        account("Kira", "13700000060");
        logIn("Kira");
        // The entries are two spellings of one number, a 0086 prefix, a number that is too short,
        // and an 11-digit number that does not start with 1.
        PhoneBook.add("Lena", "+86 137-0000-0061");
        PhoneBook.add("Lena twice", "137 0000 0061");
        PhoneBook.add("Max", "0086 13700000062");
        PhoneBook.add("Short", "12345");
        PhoneBook.add("Landline", "23700000063");
        List<String> numbers = new ArrayList<>();
        for (User user : contactList()) {
            numbers.add(user.userName + " " + user.aliasList);
        }
        // Lena's two entries collapse into one user with a single alias, the 0086 prefix is
        // dropped for Max, and Short and Landline disappear.
        assertEquals(Arrays.asList("Lena [13700000061]", "Max [13700000062]"), numbers);

        // isPhoneNumber accepts separators and a +86 prefix but rejects too few digits and
        // letters.
        assertTrue(TextUtil.isPhoneNumber("+86 137-0000-0061"));
        assertFalse(TextUtil.isPhoneNumber("12345"));
        assertFalse(TextUtil.isPhoneNumber("137000000ab"));
    }

    @Test
    public void appUsersComeFirstThenContactsInPinyinOrderWithTheirLetterIndex() throws Exception {
        account("Nora", "13700000071");
        // Olaf is the logged-in account, while Nora is an app user reachable by phone.
        account("Olaf", "13700000070");
        logIn("Olaf");
        PhoneBook.add("张伟", "13700000072");
        PhoneBook.add("Amy", "13700000073");
        PhoneBook.add("李娜", "13700000074");
        // This entry carries Nora's number, so it shows as the app user Nora.
        PhoneBook.add("Nora at work", "13700000071");
        List<String> names = new ArrayList<>();
        for (User user : contactList()) {
            names.add(user.userName);
        }
        // The app user comes first, then Amy, then the two non-Latin names by their initials L and
        // Z.
        assertEquals(Arrays.asList("Nora", "Amy", "李娜", "张伟"), names);
        // getAlphaIndex maps each section key to the first position of that section: the app-user
        // block at 0 under a fixed string key, then A at 1, L at 2 and Z at 3.
        HashMap<String, Integer> index = new HashMap<>();
        index.put("\u5494", 0);
        index.put("A", 1);
        index.put("L", 2);
        index.put("Z", 3);
        assertEquals(index, FriendModel.getInstance().getAlphaIndex());
    }

    @Test
    public void theNicknameSearchOffersTheTypedNameUnlessAFriendHasIt() throws Exception {
        account("Rita", "13700000080");
        logIn("Rita");
        PhoneBook.add("Amy", "13700000081");
        PhoneBook.add("Amanda", "13700000082");
        PhoneBook.add("Bert", "13700000083");
        AddFriendTabActivity tab = open(AddFriendTabActivity.class, new Intent());
        // The three phone book contacts must load before the nickname page is opened.
        waitFor("the contacts", () -> ((ListView) tab.findViewById(R.id.contact_listview)).getAdapter().getCount() == 3);
        tab.onClickNickNameListener(null);
        waitFor("the nickname page", () -> tab.findViewById(R.id.search_edittext) != null);
        ListView found = tab.findViewById(R.id.search_listview);

        type(tab, R.id.search_edittext, "Am");
        // Typing Am lists the typed text itself first, then the contacts that match it.
        assertEquals(Arrays.asList("Am", "Amy", "Amanda"), names(found));
        type(tab, R.id.search_edittext, "Amy");
        // When a contact already has the typed name, the extra row for the typed text is not
        // added.
        assertEquals(Arrays.asList("Amy"), names(found));
        type(tab, R.id.search_edittext, "");
        // Empty text clears the list.
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void anEmptyRemarkIsNotSent() throws Exception {
        JSONObject me = account("Sven", null);
        follow(me, account("Tilda", null));
        logIn("Sven");
        ListView list = friendsTab(1);
        longPress(list, 0, 0);
        MainActivity main = (MainActivity) list.getContext();
        // Pressing OK with the field left empty shows the friend_no_respond_error toast and keeps
        // the dialog open.
        main.editTextDialog.getView().findViewById(R.id.edittext_dlg_btn_ok).performClick();
        assertEquals(main.getString(R.string.friend_no_respond_error), ShadowToast.getTextOfLatestToast());
        assertTrue(main.editTextDialog.isVisible());
        JSONObject friends = api("cmd", "account_GetFriendList", "uid", me.getString("uid"), "sid", me.getString("sid"),
                "pageindex", "1", "pagesize", "1000");
        // The server still holds an empty remark, so nothing was sent.
        assertEquals("", friends.getJSONArray("data").getJSONObject(0).getString("Remark"));
    }

    @Test
    public void addingSomeoneAlreadyAFriendFailsWithTheServersReason() throws Exception {
        JSONObject me = account("Uma", null);
        JSONObject vic = account("Vic", null);
        follow(me, vic);
        logIn("Uma");
        List<Object> states = new ArrayList<>();
        FriendModel model = FriendModel.getInstance();
        // The observer records every state FriendModel notifies, in order.
        model.addObserver((observable, state) -> states.add(state));
        model.addFriend(LoginModel.getInstance().getUid(), vic.getString("uid"), "");
        waitFor("the answer", () -> !states.isEmpty());
        // Exactly one notification, FAILED, arrives, and description holds the server's text.
        assertEquals(Arrays.asList(JsonRpcState.FAILED), states);
        assertEquals("Vic is already your friend", model.description);
    }
}
