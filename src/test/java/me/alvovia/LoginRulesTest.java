/*
 * Checks the refusals and edge cases of signing in: bad phone numbers, short passwords, wrong
 * passwords and codes, an unreachable server and a login cancelled mid-request. It also checks two
 * rules of the push connection's socket and frame reader. Screen tests type and click through the
 * AppTest helpers. They then assert the toast text, that the screen did not finish, and that
 * nothing reached the server or LoginModel. The cancellation test puts a relay socket between app
 * and server, so the request can be held until after the dialog is cancelled.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.net.connection.Connection;
import com.net.connection.MessageListener;
import com.net.connection.packet.MessageReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.config.AppPreferences;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.ForgetPasswordActivity;
import me.alvovia.view.LoginCheckPhoneActivity;
import me.alvovia.view.LoginInEmailActivity;
import me.alvovia.view.LoginPhoneNumActivity;
import me.alvovia.view.RegisterEmailActivity;
import me.alvovia.view.ThreeButtonDialog;

/** The rules the sign-in jobs rest on: input checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends AppTest {

    /**
     * Looks up a string resource by id, here the text a toast is expected to show.
     */
    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aPhoneNumberMustHave11DigitsStartingWith1() {
        LoginPhoneNumActivity phoneScreen = open(LoginPhoneNumActivity.class, new Intent());
        // Eleven digits but starting with 2, so only the leading-digit rule fails.
        type(phoneScreen, R.id.login_edit_phone, "23900000003");
        click(phoneScreen, R.id.phone_to_switch_email_hint);
        assertEquals(toast(R.string.dialog_message_check_phone_error), ShadowToast.getTextOfLatestToast());
        // Nothing is started and no SMS goes out: the check stops the request before the server.
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());
        assertTrue(server.smsTo("23900000003").isEmpty());
    }

    @Test
    public void aWrongPasswordOffersRetryOrForgotPassword() throws Exception {
        registerByEmail("eve.login@example.org", "secret-eve");
        LoginInEmailActivity emailScreen = open(LoginInEmailActivity.class, new Intent());
        type(emailScreen, R.id.login_edit_email, "eve.login@example.org");
        type(emailScreen, R.id.password_edit_email, "not-her-password");
        clickText(emailScreen, R.string.TKN_text_login_ok);
        waitFor("the retry/forgot dialog", () -> ShadowDialog.getLatestDialog() instanceof ThreeButtonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button opens the forgot-password screen with the typed email in its ACCOUNT
        // extra, and the email screen stays open.
        dialog.findViewById(R.id.dlg_btn_leftbtn).performClick();
        Intent forget = started(ForgetPasswordActivity.class);
        assertEquals("eve.login@example.org", forget.getStringExtra("ACCOUNT"));
        assertFalse(emailScreen.isFinishing());
    }

    @Test
    public void aRegistrationPasswordNeedsEightCharacters() throws Exception {
        RegisterEmailActivity register = open(RegisterEmailActivity.class, new Intent());
        type(register, R.id.email_edittext, "fay.login@example.org");
        // Seven characters, one short of the limit.
        type(register, R.id.password_edittext, "1234567");
        click(register, R.id.hint_text);
        assertEquals("Password must be at least 8 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // A login with the same details at the server answers status 6.
        assertEquals(6, api("cmd", "snapchat_LoginByEmail", "email", "fay.login@example.org", "password", "1234567")
                .getInt("status"));
    }

    @Test
    public void aWrongSmsCodeDoesNotLogIn() throws Exception {
        String phone = "13911100004";
        api("cmd", "account_SendMsg", "mobile", phone, "password",
                me.alvovia.util.CommonUtil.md5String(phone + "YOUR_SIGN_KEY"));
        String sms = server.smsTo(phone).get(0);
        // Picks a code that differs from the real one: 4321 if the real code ends in 1234, else
        // 1234.
        String wrong = sms.endsWith("1234") ? "4321" : "1234";
        LoginCheckPhoneActivity codeScreen = open(LoginCheckPhoneActivity.class, new Intent().putExtra("PHONE", phone));
        type(codeScreen, R.id.check_phone_edittext, wrong);
        click(codeScreen, R.id.countdown_text);
        waitFor("the refusal", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeScreen.isFinishing());
    }

    @Test
    public void anUnreachableServerIsReported() {
        // The API URL points at loopback port 1, which the test treats as unreachable.
        AppPreferences.getInstance().setJsonUrl("http://127.0.0.1:1/api");
        LoginInEmailActivity emailScreen = open(LoginInEmailActivity.class, new Intent());
        type(emailScreen, R.id.login_edit_email, "gus.login@example.org");
        type(emailScreen, R.id.password_edit_email, "secret-gus");
        clickText(emailScreen, R.string.TKN_text_login_ok);
        waitFor("the error", () -> toast(R.string.dialog_message_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(emailScreen.isFinishing());
    }

    @Test
    public void cancellingTheLoginDialogWhileTheServerIsSlowLogsNothingIn() throws Exception {
        registerByEmail("hal.login@example.org", "secret-hal");
        // A slow link: the request reaches the server only after the dialog is cancelled.
        ServerSocket link = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        URL api = new URL(server.apiUrl());
        // sent fires once the app has connected; cancelled holds the relay until the dialog has
        // been cancelled.
        CountDownLatch sent = new CountDownLatch(1), cancelled = new CountDownLatch(1);
        Thread relay = new Thread(() -> {
            // The app's one connection is paired with a new socket to the real API host and port.
            try (Socket app = link.accept(); Socket stub = new Socket(api.getHost(), api.getPort())) {
                sent.countDown();
                // Nothing is copied until cancelled is counted down, so the request waits in the
                // relay.
                cancelled.await();
                // Request bytes are copied on a second thread while this one copies the reply
                // back; each copy blocks, so each needs its own thread.
                new Thread(() -> {
                    try {
                        app.getInputStream().transferTo(stub.getOutputStream());
                    } catch (IOException e) {
                    }
                }).start();
                stub.getInputStream().transferTo(app.getOutputStream());
            } catch (Exception e) {
            }
        });
        relay.start();
        AppPreferences.getInstance().setJsonUrl("http://127.0.0.1:" + link.getLocalPort() + "/api");
        LoginInEmailActivity emailScreen = open(LoginInEmailActivity.class, new Intent());
        type(emailScreen, R.id.login_edit_email, "hal.login@example.org");
        type(emailScreen, R.id.password_edit_email, "secret-hal");
        clickText(emailScreen, R.string.TKN_text_login_ok);
        // Fails if the app has not connected within 15 seconds.
        assertTrue(sent.await(15, TimeUnit.SECONDS));
        // Backing out of the progress dialog cancels the login.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        Thread.sleep(1000); // cancelAll runs on its own thread
        cancelled.countDown();
        // Waits up to 15 seconds for the reply copy to end.
        relay.join(15000);
        link.close();
        // Lets any late reply reach the main thread, then checks that the screen stayed open and
        // no uid was set.
        Thread.sleep(500);
        idle();
        assertFalse(emailScreen.isFinishing());
        assertNull(LoginModel.getInstance().getUid());
    }

    @Test
    public void droppingThePushConnectionClosesItsSocket() throws Exception {
        ServerSocket push = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The Connection constructor reads the push address from this property while it is set, so
        // it is restored right after and connect still reaches the local socket.
        String setting = System.getProperty("alvovia.push");
        System.setProperty("alvovia.push", "127.0.0.1:" + push.getLocalPort());
        Connection connection = new Connection("13911100005@miaopai", (byte) 0);
        System.setProperty("alvovia.push", setting);
        CountDownLatch lost = new CountDownLatch(1);
        connection.connect();
        try (Socket far = push.accept()) {
            // A 5-second read timeout stops readAllBytes from hanging if the stream never ends.
            far.setSoTimeout(5000);
            connection.startListening(new MessageListener() {
                public void onMessages(List messages) {
                }

                public void onError(Throwable t) {
                    lost.countDown();
                }
            });
            // reset drops the connection; the far end must see its stream end and the listener
            // must get onError.
            connection.reset();
            far.getInputStream().readAllBytes(); // the hello frame, then the end of the stream
            // onError must arrive within 5 seconds.
            assertTrue(lost.await(5, TimeUnit.SECONDS));
        }
        push.close();
    }

    @Test
    public void aPushHeaderMayHaveAnEmptyValue() throws Exception {
        // 2 + 2 + 4 bytes of fixed fields plus the 2 bytes of "k:" fill the 10-byte buffer
        // exactly, and the header text has a key with nothing after the colon.
        byte[] frame = ByteBuffer.allocate(10).putShort((short) 0).putShort((short) 2).putInt(0).put("k:".getBytes()).array();
        // Reading the frame must succeed and yield no items.
        assertTrue(new MessageReader(new ByteArrayInputStream(frame), (short) 3).read().getItems().isEmpty());
    }
}
