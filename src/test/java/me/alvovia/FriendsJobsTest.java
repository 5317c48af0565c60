/*
 * Runs the friend jobs end to end under Robolectric, driving the app's own screens against the
 * stub server. Each test first sets up server accounts, bound phones and follows, plus a phone
 * book of its own, using the helpers of FriendsTest. It then logs the app in and presses views,
 * checking both the list adapters and, where it matters, the server's friend list through api. The
 * tests wait on conditions rather than fixed delays, because server replies reach the views later.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import me.alvovia.activity.MainActivity;
import me.alvovia.lib.User;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.AddFriendActivity;
import me.alvovia.view.AddFriendTabActivity;
import me.alvovia.view.ContectListActivity;
import me.alvovia.view.GuideAddFriendsActivity;

/** The friends jobs, each through the app's screens against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends FriendsTest {

    @Test
    public void friendsTabListsFriendsFromAToZ_remarksDeletesAndPicksARecipient() throws Exception {
        // No phone is given, so account only registers by email and skips the SMS bind.
        JSONObject me = account("Fiona", null);
        // The three names are one written in escapes, a capitalised Latin name and a lower-case
        // one, so the sort must ignore case and place the non-Latin name by its section letter.
        for (String name : new String[] { "\u8d75\u4e91", "Abelard", "boris" }) {
            // follow makes the logged-in account follow each new one on the server, which is what
            // the friend list later returns.
            follow(me, account(name, null));
        }
        logIn("Fiona");
        // friendsTab opens MainActivity on the friend tab and waits until the adapter holds
        // exactly three rows.
        ListView list = friendsTab(3);
        // Sorting ignores case, so boris sits after Abelard, and the escaped name comes last.
        assertEquals(Arrays.asList("Abelard", "boris", "\u8d75\u4e91"), names(list));
        // getView is called with no convertView, so a fresh row is built and its section header
        // can be read directly; row 1 opens section B.
        assertEquals("B", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.friend_section)).getText());
        assertEquals("Z", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.friend_section)).getText());

        // Action 0 of the long-press dialog is the remark, here on row 0, which is Abelard after
        // sorting.
        longPress(list, 0, 0);
        // The list's context is the MainActivity that owns editTextDialog, where the remark is
        // typed.
        MainActivity main = (MainActivity) list.getContext();
        ((TextView) main.editTextDialog.getView().findViewById(R.id.edittext_dlg_content_ed)).setText("Abe");
        main.editTextDialog.getView().findViewById(R.id.edittext_dlg_btn_ok).performClick();
        // The adapter item's remark field changes only after the server reply is applied, hence
        // the wait.
        waitFor("the remark", () -> "Abe".equals(((User) list.getAdapter().getItem(0)).remark));

        // Action 1 deletes row 2, the escaped name, which leaves two rows.
        longPress(list, 2, 1);
        waitFor("the delete", () -> list.getAdapter().getCount() == 2);
        // The server's own list is read too, so the delete is proven to reach the server and not
        // just the adapter; a page size of 1000 fetches everything in one page.
        JSONObject friends = api("cmd", "account_GetFriendList", "uid", me.getString("uid"), "sid", me.getString("sid"),
                "pageindex", "1", "pagesize", "1000");
        assertEquals(2, friends.getJSONArray("data").length());

        // Clicking row 1 (boris) opens a dialog; picking its item 1 leaves boris as the first
        // entry cached in HomeModel.
        list.performItemClick(null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("boris", ((User) HomeModel.getInstance().getCachedMsgs().get(0)).userName);
    }

    @Test
    public void pullingDownAnEmptyFriendListEndsTheRefresh() throws Exception {
        // An account with no friends, so friendsTab waits for a count of zero.
        account("Nell", null);
        logIn("Nell");
        ListView list = friendsTab(0);
        // Child 0 of the pull container is taken as the header TextView, whose text shows the
        // refresh state.
        ViewGroup pull = ((MainActivity) list.getContext()).findViewById(R.id.pull_refresh_list);
        TextView header = (TextView) pull.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // Down near the top, moves to y=60 and then y=400, then up, all sharing down time t and 50
        // ms apart: one long downward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 60, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 400, 0));
        // The header slides a frame at a time, so the clock moves on by a frame for each task.
        long end = System.currentTimeMillis() + 15000;
        // The loop ends when the header text is back to pull_down_to_refresh, meaning the refresh
        // finished even though there was nothing to load.
        while (!list.getContext().getString(R.string.pull_down_to_refresh).contentEquals(header.getText())) {
            // This bound is wall-clock time, separate from the shadow clock, so a refresh that
            // never ends fails the test instead of looping forever.
            assertTrue("the refresh did not end", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // One pending main-looper task runs per tick, so each animation step sees the advanced
            // clock; when the looper is idle, a short real sleep lets background threads post
            // their results.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
    }

    @Test
    public void addingFriendsFromTheContactsAndByNickname() throws Exception {
        // This phone number matches the phone book entry written with +86 and dashes, so the
        // contact list shows the server name Annika rather than the phone book name.
        JSONObject ann = account("Annika", "13700000011");
        // With no phone, Beatrix can only be found by nickname.
        account("Beatrix", null);
        JSONObject me = account("Frank", "13700000010");
        PhoneBook.add("Annika Lee", "+86 137-0000-0011");
        // Carl has no account and is listed under his phone book name.
        PhoneBook.add("Carl", "13700000012");
        logIn("Frank");

        AddFriendTabActivity tab = open(AddFriendTabActivity.class, new Intent());
        ListView contacts = tab.findViewById(R.id.contact_listview);
        // Exactly two rows, one for each phone book entry; Beatrix is not in the phone book.
        waitFor("the contacts", () -> contacts.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Annika", "Carl"), names(contacts));
        // Pressing the gender view on row 0 adds Annika; relationShip becomes the string true once
        // the server agrees.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.gender).performClick();
        waitFor("the contact added", () -> "true".equals(((User) contacts.getAdapter().getItem(0)).relationShip));

        // Called directly with a null view, it switches the tab to the nickname page.
        tab.onClickNickNameListener(null);
        waitFor("the nickname page", () -> tab.findViewById(R.id.search_edittext) != null);
        type(tab, R.id.search_edittext, "Beatrix");
        ListView found = tab.findViewById(R.id.search_listview);
        // The first search result for the typed nickname is Beatrix, and its add button is
        // pressed.
        found.getAdapter().getView(0, null, found).findViewById(R.id.add_friend_addbtn_iv).performClick();
        waitFor("the nickname added", () -> "true".equals(((User) found.getAdapter().getItem(0)).relationShip));

        JSONArray friends = api("cmd", "account_GetFriendList", "uid", me.getString("uid"), "sid", me.getString("sid"),
                "pageindex", "1", "pagesize", "1000").getJSONArray("data");
        assertEquals(2, friends.length());
        // Both adds reached the server, and the first entry's ID is the contact-added account.
        assertEquals(ann.getString("uid"), friends.getJSONObject(0).getString("ID"));
        // The back key makes the tab set result code 213 and finish, which the next two lines
        // check.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(213, shadowOf(tab).getResultCode());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void theFirstRunGuideEndsOnTheMainScreen() throws Exception {
        // This account has a phone bound, so the guide can match contacts; Olga exists only in the
        // phone book.
        account("Gwen", "13700000020");
        PhoneBook.add("Olga", "13700000021");
        logIn("Gwen");
        GuideAddFriendsActivity guide = open(GuideAddFriendsActivity.class, new Intent());
        ListView contacts = guide.findViewById(R.id.contact_listview);
        waitFor("the contacts", () -> contacts.getAdapter().getCount() == 1);
        // Marking the row and then pressing the right corner button starts an activity for result
        // whose address extra carries Olga's number.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.gender).performClick();
        click(guide, R.id.right_corner_button);
        Intent invite = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals("13700000021", invite.getStringExtra("address"));
        // Even a cancelled result moves the guide on: MainActivity is started and the guide
        // finishes.
        shadowOf(guide).receiveResult(invite, Activity.RESULT_CANCELED, null);
        started(MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void bindingAPhoneByCodeInTheGuideShowsTheContactsInTheApp() throws Exception {
        // This account owns the number stored in the phone book, so once the logged-in user binds
        // a phone the contact list finds one match.
        account("Dora", "13700000031");
        account("Hugo", null);
        PhoneBook.add("Dora", "13700000031");
        logIn("Hugo");
        GuideAddFriendsActivity guide = open(GuideAddFriendsActivity.class, new Intent());
        type(guide, R.id.et_mobile_input, "13700000030");
        // The first btn_ok asks the server to text a code to the typed number.
        click(guide, R.id.btn_ok);
        waitFor("the SMS code", () -> !server.smsTo("13700000030").isEmpty());
        // lastCode takes the last four characters of the newest text; the second btn_ok submits
        // them.
        type(guide, R.id.et_mobile_name, lastCode("13700000030"));
        click(guide, R.id.btn_ok);
        waitFor("the bind", () -> LoginModel.getInstance().isBindMobile());
        assertEquals("13700000030", LoginModel.getInstance().getMobileNumber());
        // The guide swaps in the contact list view, so the id stays null until the bind completes.
        waitFor("the contact list", () -> guide.findViewById(R.id.contact_listview) != null
                && ((ListView) guide.findViewById(R.id.contact_listview)).getAdapter().getCount() == 1);
    }

    @Test
    public void bindingAPhoneInOneKeyByUplinkSms() throws Exception {
        account("Ivo", null);
        logIn("Ivo");
        AddFriendTabActivity tab = open(AddFriendTabActivity.class, new Intent());
        clickText(tab, R.string.TKN_friend_addfriend_bind_submit);
        // deliverLastSms with 13700000040 is what makes that number the bound one, as the
        // assertion after the wait shows.
        deliverLastSms("13700000040");
        waitFor("the bind", () -> LoginModel.getInstance().isBindMobile());
        assertEquals("13700000040", LoginModel.getInstance().getMobileNumber());
        waitFor("the contact page", () -> tab.findViewById(R.id.contact_listview) != null);
    }

    @Test
    public void pickingALocalContactThenWritingANumberIntoThePhoneBook() {
        // No account or login is needed: this job touches only the phone book.
        PhoneBook.add("Yves", "13700000051");
        PhoneBook.add("Ada", "13700000052");
        ContectListActivity picker = open(ContectListActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.list);
        // The picker sorts by name, so Ada comes before Yves.
        assertEquals(Arrays.asList("Ada", "Yves"), names(list));
        // The lower-case filter yv still matches Yves.
        type(picker, R.id.searchEditText, "yv");
        assertEquals(Arrays.asList("Yves"), names(list));
        // Picking the only row returns RESULT_OK with the User under the USER extra.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        User yves = shadowOf(picker).getResultIntent().getParcelableExtra("USER");

        // That User is handed to AddFriendActivity, which adds a second number to the contact.
        AddFriendActivity add = open(AddFriendActivity.class, new Intent().putExtra("USER", yves));
        type(add, R.id.phoneEditText, "137 0000 0053");
        clickText(add, R.string.TKN_text_ok_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new number is stored exactly as typed, spaces included, after the existing one.
        assertEquals(Arrays.asList("13700000051", "137 0000 0053"), PhoneBook.numbersOf("Yves"));
    }
}
