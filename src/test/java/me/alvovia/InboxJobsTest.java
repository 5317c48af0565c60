/*
 * Runs the main screen and inbox jobs under Robolectric against the stub server. The jobs are tab
 * switching with the upgrade dialog and service start, receiving a photo from a second account by
 * pull-to-refresh, holding a row to view it until its countdown ends, sending to several
 * recipients and following back from an add-me row, and sending a saved crash log at start.
 * Helpers register the other accounts, post an encrypted JPEG as a multipart upload and build
 * touch gestures on the home list. rows() reads HomeModel's data manager, so tests check the model
 * state behind the list.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.alvovia.activity.MainActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.MessageDao;
import me.alvovia.config.ReadedDao;
import me.alvovia.lib.Msg;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.service.KakaService;
import me.alvovia.util.CipherUtil;
import me.alvovia.util.Logger;
import me.alvovia.view.CameraFragment;
import me.alvovia.view.FriendsFragment;
import me.alvovia.view.Home2Activity;
import me.alvovia.view.HomeFragment;

/** The jobs of the main screen and the inbox, each against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest extends AppTest {

    /** Another client's account (not signed in in the app), with a name. */
    static JSONObject otherAccount(String email, String name) throws Exception {
        // All other accounts share one password, which the holding test uses again to log in as
        // the sender.
        return registerByEmail(email, "secret-pw", name);
    }

    static MainActivity openMain(int tab) {
        // selectedTab is static and is set before open, so the activity starts on that tab.
        MainActivity.selectedTab = tab;
        return open(MainActivity.class, new Intent());
    }

    static List<Msg> rows() {
        // These are the inbox rows as HomeModel's data manager holds them; tests read row types
        // from here.
        return HomeModel.getInstance().getDataManager().getItems();
    }

    /** The other client sends a photo to uid as the app uploads one (File = the encrypted JPEG); returns its id. */
    static String sendPhoto(JSONObject from, String toUid, int seconds) throws Exception {
        // b is the multipart boundary and must not occur inside any part.
        String b = "----inbox-test";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Name/value pairs walked two at a time below; Second carries the seconds argument and
        // ReceiversUID the recipient.
        String[] fields = { "cmd", "interaction_SendPhotoEncrypt", "uid", from.getString("uid"), "sid", from.getString("sid"),
                "Second", String.valueOf(seconds), "ReceiversUID", toUid, "timestamp", String.valueOf(System.currentTimeMillis()) };
        for (int i = 0; i < fields.length; i += 2) {
            // Each text field is one form-data part: boundary line, disposition header, blank
            // line, value.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The File part carries the encrypted bytes as octet-stream under the filename p.jpg.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"File\"; filename=\"p.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(encryptedJpeg());
        // The closing boundary ends with two extra dashes, which mark the end of the body.
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        c.setDoOutput(true);
        // This boundary must match b, or the server cannot split the parts.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Any status other than 1 fails with the whole reply as the message; data holds the
            // new photo's id.
            assertEquals(reply.toString(), 1, reply.getInt("status"));
            return reply.getString("data");
        }
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        // Each event is obtained, dispatched once and then recycled.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the home list down past its header and lets go: the pull-to-refresh gesture. */
    static void pullToRefresh(MainActivity main) {
        // Same gesture as the friends test: down at y=2, moves to 60 and 400, then up, all sharing
        // one down time.
        View pull = main.findViewById(R.id.home_pulldown_view);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        touch(pull, t, t, MotionEvent.ACTION_DOWN, x, 2);
        touch(pull, t, t + 50, MotionEvent.ACTION_MOVE, x, 60);
        touch(pull, t, t + 100, MotionEvent.ACTION_MOVE, x, 400);
        touch(pull, t, t + 150, MotionEvent.ACTION_UP, x, 400);
    }

    /** Puts a finger on a row of the home list and keeps it there past the long-press timeout; returns the down time. */
    static long hold(MainActivity main, int row) {
        View pull = main.findViewById(R.id.home_pulldown_view);
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // The y coordinate is the list's top plus the child's top plus half its height, which
        // lands in the middle of the row.
        touch(pull, t, t, MotionEvent.ACTION_DOWN, pull.getWidth() / 2f, list.getTop() + child.getTop() + child.getHeight() / 2f);
        // Idling the looper for the long-press timeout plus 10 ms runs the delayed long-press
        // callback while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        return t;
    }

    static void letGo(MainActivity main, long downTime) {
        View pull = main.findViewById(R.id.home_pulldown_view);
        // The up event reuses the original down time so it ends the same gesture.
        touch(pull, downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pull.getWidth() / 2f, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, gets a photo from another account and refreshes the inbox until its row has the image. */
    static Msg receivedPhoto(MainActivity[] main, String who, int seconds) throws Exception {
        // signIn logs the app in; the second account is registered but never signed in.
        JSONObject me = signIn(who + "@example.org");
        JSONObject other = otherAccount(who + "-friend@example.org", who + "'s friend");
        String photoId = sendPhoto(other, me.getString("uid"), seconds);
        // main is an array so the opened activity can be handed back alongside the Msg.
        main[0] = openMain(0);
        pullToRefresh(main[0]);
        // The wait ends when the first row has type 5, the type the test expects of the photo row.
        waitFor("the photo row", () -> !rows().isEmpty() && rows().get(0).type == 5);
        Msg row = rows().get(0);
        assertEquals(photoId, row.msgId);
        return row;
    }

    private static Fragment shown(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null unless the fragment exists and is visible, so a hidden tab counts as not
        // shown.
        return f != null && f.isVisible() ? f : null;
    }

    @Test
    public void theThreeTabsSwitchTheServiceStartsAndTheUpgradeIsOffered() throws Exception {
        // The offer is set only around signIn and cleared in finally, so later tests see none; the
        // third argument is the version JSON.
        server.offerUpgrade("Version 9 is out", "http://127.0.0.1:1/app.apk", "{\"_Major\":9,\"_Minor\":0,\"_Build\":0}");
        try {
            signIn("tabs@example.org");
        } finally {
            server.offerUpgrade(null, null, null);
        }
        MainActivity main = openMain(0);
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 9 is out", ((TextView) upgrade.findViewById(R.id.dialog_ok_content)).getText().toString());
        // The negative button closes the dialog, yet the offered version is still saved in
        // AppPreferences.
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"_Major\":9,\"_Minor\":0,\"_Build\":0}", AppPreferences.getInstance().getVersion());
        assertTrue(shown(main, "home") instanceof HomeFragment);
        // Opening the main screen starts KakaService.
        assertEquals(KakaService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        // tab_camera_panel shows the friends fragment and hides home; tab_camera_icon then shows
        // the camera fragment.
        click(main, R.id.tab_camera_panel);
        assertTrue(shown(main, "friend") instanceof FriendsFragment);
        assertTrue(shown(main, "home") == null);
        click(main, R.id.tab_camera_icon);
        assertTrue(shown(main, "camera") instanceof CameraFragment);
        click(main, R.id.tab_home_panel);
        assertTrue(shown(main, "home") instanceof HomeFragment);
        assertEquals(main.getString(R.string.home_tab), ((TextView) main.findViewById(R.id.tab_home_label)).getText().toString());
        // A receiver for the contact modify action is registered.
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("me.kaka.activity.contect.modify")));
    }

    @Test
    public void refreshListsAPhotoFromASecondAccountAndAcknowledgesIt() throws Exception {
        MainActivity[] main = new MainActivity[1];
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 1001 is posted first, and receiving the photo must clear it.
        notices.notify(1001, new Notification.Builder(RuntimeEnvironment.getApplication(), "photos")
                .setSmallIcon(R.drawable.logo).build());
        Msg row = receivedPhoto(main, "ann", 3);
        assertTrue(shadowOf(notices).getNotification(1001) == null);
        assertEquals("ann's friend", row.title);
        assertEquals(3, row.seconds);
        ListView list = (ListView) main[0].findViewById(R.id.home_lisView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("ann's friend", ((TextView) list.getChildAt(0).findViewById(R.id.home_list_title_tv)).getText().toString());
        // The badge shows while an unseen photo is listed.
        assertTrue(main[0].findViewById(R.id.home_nav_badge).isShown());
        // Once the app acknowledges the photo, the server's receive list for the account is empty.
        waitFor("HaveReceivedPhoto", () -> {
            try {
                return photoList().length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The row is also stored in MessageDao, as its first message.
        assertEquals(row.msgId, ((Msg) MessageDao.getInstance().loadMessages().get(0)).msgId);
    }

    /** What the server still lists for the signed-in account. */
    static JSONArray photoList() throws Exception {
        // Uses LoginModel's uid and sid, so this reads the list of whichever account the app is
        // signed in as.
        return api("cmd", "interaction_GetReceivePhotoList", "uid", LoginModel.getInstance().getUid(),
                "sid", LoginModel.getInstance().getSid()).getJSONArray("data");
    }

    @Test
    public void holdingAPhotoCountsDownSendsHaveLookedPhotoAndEndsViewed() throws Exception {
        MainActivity[] main = new MainActivity[1];
        // A two-second photo keeps the countdown short.
        Msg row = receivedPhoto(main, "bea", 2);
        View viewer = main[0].findViewById(R.id.home_imageview_rl);
        TextView countdown = (TextView) main[0].findViewById(R.id.home_second_tv);
        long down = hold(main[0], 0);
        // Holding row 0 opens the viewer; while it is shown the row has type 4 and the counter
        // starts at 2.
        waitFor("the viewer", () -> viewer.isShown() && row.type == 4);
        assertEquals("2", countdown.getText().toString());
        // Logs in as the sender through the API, so the test can read what the sender is told
        // about reads.
        JSONObject sender = api("cmd", "snapchat_LoginByEmail", "email", "bea-friend@example.org", "password", "secret-pw")
                .getJSONObject("data");
        waitFor("the receipt", () -> {
            try {
                // readed lists the messages the recipient has looked at; exactly one entry with
                // this msgId shows the look was reported.
                JSONArray readed = api("cmd", "interaction_LoopGetReceivePhotoCount", "uid", sender.getString("uid"),
                        "sid", sender.getString("sid")).getJSONObject("data").getJSONArray("readed");
                return readed.length() == 1 && readed.getJSONObject(0).getString("msgid").equals(row.msgId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After the countdown the row turns type 3 and the viewer closes with the finger still
        // down; letGo then lifts it.
        waitFor("the end of the countdown", () -> row.type == 3);
        waitFor("the viewer to close", () -> !viewer.isShown());
        letGo(main[0], down);
        assertEquals(3, ((Msg) MessageDao.getInstance().loadMessages().get(0)).type);
        // MessageDao keeps type 3, and the badge is gone.
        assertFalse(main[0].findViewById(R.id.home_nav_badge).isShown());
    }

    /** An encrypted JPEG in the app's files, as the photo editor leaves one to send. */
    static android.net.Uri photoFile(String name) throws Exception {
        // The file is written under getFilesDir so a file URI can point at it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), encryptedJpeg());
        return android.net.Uri.fromFile(file);
    }

    /** A small JPEG, encrypted as the app keeps and uploads photos. */
    private static byte[] encryptedJpeg() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 16 by 16 RGB image is enough, since only a valid JPEG before encryption is
        // needed.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return CipherUtil.encrypt(jpeg.toByteArray());
    }

    /** The photo editor hands a photo and its recipients back to the main screen, which sends it. */
    static void sendFromEditor(MainActivity main, android.net.Uri photo, String uids, String names) {
        // startPhotoEdit starts the editor for result; the test takes that intent and answers it
        // as the editor would.
        main.startPhotoEdit(photo);
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        // RECEIVE_UID and RECEIVE_NAME are comma-separated lists in matching order; SECOND is
        // passed as a string.
        shadowOf(main).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().setData(photo)
                .putExtra("RECEIVE_UID", uids).putExtra("RECEIVE_NAME", names).putExtra("SECOND", "3")
                .putExtra("INVIENT_TIME", String.valueOf(System.nanoTime())));
    }

    /** Taps a row of the home list and picks an item of its menu (the menu's first row is its title). */
    static void pickFromRowMenu(MainActivity main, int row, int item) {
        ListView list = (ListView) main.findViewById(R.id.home_lisView);
        // Idling first lets the list lay out its children before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(row), row, row);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // item + 1 skips the title row of the menu.
        menu.performItemClick(null, item + 1, item + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSentRowListsItsRecipientsAndAnAddMeRowFollowsBack() throws Exception {
        JSONObject me = signIn("cat@example.org");
        JSONObject amy = otherAccount("cat-amy@example.org", "Amy");
        JSONObject bob = otherAccount("cat-bob@example.org", "Bob");
        MainActivity main = openMain(0);
        // With two recipients, one sent row is expected, plus two per-recipient copies in
        // ReadedDao.
        sendFromEditor(main, photoFile("sent.jpg"), amy.getString("uid") + "," + bob.getString("uid"), "Amy,Bob");
        waitFor("the sent row and its two copies", () -> rows().size() == 1 && rows().get(0).type == 1
                && ReadedDao.getInstance().loadReadedMessages(rows().get(0).msgId).size() == 2);
        // Menu item 1 on the sent row starts Home2Activity with the recipients in the data extra.
        pickFromRowMenu(main, 0, 1);
        Intent recipients = started(Home2Activity.class);
        assertEquals(2, recipients.getParcelableArrayListExtra("data").size());
        // Row 1 is Bob, following the order of the uids sent.
        ListView list = (ListView) open(Home2Activity.class, recipients).findViewById(R.id.list_home_items);
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.home_list_title_tv)).getText().toString());

        // Amy follows the app's account on the server.
        api("cmd", "account_FollowOne", "uid", amy.getString("uid"), "sid", amy.getString("sid"), "otherid", me.getString("uid"),
                "remark", "");
        // requestReceiveCount asks the server now, which brings the row of type 14.
        ServiceModel.getInstance().requestReceiveCount(me.getString("uid"));
        waitFor("the add-me row", () -> rows().get(0).type == 14);
        // Idling draws the new row before its right icon is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ListView home = (ListView) main.findViewById(R.id.home_lisView);
        // The right icon on that row follows back: the row turns type 15 and Amy appears on the
        // server's friend list.
        home.getChildAt(0).findViewById(R.id.home_list_right_iv).performClick();
        waitFor("the follow", () -> rows().get(0).type == 15);
        JSONArray friends = api("cmd", "account_GetFriendList", "uid", me.getString("uid"), "sid", me.getString("sid"),
                "pageindex", "1", "pagesize", "1000").getJSONArray("data");
        assertEquals(amy.getString("uid"), friends.getJSONObject(0).getString("ID"));
    }

    @Test
    public void theSavedCrashLogIsSentAtStart() throws Exception {
        JSONObject me = signIn("dot@example.org");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        // A logs directory under files, holding one crash line.
        dir.mkdirs();
        File log = new File(dir, "renverix.log");
        Files.write(log.toPath(), "T: Program M: Uncaught exception\n".getBytes(StandardCharsets.UTF_8));
        // Logger.logDir is a private static field; it is pointed at the test directory by
        // reflection and restored in finally so other tests keep their usual path.
        java.lang.reflect.Field logDir = Logger.class.getDeclaredField("logDir");
        logDir.setAccessible(true);
        Object saved = logDir.get(null);
        logDir.set(null, dir.getPath());
        try {
            // Opening the main screen is what sends the log.
            openMain(0);
        } finally {
            logDir.set(null, saved);
        }
        // Each exceptionLogs entry pairs a uid with URL-encoded text; the wait decodes the text
        // and looks for the crash line.
        waitFor("the crash log", () -> server.exceptionLogs().stream().anyMatch(l -> l[0].equals(me.optString("uid"))
                && java.net.URLDecoder.decode(l[1], StandardCharsets.UTF_8).contains("Uncaught exception")));
        // The log file is deleted once it has been sent.
        assertFalse(log.exists());
    }
}
