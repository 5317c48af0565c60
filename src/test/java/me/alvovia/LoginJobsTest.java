/*
 * Walks each sign-in screen through its whole job against the test server. It covers launch with
 * and without a saved account, email, SMS-code and one-tap logins, registration, the password
 * mail, the nickname step and contact sync. Each test opens activities with the AppTest helpers
 * and types and clicks as a user would. It then reads the next started intent through started and
 * checks the effect in LoginModel or in the server's own records of SMS, mails and api replies.
 * startToLogin is the shared first step for tests that must begin at launch.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.activity.LaunchActivity;
import me.alvovia.activity.LoginActivity;
import me.alvovia.activity.MainActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.datamanager.DataState;
import me.alvovia.modle.LoginModel;
import me.alvovia.service.ContacterSyncService;
import me.alvovia.util.CommonUtil;
import me.alvovia.view.ForgetPasswordActivity;
import me.alvovia.view.GuideAddFriendsActivity;
import me.alvovia.view.LoginCheckPhoneActivity;
import me.alvovia.view.LoginEditNameActivity;
import me.alvovia.view.LoginInEmailActivity;
import me.alvovia.view.LoginPhoneNumActivity;
import me.alvovia.view.RegisterEmailActivity;
import me.alvovia.view.cache.UserStore;

/** The jobs of the start and the sign-in screens, each against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    /** Start without a saved account: the server is asked for its URL and gateway, the login screen opens. */
    private static LoginActivity startToLogin() {
        // LaunchActivity must finish itself and start LoginActivity.
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        Intent login = started(LoginActivity.class);
        assertTrue(launch.isFinishing());
        // Waits until the gateway number saved in preferences equals the server's; only then is
        // the saved JSON URL compared.
        waitFor("interaction_OpenApp", () -> server.gatewayNumber().equals(AppPreferences.getInstance().getMsgCenterNum()));
        assertEquals(server.apiUrl(), AppPreferences.getInstance().getJsonUrl());
        // The intent captured from launch opens the login screen, so it carries whatever extras
        // launch put on it.
        return open(LoginActivity.class, login);
    }

    @Test
    public void startShowsTheLoginScreenAndStartsTheContactSync() {
        LoginActivity login = startToLogin();
        // The next service started on the application is the contact sync.
        assertEquals(ContacterSyncService.class.getName(),
                shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(login.findViewById(R.id.hint_prompt).isShown());
    }

    @Test
    public void aSavedAccountLogsInAgainAtTheNextStart() throws Exception {
        JSONObject account = registerByEmail("hana.login@example.org", "secret-hana", "Hana");
        logIn("hana.login@example.org", "secret-hana");

        // A fresh app launches again; the saved account must log in without any typing.
        freshApp();
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        waitFor("the login from the saved account", launch::isFinishing);
        started(MainActivity.class);
        // Waits for the login's data cache to reach NETWORKDATA_IN before checking that the uid is
        // the registered account's.
        waitFor("the network login", () -> LoginModel.getInstance().getDataCache().getState() == DataState.NETWORKDATA_IN);
        assertEquals(account.getString("uid"), LoginModel.getInstance().getUid());
    }

    @Test
    public void contactSyncUploadsThePhonesContactsAndKeepsTheMatches() throws Exception {
        String phone = "13911100005";
        // Creates a phone account through an SMS code first; the password field is the md5 of the
        // phone joined with a fixed suffix.
        api("cmd", "account_SendMsg", "mobile", phone, "password", CommonUtil.md5String(phone + "YOUR_SIGN_KEY"));
        String sms = server.smsTo(phone).get(0);
        // The code is the last four characters of the SMS.
        api("cmd", "account_LoginSNSAccount", "AccessToken", "", "OpenId", phone, "loginType", "mobile",
                "VerifyCode", sms.substring(sms.length() - 4));
        registerByEmail("fred.login@example.org", "secret-fred");
        logIn("fred.login@example.org", "secret-fred");

        PhoneBook.install();
        // The first contact is the registered phone written with spaces; the second matches no
        // account.
        PhoneBook.add("Gina", "139 1110 0005");
        PhoneBook.add("Hal", "13911100099");
        Robolectric.buildService(ContacterSyncService.class).create().startCommand(0, 1);
        // The sync ends with a broadcast of the contact-change action.
        waitFor("the sync", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "me.kaka.activity.contect.modify".equals(i.getAction())));
        // Only the one match is kept, so the spaces in the phone book number did not stop the
        // match.
        assertEquals(1, UserStore.loadUsers().size());
    }

    @Test
    public void oneTapLoginByUplinkSmsBringsANewUserToTheNicknameScreen() throws Exception {
        LoginActivity login = startToLogin();
        clickText(login, R.string.TKN_text_login_dialog_btntext);
        DialogFragment confirm = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog");
        // Confirms the one-tap dialog with its OK button.
        confirm.getView().findViewById(R.id.dlg_btn_ok).performClick();
        deliverLastSms("13911100001");
        // Waits for a non-empty uid, not just a non-null one.
        waitFor("the push login", () -> LoginModel.getInstance().getUid() != null
                && !LoginModel.getInstance().getUid().isEmpty());
        waitFor("the next screen", login::isFinishing);
        started(LoginEditNameActivity.class);
        assertEquals("13911100001", LoginModel.getInstance().getMobileNumber());
        // A new account's default username starts with 1106, as it does after the first login in
        // nicknameAfterAFirstLoginThenTheFriendGuide; the nickname screen comes next.
        assertTrue(LoginModel.getInstance().getUsername().startsWith("1106"));
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        String phone = "13911100002";
        LoginActivity login = open(LoginActivity.class, new Intent());
        clickText(login, R.string.TKN_text_login_bottom_text_shoudong_login);
        LoginPhoneNumActivity phoneScreen = open(LoginPhoneNumActivity.class, started(LoginPhoneNumActivity.class));
        type(phoneScreen, R.id.login_edit_phone, phone);
        // On this screen, the view with this id is the one that submits the number.
        click(phoneScreen, R.id.phone_to_switch_email_hint);
        Intent check = started(LoginCheckPhoneActivity.class);
        waitFor("the SMS code", () -> !server.smsTo(phone).isEmpty());
        String sms = server.smsTo(phone).get(0);

        LoginCheckPhoneActivity codeScreen = open(LoginCheckPhoneActivity.class, check);
        type(codeScreen, R.id.check_phone_edittext, sms.substring(sms.length() - 4));
        // On the code screen, the view with this id submits the typed code.
        click(codeScreen, R.id.countdown_text);
        waitFor("the code login", codeScreen::isFinishing);
        started(LoginEditNameActivity.class);
        // The code screen returns RESULT_OK and the nickname screen is started next.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        assertEquals(phone, LoginModel.getInstance().getMobileNumber());
    }

    @Test
    public void emailLoginOpensTheMainScreen() throws Exception {
        JSONObject account = registerByEmail("ann.login@example.org", "secret-ann", "Ann");
        LoginActivity login = open(LoginActivity.class, new Intent());
        clickText(login, R.string.TKN_text_login);
        Intent emailIntent = started(LoginInEmailActivity.class);
        LoginInEmailActivity emailScreen = open(LoginInEmailActivity.class, emailIntent);
        type(emailScreen, R.id.login_edit_email, "ann.login@example.org");
        type(emailScreen, R.id.password_edit_email, "secret-ann");
        clickText(emailScreen, R.string.TKN_text_login_ok);
        waitFor("the email login", emailScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(emailScreen).getResultCode());

        // The email screen's result is handed to LoginActivity by hand, since Robolectric does not
        // deliver results between activities on its own.
        shadowOf(login).receiveResult(emailIntent, Activity.RESULT_OK, null);
        waitFor("the next screen", login::isFinishing);
        started(MainActivity.class);
        assertEquals(account.getString("uid"), LoginModel.getInstance().getUid());
        assertEquals("Ann", LoginModel.getInstance().getUsername());
    }

    @Test
    public void registrationByEmailLogsTheNewUserIn() throws Exception {
        RegisterEmailActivity register = open(RegisterEmailActivity.class, new Intent());
        type(register, R.id.email_edittext, "bob.login@example.org");
        type(register, R.id.password_edittext, "secret-bob");
        click(register, R.id.hint_text);
        waitFor("the registration", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Logging in again through the api proves the account exists with this password, and its
        // uid matches the one the app keeps.
        JSONObject again = api("cmd", "snapchat_LoginByEmail", "email", "bob.login@example.org", "password", "secret-bob");
        assertEquals(again.getJSONObject("data").getString("uid"), LoginModel.getInstance().getUid());
    }

    @Test
    public void forgottenPasswordIsMailed() throws Exception {
        registerByEmail("cidney.login@example.org", "secret-cid");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class,
                new Intent().putExtra("ACCOUNT", "cidney.login@example.org"));
        click(forget, R.id.forget_psw_btn);
        waitFor("the password mail", forget::isFinishing);
        assertEquals("The password was mailed to cidney.login@example.org", ShadowToast.getTextOfLatestToast());
        // The mail to the account holds the account's password.
        assertTrue(server.mailsTo("cidney.login@example.org").get(0).contains("secret-cid"));
    }

    @Test
    public void nicknameAfterAFirstLoginThenTheFriendGuide() throws Exception {
        registerByEmail("dan.login@example.org", "secret-dan");
        logIn("dan.login@example.org", "secret-dan");
        // A first login leaves the default username that starts with 1106.
        assertTrue(LoginModel.getInstance().getUsername().startsWith("1106"));

        LoginEditNameActivity name = open(LoginEditNameActivity.class, new Intent());
        type(name, R.id.user_name_edittext, "Dan");
        // The view with this id submits the typed nickname.
        click(name, R.id.hint_textview);
        waitFor("the nickname", name::isFinishing);
        started(GuideAddFriendsActivity.class);
        // The server's own login now returns the new nickname.
        JSONObject again = api("cmd", "snapchat_LoginByEmail", "email", "dan.login@example.org", "password", "secret-dan");
        assertEquals("Dan", again.getJSONObject("data").getString("username"));
    }
}
