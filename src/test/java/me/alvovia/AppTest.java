package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.android.internal.telephony.ISms;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import me.alvovia.datamanager.DataState;
import me.alvovia.modle.LoginModel;
import stubserver.StubServer;

/**
 * Shared setup of the app tests: the stubs/ server, a fresh app state per test (the app keeps its
 * models in static singletons that outlive Robolectric's per-test Application), waiting for the
 * app's background work, the phone's side of an SMS and a direct call to the server's API.
 */
public abstract class AppTest {
    protected static final StubServer server = TestServer.get();

    /** Singletons whose state belongs to one run of the app. */
    private static final String[] SINGLETONS = { "me.alvovia.config.AppPreferences", "me.alvovia.api.TaskQueue",
            "me.alvovia.modle.MainModel", "me.alvovia.api.DefaultApi", "me.alvovia.modle.LoginModel",
            "me.alvovia.modle.RealUrlModel", "me.alvovia.modle.SendMsgModel", "me.alvovia.modle.ContacterSyncModel",
            "me.alvovia.modle.FindFriendModel", "me.alvovia.modle.FriendModel", "me.alvovia.modle.HomeModel",
            "me.alvovia.modle.ServiceModel", "me.alvovia.modle.LogoutModel", "me.alvovia.modle.ContactManager",
            "me.alvovia.view.cache.CacheDao", "me.alvovia.config.MessageDao", "me.alvovia.config.ReadedDao",
            "me.alvovia.config.RecentUserDao", "me.alvovia.search.ContactSearcher", "me.alvovia.util.ImageLoader" };

    @Before
    public void freshApp() throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The phone has an SMS service, as SmsManager.divideMessage asks it for the subscription.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default());
        TelephonyManager.disableServiceHandleCaching();
    }

    private static final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "main-looper-watchdog");
        t.setDaemon(true);
        return t;
    });

    /**
     * Runs the main looper's due tasks. If they keep posting new ones for 15 s, a task that fails
     * the test is posted, so a busy loop in the app ends the test instead of the build.
     */
    public static void idle() {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable stop = () -> {
            throw new AssertionError("the main looper kept running tasks for 15 s");
        };
        ScheduledFuture<?> alarm = watchdog.schedule(() -> main.post(stop), 15, TimeUnit.SECONDS);
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            alarm.cancel(false);
            main.removeCallbacks(stop);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests run on its own threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity of an intent the app started (or of a new one) and runs it to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app started, checked to be of the given class. */
    public static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the clickable view showing the given string (buttons declared with android:onClick). */
    public static void clickText(Activity activity, int stringId) {
        View view = findText(activity.getWindow().getDecorView(), activity.getString(stringId));
        assertTrue("no view shows " + activity.getString(stringId), view != null);
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /**
     * The phone's side of the last SMS the app sent: the carrier hands it to the server's gateway
     * (only if it was addressed there) and the phone reports it sent.
     */
    public static void deliverLastSms(String fromNumber) throws Exception {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertTrue("no SMS was sent", sms != null);
        assertEquals(server.gatewayNumber(), sms.getDestinationAddress());
        server.uplinkSms(fromNumber, sms.getText());
        sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
    }

    /** Calls the server's API directly, as another client would; fields as name, value pairs. */
    public static JSONObject api(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A fresh email account on the server; returns its login object (uid, sid, username...). */
    public static JSONObject registerByEmail(String email, String password) throws Exception {
        JSONObject reply = api("cmd", "snapchat_RegisterByEmail", "email", email, "password", password);
        assertEquals(reply.toString(), 1, reply.getInt("status"));
        return reply.getJSONObject("data");
    }

    /** A fresh email account on the server with this user name; returns its login object. */
    public static JSONObject registerByEmail(String email, String password, String name) throws Exception {
        JSONObject account = registerByEmail(email, password);
        JSONObject reply = api("cmd", "account_EditUsername", "uid", account.getString("uid"), "sid",
                account.getString("sid"), "username", name);
        assertEquals(reply.toString(), 1, reply.getInt("status"));
        return account;
    }

    /** Logs the app's LoginModel in by email and waits until the whole login reply is taken in. */
    public static void logIn(String email, String password) {
        LoginModel.getInstance().loginWithEmailCheck(email, password, false);
        waitFor("the login", () -> LoginModel.getInstance().getDataCache().getState() == DataState.NETWORKDATA_IN);
    }

    /** A new email account, signed in in the app; returns its login object. */
    public static JSONObject signIn(String email) throws Exception {
        JSONObject me = registerByEmail(email, "secret-pw");
        logIn(email, "secret-pw");
        waitFor("the login as " + email, () -> me.optString("uid").equals(LoginModel.getInstance().getUid()));
        return me;
    }
}
