/*
 * Checks the inbox list's rules under Robolectric. It covers how HomeListAdapter draws each row
 * type, and how rows change type as receipts, clicks, countdowns, failed sends and failed
 * downloads come in. It also covers how refreshes and reloads replace the listed Msg objects. Most
 * tests sign in, open MainActivity on the inbox tab through the InboxJobsTest helpers, seed rows
 * into rows(), MessageDao or the server, and poll with waitFor until a row's type changes. The
 * integer row type is the shared state: each test drives one change, then checks the listed row,
 * its stored copy and the view that shows it.
 */
package me.alvovia;

import static me.alvovia.InboxJobsTest.hold;
import static me.alvovia.InboxJobsTest.letGo;
import static me.alvovia.InboxJobsTest.openMain;
import static me.alvovia.InboxJobsTest.otherAccount;
import static me.alvovia.InboxJobsTest.photoFile;
import static me.alvovia.InboxJobsTest.pickFromRowMenu;
import static me.alvovia.InboxJobsTest.pullToRefresh;
import static me.alvovia.InboxJobsTest.receivedPhoto;
import static me.alvovia.InboxJobsTest.rows;
import static me.alvovia.InboxJobsTest.sendFromEditor;
import static me.alvovia.InboxJobsTest.sendPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.MainActivity;
import me.alvovia.config.MessageDao;
import me.alvovia.datamanager.DataState;
import me.alvovia.lib.Msg;
import me.alvovia.lib.ReadedMsg;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.util.TimeUtil;
import me.alvovia.view.HomeFragment;
import me.alvovia.view.HomeListAdapter;
import me.alvovia.view.LinkWebview;

/** The rules the inbox jobs rest on: row states and their changes, the countdown, expiry, empty and failed fetches. */
@RunWith(RobolectricTestRunner.class)
public class InboxRulesTest extends AppTest {

    /**
     * Builds an unstored row whose msgId comes from its type, so row(6, x) gets "m6" and two rows
     * of one type share an id. Every row starts with a 4-second countdown and the current time, so
     * it is never old enough to expire unless a test overwrites time.
     */
    private static Msg row(int type, String title) {
        Msg msg = new Msg();
        msg.msgId = "m" + type;
        msg.type = type;
        msg.title = title;
        msg.seconds = 4;
        msg.time = TimeUtil.now();
        return msg;
    }

    /**
     * Returns the child only while it is VISIBLE, so a GONE or INVISIBLE child yields null and
     * asserts can test for a shown view with != null. The id must exist in the row, or the
     * visibility call throws.
     */
    private static View shown(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view : null;
    }

    @Test
    public void eachRowStateHasItsOwnLook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Msg> items = new ArrayList<>();
        // Seven types, one per position, so getView(i) draws the i-th type here: getView(2) is
        // type 4 and getView(6) is type 14.
        for (int type : new int[] { 0, 2, 4, 6, 7, 10, 14 }) {
            items.add(row(type, "t" + type));
        }
        HomeListAdapter adapter = new HomeListAdapter(activity, new ListView(activity), items);
        View sending = adapter.getView(0, null, null);
        assertTrue(shown(sending, R.id.sending_refbar) != null);
        assertEquals("t0", ((TextView) sending.findViewById(R.id.home_list_title_tv)).getText().toString());
        assertTrue(shown(adapter.getView(1, null, null), R.id.sending_refbar) == null);
        // Type 4 shows its countdown on the right; row() set seconds to 4, so the text reads "4".
        assertEquals("4", ((TextView) shown(adapter.getView(2, null, null), R.id.home_list_right_tv)).getText().toString());
        View seen = adapter.getView(3, null, null);
        // Types 6 and 7 both show the seen marker, and only type 7 also shows the screenshot
        // marker.
        assertTrue(shown(seen, R.id.home_list_right_blow_ll_readed) != null && shown(seen, R.id.home_list_right_blow_cuted) == null);
        View screenshot = adapter.getView(4, null, null);
        assertTrue(shown(screenshot, R.id.home_list_right_blow_ll_readed) != null
                && shown(screenshot, R.id.home_list_right_blow_cuted) != null);
        // Position 5 is type 10, whose time line shows the downloading text instead of a time.
        View downloading = adapter.getView(5, null, null);
        assertEquals(activity.getString(R.string.TKN_text_home_msg_downloading),
                ((TextView) downloading.findViewById(R.id.home_list_time_tv)).getText().toString());
        // For type 14 the right icon carries the tag 6, boxed as an Integer so equals compares it
        // with getTag()'s Object.
        assertEquals(Integer.valueOf(6), shown(adapter.getView(6, null, null), R.id.home_list_right_iv).getTag());
    }

    @Test
    public void aSentRowTurnsSeenWhenTheFriendLooksAtIt() throws Exception {
        JSONObject me = signIn("eli@example.org");
        JSONObject friend = otherAccount("eli-friend@example.org", "eli's friend");
        // A photo with a 3-second countdown goes to the friend; its server id becomes the row's
        // msgId so the receipt can be matched to it.
        String photoId = sendPhoto(me, friend.getString("uid"), 3);
        openMain(0);
        // Type 1 is the state the receipt should move the row from; the row sits only in the live
        // list, not in MessageDao.
        Msg sent = row(1, "eli's friend");
        sent.msgId = photoId;
        rows().add(sent);
        // The friend reports having looked at the photo, using the friend's own uid and sid.
        api("cmd", "interaction_HaveLookedPhoto", "uid", friend.getString("uid"), "sid", friend.getString("sid"), "photoId", photoId);
        // Asks for receipts directly; waitFor then reads the same Msg object, so the update must
        // land on the listed row itself.
        ServiceModel.getInstance().requestReceiveCount(me.getString("uid"));
        waitFor("the receipt", () -> sent.type == 6);
    }

    @Test
    public void aLinkFromTheServerIsNotifiedAndItsRowOpensItsPageInTheApp() throws Exception {
        JSONObject me = signIn("lia@example.org");
        MainActivity.selectedTab = 0;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        // With the screen stopped, the link is expected to surface as notification 1003 before the
        // list is shown again.
        screen.pause().stop();
        server.queueLink(me.getString("uid"), "News", "http://127.0.0.1:1/news", "Team");
        ServiceJobsTest.startService();
        waitFor("notification 1003", () -> ServiceJobsTest.notifications().getNotification(1003) != null);
        screen.restart().resume();
        // After resume the link is the only row, with type 16.
        waitFor("the link row", () -> rows().size() == 1 && rows().get(0).type == 16);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        // Idling the main looper lets the ListView lay out its children, so getChildAt(0) returns
        // a row.
        shadowOf(Looper.getMainLooper()).idle();
        // The row's title is the sender name given to queueLink, not the link's title.
        assertEquals("Team", ((TextView) list.getChildAt(0).findViewById(R.id.home_list_title_tv)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking the row opens LinkWebview with the link's URL loaded and the link's title as
        // its subtitle.
        LinkWebview page = open(LinkWebview.class, started(LinkWebview.class));
        assertEquals("http://127.0.0.1:1/news", shadowOf((WebView) page.findViewById(R.id.news_webview)).getLastLoadedUrl());
        assertEquals("News", ((TextView) page.findViewById(R.id.sub_title)).getText().toString());
    }

    @Test
    public void aFailedRowIsSentAgainOrDeleted() throws Exception {
        signIn("fay@example.org");
        JSONObject friend = otherAccount("fay-friend@example.org", "fay's friend");
        MainActivity main = openMain(0);
        // later.jpg does not exist yet, so both sends fail and leave type 2 rows; the file is
        // written only before the retry.
        File later = new File(RuntimeEnvironment.getApplication().getFilesDir(), "later.jpg");
        sendFromEditor(main, Uri.fromFile(later), friend.getString("uid"), "fay's friend");
        waitFor("a failed send", () -> rows().size() == 1 && rows().get(0).type == 2);
        sendFromEditor(main, Uri.fromFile(later), friend.getString("uid"), "fay's friend");
        waitFor("two failed sends", () -> rows().size() == 2 && rows().get(0).type == 2 && rows().get(1).type == 2);
        // The first menu pick removes a row from both the list and the database, so each count
        // drops from 2 to 1.
        pickFromRowMenu(main, 1, 1);
        assertEquals(1, rows().size());
        assertEquals(1, MessageDao.getInstance().loadMessages().size());
        // Copying a real photo to later.jpg makes the same Uri readable for the retry; Files.copy
        // throws if later.jpg already exists.
        Files.copy(new File(photoFile("now.jpg").getPath()).toPath(), later.toPath());
        pickFromRowMenu(main, 0, 0);
        // The retried row turns type 1, and the friend's received list holds exactly one photo:
        // only the retried row reached the server.
        waitFor("the upload", () -> rows().get(0).type == 1);
        assertEquals(1, api("cmd", "interaction_GetReceivePhotoList", "uid", friend.getString("uid"), "sid",
                friend.getString("sid")).getJSONArray("data").length());
    }

    @Test
    public void aCountdownLetGoEarlyStillRunsToItsEnd() throws Exception {
        // A one-element array, so receivedPhoto can hand back the MainActivity it opens through
        // main[0].
        MainActivity[] main = new MainActivity[1];
        Msg row = receivedPhoto(main, "gus", 2);
        // The long returned by hold is passed back to letGo to end the same press.
        long down = hold(main[0], 0);
        // Type 4 is the state while the photo is held open.
        waitFor("the viewer", () -> row.type == 4);
        letGo(main[0], down);
        // Letting go early hides the image view at once.
        assertFalse(main[0].findViewById(R.id.home_imageview_rl).isShown());
        // The countdown keeps running after release and ends at type 3 with 0 seconds left; the
        // stored copy must match.
        waitFor("the end of the countdown", () -> row.type == 3 && row.seconds == 0);
        Msg stored = (Msg) MessageDao.getInstance().loadMessages().get(0);
        assertEquals(3, stored.type);
        assertEquals(0, stored.seconds);
    }

    @Test
    public void aPhotoOlderThanTheLoginsDaysExpires() throws Exception {
        signIn("hal@example.org");
        MainActivity main = openMain(0);
        Msg old = row(13, "hal's friend");
        // A date far in the past, well beyond the days a login allows, so opening the row must
        // expire it.
        old.time = "2000-01-01 10:00:00";
        List<Msg> stored = new ArrayList<>();
        stored.add(old);
        // Stored as well as listed, so the change to type 9 can be checked in the database too.
        MessageDao.getInstance().insertMessages(stored);
        rows().add(old);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The age check happens inside the click, so type 9, the toast and the stored type are all
        // in place without a waitFor.
        assertEquals(9, old.type);
        assertEquals(main.getString(R.string.TKN_text_home_please_showin_2d), ShadowToast.getTextOfLatestToast());
        assertEquals(9, ((Msg) MessageDao.getInstance().loadMessages().get(0)).type);
    }

    @Test
    public void aPhotoStillOpensWhenTheLoginGivesThirtyDays() throws Exception {
        JSONObject me = signIn("ola@example.org");
        // Feeds a login response with photoovertime 30, reusing the current sid, so the days limit
        // changes without a new sign-in.
        LoginModel.getInstance().handleLoginResponse(me.put("sid", LoginModel.getInstance().getSid()).put("photoovertime", 30),
                "secret-pw", false);
        MainActivity main = openMain(0);
        Msg photo = row(13, "ola's friend");
        // The photo's URL is missing on the server. The click must still start the download, type
        // 10 as in eachRowStateHasItsOwnLook, instead of expiring the row.
        photo.imageUrl = server.apiUrl() + "/../photo/missing.jpg";
        MessageDao.getInstance().insertMessages(Collections.singletonList(photo));
        rows().add(photo);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(10, photo.type);
    }

    @Test
    public void aReceiptOfAnUnknownKindLeavesTheOthersStored() throws Exception {
        signIn("pat@example.org");
        Msg sent = row(1, "pat's friend");
        MessageDao.getInstance().insertMessages(Collections.singletonList(sent));
        List<ReadedMsg> receipts = new ArrayList<>();
        // Two receipts for one message, of kinds 0 and 2.
        for (int kind : new int[] { 0, 2 }) {
            ReadedMsg receipt = new ReadedMsg();
            receipt.msgId = sent.msgId;
            receipt.readType = kind;
            receipts.add(receipt);
        }
        MessageDao.getInstance().markReadedMessages(receipts);
        List<?>[] stored = new List<?>[1];
        // The array slot carries loadMessages' result back from the other thread to waitFor.
        new Thread(() -> stored[0] = MessageDao.getInstance().loadMessages()).start(); // as the service's poll does
        waitFor("the stored rows", () -> stored[0] != null);
        // The stored row reads as type 6, so the other kind among the receipts did not undo it.
        assertEquals(6, ((Msg) stored[0].get(0)).type);
    }

    @Test
    public void anEmptyInboxEndsTheRefreshWithNoRows() throws Exception {
        signIn("ivy@example.org");
        MainActivity main = openMain(0);
        pullToRefresh(main);
        View pull = main.findViewById(R.id.home_pulldown_view);
        // A negative scrollY means the pull-down header is showing, so the refresh has started.
        assertTrue(pull.getScrollY() < 0);
        // With nothing on the server, the refresh still ends and scrolls back to 0, with no rows
        // and no badge.
        waitFor("the refresh to end", () -> pull.getScrollY() == 0);
        assertTrue(rows().isEmpty());
        assertFalse(main.findViewById(R.id.home_nav_badge).isShown());
    }

    @Test
    public void aPhotoThatCannotBeDownloadedIsMarkedSo() throws Exception {
        signIn("jon@example.org");
        MainActivity main = openMain(0);
        // A single inbox entry whose url leads to a missing photo, fed straight into HomeModel's
        // data manager in place of a server reply.
        JSONObject item = new JSONObject().put("id", "404").put("uid", "1").put("username", "jon's friend")
                .put("url", server.apiUrl() + "/../photo/missing.jpg").put("second", 3).put("createtime", TimeUtil.now());
        HomeModel.getInstance().getDataManager().setData(new JSONArray().put(item));
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).onLoadMore();
        // A failed download leaves the row as type 13, whose time line then asks for a click to
        // download.
        waitFor("the failed download", () -> !rows().isEmpty() && rows().get(0).type == 13);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.TKN_text_home_msg_click_todownload),
                ((TextView) list.getChildAt(0).findViewById(R.id.home_list_time_tv)).getText().toString());
    }

    @Test
    public void afterAPauseTheListStaysTheAppsAndPhotosStillCountDown() throws Exception {
        JSONObject me = signIn("kim@example.org");
        JSONObject friend = otherAccount("kim-friend@example.org", "kim's friend");
        // Two photos with 1-second countdowns arrive for this account.
        sendPhoto(friend, me.getString("uid"), 1);
        sendPhoto(friend, me.getString("uid"), 1);
        MainActivity.selectedTab = 0;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        pullToRefresh(main);
        waitFor("two photos", () -> rows().size() == 2 && rows().get(0).type == 5 && rows().get(1).type == 5);
        Msg first = rows().get(0);
        Msg second = rows().get(1);
        // Presses row 0 and releases it at once.
        letGo(main, hold(main, 0));
        waitFor("the first viewed", () -> first.type == 3);
        // A photo is sent while the screen is stopped, so the list changes off-screen.
        screen.pause().stop();
        sendFromEditor(main, photoFile("paused.jpg"), friend.getString("uid"), "kim's friend");
        screen.restart().resume();
        // After resume the data manager holds three items, with the new sent row first.
        waitFor("the sent row in the list shown", () -> main.msgModel.getDataManager().getItems().size() == 3
                && rows().get(0).type == 1);
        // rowOf looks the photo up by msgId because the sent row at the top shifted every position
        // by one.
        waitFor("the second photo ready", () -> rowOf(second.msgId).type == 5);
        // The index is recomputed from the current list before the press.
        hold(main, rows().indexOf(rowOf(second.msgId)));
        waitFor("the second viewed", () -> rowOf(second.msgId).type == 3);
    }

    @Test
    public void aReloadChangesTheShownListOnTheMainThreadOnly() throws Exception {
        signIn("max@example.org");
        openMain(0);
        // Waits for the first load to finish, so the reload below is not mixed up with it.
        waitFor("the first load", () -> HomeModel.getInstance().getDataManager().getState() == DataState.FINISHED);
        // A type 14 row that exists only in the list shows whether the list has been replaced.
        Msg addMe = row(14, "max's friend");
        rows().add(addMe);
        Msg stored = row(1, "max's friend");
        MessageDao.getInstance().insertMessages(Collections.singletonList(stored));
        HomeModel.getInstance().queryMsgsFromDb();
        // After 300 ms without running the main looper, the list must still hold only addMe: the
        // reload may not change it from its own thread.
        Thread.sleep(300);
        assertEquals(Collections.singletonList(addMe), rows()); // the main thread, which lays the list out, has not run
        // The stored row appears, found by msgId, only once the reload reaches the list.
        waitFor("the reload", () -> rows().stream().anyMatch(m -> stored.msgId.equals(m.msgId)));
    }

    @Test
    public void aSeenRowStaysSeenWhenTheListReloads() throws Exception {
        JSONObject me = signIn("ned@example.org");
        JSONObject friend = otherAccount("ned-friend@example.org", "ned's friend");
        MainActivity.selectedTab = 0;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        sendFromEditor(main, photoFile("seen.jpg"), friend.getString("uid"), "ned's friend");
        waitFor("the upload", () -> rows().size() == 1 && rows().get(0).type == 1);
        api("cmd", "interaction_HaveLookedPhoto", "uid", friend.getString("uid"), "sid", friend.getString("sid"), "photoId",
                rows().get(0).msgId);
        ServiceModel.getInstance().requestReceiveCount(me.getString("uid"));
        waitFor("the receipt", () -> rows().get(0).type == 6);
        // Keeps the seen Msg object, so the reload can be shown to build new ones.
        Msg seen = rows().get(0);
        screen.pause().stop().restart().resume(); // back from Settings: the list is reloaded from the database
        // A different object at index 0 proves the list was rebuilt from the database.
        waitFor("the reload", () -> rows().size() == 1 && rows().get(0) != seen);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt row still shows the seen marker, so the seen state was stored and not only
        // set in memory.
        assertTrue(shown(list.getChildAt(0), R.id.home_list_right_blow_ll_readed) != null);
    }

    /**
     * Finds a row by msgId in the current list, since reloads replace Msg objects and shift
     * positions. Throws AssertionError instead of returning null, so a missing row fails the test
     * with its id.
     */
    private static Msg rowOf(String msgId) {
        for (Msg msg : rows()) {
            if (msgId.equals(msg.msgId)) {
                return msg;
            }
        }
        throw new AssertionError("no row " + msgId);
    }
}
