/*
 * Drives the settings screens through the app's real activities against the test server and checks
 * each result both on screen and on the server, mostly through api calls such as
 * account_GetUserInfo and snapchat_LoginByEmail. The static helpers are shared: PASSWORD also
 * serves ServiceJobsTest, savedMobileAccount writes an account into AppPreferences the way a
 * mobile login does, userInfo reads back server-side profile fields, and chooseRow answers the
 * bottom list dialogs that the avatar, clear and logout actions open. Activity results from the
 * picker, the crop and the email binding are handed back by hand through
 * shadowOf(...).receiveResult, in the order the app would get them.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.LoginActivity;
import me.alvovia.activity.MainActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.MessageDao;
import me.alvovia.cropimage.CropImageActivity;
import me.alvovia.lib.Account;
import me.alvovia.lib.Msg;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.util.ImageUtil;
import me.alvovia.util.Program;
import me.alvovia.util.TimeUtil;
import me.alvovia.view.BindEmailActivity;
import me.alvovia.view.FeedBackActivity;
import me.alvovia.view.SettingActivity;
import me.alvovia.view.SettingBindPhoneActivity;

/** The settings jobs, each against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTest {
    static final String PASSWORD = "secret-pw";

    /** A new email account saved as the app saves a mobile login: uid and sid, no email known. */
    static JSONObject savedMobileAccount(String email) throws Exception {
        // Registers by email, yet the account saved below records type mobile and leaves out the
        // email, so the settings screen starts with no bound email known.
        JSONObject me = registerByEmail(email, PASSWORD);
        Account account = new Account();
        account.uid = me.getString("uid");
        account.sid = me.getString("sid");
        account.accountType = "mobile";
        // Stored as JSON under the account key, the same key that logout resets to an empty
        // string.
        AppPreferences.getInstance().setString("account", account.toJson().toString());
        return me;
    }

    static JSONObject userInfo(JSONObject me) throws Exception {
        // getid is the account's own uid, so this reads back the server's copy of the signed-in
        // profile.
        return api("cmd", "account_GetUserInfo", "uid", me.getString("uid"), "sid", me.getString("sid"), "getid",
                me.getString("uid")).getJSONObject("data");
    }

    /** Picks a row of the bottom list dialog the app showed last (row 0 is its title). */
    static void chooseRow(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 0 is the dialog's title, so the first choice is row 1; the position doubles as the
        // id and no row view is passed.
        ListView list = (ListView) dialog.findViewById(R.id.listView);
        list.performItemClick(null, row, row);
        // Idles the main looper so the choice's handler runs before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheProfileFromTheServer() throws Exception {
        JSONObject me = signIn("profile@settings.example.org");
        // Renames through the API before the screen opens, so Petra can only come from the
        // server's profile.
        api("cmd", "account_EditUsername", "uid", me.getString("uid"), "sid", me.getString("sid"), "username", "Petra");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        EditText name = (EditText) settings.findViewById(R.id.nickname_edittext);
        waitFor("the profile", () -> "Petra".contentEquals(name.getText()));
    }

    @Test
    public void savesTheNicknameOnTheImeAction() throws Exception {
        JSONObject me = signIn("nick@settings.example.org");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        EditText name = (EditText) settings.findViewById(R.id.nickname_edittext);
        // Waits for the loaded profile first, so the typed name is the last text the field
        // receives.
        waitFor("the profile", () -> name.getText().length() > 0);
        name.setText("Nico");
        // The done action alone must save the name; the screen stays open.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the saved toast", () -> settings.getString(R.string.update_name_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nico", LoginModel.getInstance().getUsername());
        // Checks both the local LoginModel and the server's UserName field.
        assertEquals("Nico", userInfo(me).getString("UserName"));
    }

    @Test
    public void cropsAPickedPhotoTo200SquareAndUploadsItAsTheAvatar() throws Exception {
        JSONObject me = signIn("avatar@settings.example.org");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A 320 by 240 JPEG written with AWT, so the source is neither square nor 200 pixels wide.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.avatar_image);
        chooseRow(1); // from the album
        // The album picker was started for a result, and its intent is needed to answer it.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Answers the picker with the file's URI, as a gallery would.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropIntent = started(CropImageActivity.class);
        assertEquals(200, cropIntent.getIntExtra("outputX", 0));
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        // Saving finishes the crop screen with a result intent, which is read next.
        clickText(crop, R.string.TKN_text_editphoto_save);
        waitFor("the crop", crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap avatar = ImageUtil.getBitmapFromUri(crop, cropped.getData());
        // From the 320 by 240 source the saved crop is 200 by 200, so it is both squared and
        // scaled down.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());

        // Handing the crop result back to settings starts the avatar upload.
        shadowOf(settings).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        waitFor("the upload", () -> settings.getString(R.string.upload_head_success).equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty AvatarUrl on the server confirms the upload arrived.
        assertTrue(userInfo(me).getString("AvatarUrl").length() > 0);
    }

    @Test
    public void bindsAnEmailThatThenLogsIn() throws Exception {
        savedMobileAccount("phone-user@settings.example.org");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.bindemail_text);
        Intent bindIntent = started(BindEmailActivity.class);
        BindEmailActivity bind = open(BindEmailActivity.class, bindIntent);
        type(bind, R.id.email_editText_uid, "bound@settings.example.org");
        type(bind, R.id.email_editText_upwd, "long-password");
        clickText(bind, R.string.confirm);
        waitFor("the binding", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Settings gets the bind result with no data intent, yet must show the bound email
        // afterwards.
        shadowOf(settings).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals("bound@settings.example.org", ((TextView) settings.findViewById(R.id.bindemail_text)).getText().toString());
        // Status 1 from a login with the new email and password shows the binding made a working
        // login.
        assertEquals(1, api("cmd", "snapchat_LoginByEmail", "email", "bound@settings.example.org", "password", "long-password")
                .getInt("status"));
    }

    @Test
    public void sendsTheFindMeSwitchWhenItChanged() throws Exception {
        signIn("findme@settings.example.org");
        // A newly signed-in account starts with find-me on, as 1.
        assertEquals(1, LoginModel.getInstance().getOpenFind());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBindPhoneActivity.class);
        intent.putExtra("PHONE", "13900000042");
        ActivityController<SettingBindPhoneActivity> bindPhone = Robolectric.buildActivity(SettingBindPhoneActivity.class, intent)
                .setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap flips the switch; the screen is then closed and the server must end up holding
        // find-me off.
        click(bindPhone.get(), R.id.tv_gift_mobile_name_spread);
        bindPhone.pause().stop().destroy();
        // api throws checked exceptions, which this lambda cannot throw, so they are wrapped in
        // AssertionError.
        waitFor("find-me off on the server", () -> {
            try {
                return api("cmd", "snapchat_LoginByEmail", "email", "findme@settings.example.org", "password", PASSWORD)
                        .getJSONObject("data").getInt("isopenfind") == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void pushAndSoundSwitchesAreStoredAndHandedToTheService() throws Exception {
        JSONObject me = signIn("switches@settings.example.org");
        String uid = me.getString("uid");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The second switch is push: it clears the per-account remind flag and ServiceModel's push
        // flag.
        click(settings, R.id.setting_second_switch);
        assertFalse(AppPreferences.getInstance().isRemind(uid));
        assertFalse(ServiceModel.getInstance().isPushEnabled());
        // The first switch is sound, stored as remindVoice and mirrored in ServiceModel.
        click(settings, R.id.setting_first_switch);
        assertFalse(AppPreferences.getInstance().isRemindVoice(uid));
        assertFalse(ServiceModel.getInstance().isSoundEnabled());
    }

    @Test
    public void clearsTheMessageDatabase() throws Exception {
        signIn("clear@settings.example.org");
        Msg msg = new Msg();
        msg.msgId = "77";
        msg.type = 5;
        List<Msg> list = new ArrayList<>();
        list.add(msg);
        // The message goes into both the database and the in-memory home list, and clearing must
        // empty both.
        MessageDao.getInstance().insertMessages(list);
        HomeModel.getInstance().getDataManager().getItems().add(msg);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        clickText(settings, R.string.TKN_text_setting_clear_msg);
        chooseRow(1); // clear_cache
        assertTrue(MessageDao.getInstance().loadMessages().isEmpty());
        assertTrue(HomeModel.getInstance().getDataManager().getItems().isEmpty());
        assertEquals(settings.getString(R.string.setting_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVersionCheckOffersTheLoginsUpgrade() throws Exception {
        // The upgrade is offered before sign-in so the login picks it up; the finally withdraws it
        // so later logins in this run see none.
        server.offerUpgrade("Version 9 is out", "http://127.0.0.1:1/app.apk", "{\"_Major\":9,\"_Minor\":0,\"_Build\":0}");
        try {
            signIn("version@settings.example.org");
        } finally {
            server.offerUpgrade(null, null, null);
        }
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The dot already marks the upgrade known from the login, before any click.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_dot).getVisibility());
        ((View) settings.findViewById(R.id.version_text).getParent()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 9 is out",
                ((TextView) dialog.findViewById(R.id.dialog_ok_content)).getText().toString());
        // Confirming the dialog must open the upgrade URL with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:1/app.apk", open.getDataString());
    }

    @Test
    public void sendsFeedbackWithTheVersionInFront() throws Exception {
        JSONObject me = signIn("feedback@settings.example.org");
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        type(feedback, R.id.editsendweibo_photo_et, "the camera is slow");
        waitFor("the send button", () -> feedback.findViewById(R.id.right_corner_button).isShown());
        click(feedback, R.id.right_corner_button);
        waitFor("the feedback", feedback::isFinishing);
        // The last stored feedback is this test's, held as uid and text.
        String[] last = server.feedback().get(server.feedback().size() - 1);
        assertEquals(me.getString("uid"), last[0]);
        // The version name is prefixed with no separator: a version name 1.0 would give "1.0the
        // camera is slow".
        assertEquals(Program.getInstance().getVersionName() + "the camera is slow", last[1]);
    }

    @Test
    public void logoutReturnsToLoginWithNothingOfTheAccountLeft() throws Exception {
        signIn("logout@settings.example.org");
        MainActivity.selectedTab = 0;
        // MainActivity is open so logout can be seen finishing it, and its list gets a message of
        // the old account.
        MainActivity main = open(MainActivity.class, new Intent());
        Msg old = new Msg();
        old.msgId = "71";
        old.time = TimeUtil.now();
        main.msgModel.getDataManager().getItems().add(old);
        // Clears earlier recorded starts so started(LoginActivity.class) below sees only what
        // logout starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        clickText(settings, R.string.TKN_text_setting_logout);
        chooseRow(1); // logout_sure
        waitFor("the login screen", main::isFinishing);
        started(LoginActivity.class);
        // The saved account is reset to an empty string, the uid dropped and a service stopped.
        assertEquals("", AppPreferences.getInstance().getString("account"));
        assertNull(LoginModel.getInstance().getUid());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        assertTrue(settings.isFinishing());

        // The next account's inbox holds its own rows only.
        signIn("logout-next@settings.example.org");
        Msg own = new Msg();
        own.msgId = "72";
        own.type = 3;
        own.title = "a friend of the next account";
        own.time = TimeUtil.now();
        MessageDao.getInstance().insertMessages(Collections.singletonList(own));
        ListView list = (ListView) open(MainActivity.class, new Intent()).findViewById(R.id.home_lisView);
        // Only the next account's own row may show; the old account's message 71 must not carry
        // over.
        waitFor("the next account's inbox", () -> list.getChildCount() == 1);
        assertEquals(own.title, ((TextView) list.getChildAt(0).findViewById(R.id.home_list_title_tv)).getText().toString());
    }
}
