/*
 * Exercises the app's background jobs end to end on Robolectric against the test server: the
 * KakaService poll that counts new photos and raises notification 1001, the boot broadcast that
 * starts that service, the broadcast that files each invite SMS by its send result, and the
 * WXEntryActivity callback screen. photoWaitingFor prepares a signed-in account that a second
 * account has sent one photo to, and startService runs the service's create and start command.
 * Tests read results through Robolectric shadows of the notification manager, application, content
 * resolver and toasts, and through the ServiceModel and AppPreferences singletons the app shares.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.LaunchActivity;
import me.alvovia.activity.MainActivity;
import me.alvovia.activity.wxapi.WXEntryActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.MainModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.service.KakaService;

/** The background service, the boot and SMS receivers and the WeChat callback screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppTest {

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Signs in and has a second account send it a photo. */
    static JSONObject photoWaitingFor(String who) throws Exception {
        JSONObject me = signIn(who + "@service.example.org");
        JSONObject other = registerByEmail(who + "-sender@service.example.org", SettingsJobsTest.PASSWORD);
        InboxJobsTest.sendPhoto(other, me.getString("uid"), 5);
        return me;
    }

    static void startService() {
        Robolectric.buildService(KakaService.class).create().startCommand(0, 1);
    }

    @Test
    public void thePollRaisesTheNewPhotoNotificationWhoseTapShowsThePhotoInTheRunningMainScreen() throws Exception {
        photoWaitingFor("poll");
        // selectedTab is static and outlives activities, so it is reset to open the screen on tab
        // 0, whose home_lisView is checked below.
        MainActivity.selectedTab = 0;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Stopping the screen before the poll means the tap below must reach an existing, stopped
        // instance.
        screen.pause().stop();
        startService();
        waitFor("notification 1001", () -> notifications().getNotification(1001) != null);
        assertEquals(1, ServiceModel.getInstance().getReceivePhotoCount());
        // Android hands a CLEAR_TOP intent to the running activity (onNewIntent) only with SINGLE_TOP.
        Intent tap = shadowOf(notifications().getNotification(1001).contentIntent).getSavedIntent();
        // The mask compares only these two bits and ignores any other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                tap.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Restart, then onNewIntent with the tapped intent, then resume: the order Android follows
        // when a stopped activity is brought forward.
        screen.restart().newIntent(tap).resume();
        ListView list = (ListView) screen.get().findViewById(R.id.home_lisView);
        waitFor("the photo in the inbox", () -> list.getChildCount() == 1);
    }

    @Test
    public void withPushOffThePollCountsButRaisesNothing() throws Exception {
        JSONObject me = photoWaitingFor("quiet");
        AppPreferences.getInstance().setRemind(me.getString("uid"), false);
        startService();
        // With push off, the count is the only sign that the poll ran.
        waitFor("the poll", () -> ServiceModel.getInstance().getReceivePhotoCount() == 1);
        assertNull(notifications().getNotification(1001));
    }

    @Test
    public void aFailedPollRaisesNothingAndTheNextPollDoes() throws Exception {
        photoWaitingFor("failing");
        // Nothing is expected to listen on port 1 of loopback, so the first poll ends in ERROR.
        MainModel.getInstance().getConnection().setUrl("http://127.0.0.1:1/api");
        // A one-element array lets the lambda store into it while the captured variable stays
        // effectively final.
        JsonRpcState[] last = new JsonRpcState[1];
        ServiceModel.getInstance().addObserver((o, state) -> last[0] = (JsonRpcState) state);
        startService();
        waitFor("the failed poll", () -> last[0] == JsonRpcState.ERROR);
        assertNull(notifications().getNotification(1001));
        assertEquals(0, ServiceModel.getInstance().getReceivePhotoCount());

        MainModel.getInstance().getConnection().setUrl(server.apiUrl());
        // Advances the main looper's clock by 30 seconds, so delayed work posted there, including
        // the next poll, comes due against the restored server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("notification 1001", () -> notifications().getNotification(1001) != null);
    }

    @Test
    public void bootStartsTheServiceOnlyWhenAnAccountIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no account saved yet, boot must start no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        signIn("boot@service.example.org");
        freshApp(); // the phone restarts: only what the app saved is left
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the restart, the saved account is found and KakaService is started.
        assertEquals(KakaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachInviteSmsIsCopiedToTheSentOrFailedBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sent-intent an invite SMS carries (SelecteFriendsTabActivity, EditPhotoAcitivity), as the radio reports it.
        Intent sent = new Intent("KAKA_SENT_SMS_ACTION_DECRATLY").putExtra("PHONENUM", "13800000001");
        // Distinct request codes 1 and 2 keep the two PendingIntents apart, since Android matches
        // them by request code and intent but not by extras.
        PendingIntent.getBroadcast(app, 1, new Intent(sent).putExtra("CONTENT", "join me"), PendingIntent.FLAG_IMMUTABLE)
                .send(app, Activity.RESULT_OK, null);
        // The result code decides the box: RESULT_OK goes to sent, this no-service error to
        // failed.
        PendingIntent.getBroadcast(app, 2, new Intent(sent).putExtra("CONTENT", "lost"), PendingIntent.FLAG_IMMUTABLE)
                .send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        assertEquals("content://sms/sent", inserts.get(0).getUri().toString());
        assertEquals("join me", inserts.get(0).getContentValues().getAsString("body"));
        assertEquals("content://sms/failed", inserts.get(1).getUri().toString());
        assertEquals("lost", inserts.get(1).getContentValues().getAsString("body"));
    }

    @Test
    public void theWeChatScreenShowsAShareResultAndRestartsTheAppOnARequest() {
        Application app = RuntimeEnvironment.getApplication();
        // These extras must yield the wx_share_success toast and a finishing screen.
        Intent share = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", 0);
        WXEntryActivity wx = open(WXEntryActivity.class, share);
        assertEquals(app.getString(R.string.wx_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());

        // Command type 3 must instead restart the app at LaunchActivity and again finish the
        // callback screen.
        wx = open(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 3));
        started(LaunchActivity.class);
        assertTrue(wx.isFinishing());
    }
}
