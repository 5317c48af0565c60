/*
 * Checks the guards in front of three settings requests, each proven by the server's state staying
 * unchanged: a seven-character password for email binding, a nickname that equals the current one
 * apart from surrounding spaces, and an empty feedback.
 */
package me.alvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.alvovia.modle.LoginModel;
import me.alvovia.view.BindEmailActivity;
import me.alvovia.view.FeedBackActivity;
import me.alvovia.view.SettingActivity;

/** The rules the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends AppTest {

    @Test
    public void aShortPasswordIsNotSent() throws Exception {
        signIn("rules-bind@settings.example.org");
        BindEmailActivity bind = open(BindEmailActivity.class, new Intent());
        type(bind, R.id.email_editText_uid, "short@settings.example.org");
        // Seven characters are refused with the msg_required_passwordconfirm toast.
        type(bind, R.id.email_editText_upwd, "1234567");
        clickText(bind, R.string.confirm);
        assertEquals(bind.getString(R.string.msg_required_passwordconfirm), ShadowToast.getTextOfLatestToast());
        // Status 6, not the 1 a working login returns, shows no login was made for this email.
        assertEquals(6, api("cmd", "snapchat_LoginByEmail", "email", "short@settings.example.org", "password", "1234567")
                .getInt("status"));
    }

    @Test
    public void anUnchangedNameIsNotSentWhenTheScreenCloses() throws Exception {
        JSONObject me = signIn("rules-name@settings.example.org");
        // The server's request counter runs across the whole test run, so only the growth from
        // before is checked.
        int before = server.requestCount("account_EditUsername");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        // The current name padded with spaces counts as unchanged, so closing this screen sends
        // nothing.
        type(settings.get(), R.id.nickname_edittext, "  " + me.getString("username") + "  ");
        settings.pause().stop().destroy();
        settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        type(settings.get(), R.id.nickname_edittext, "Renamed");
        settings.pause().stop().destroy();
        waitFor("the changed name", () -> "Renamed".equals(LoginModel.getInstance().getUsername()));
        // Exactly one rename request: the changed name only.
        assertEquals(before + 1, server.requestCount("account_EditUsername"));
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        signIn("rules-feedback@settings.example.org");
        int before = server.feedback().size();
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        waitFor("the send button", () -> feedback.findViewById(R.id.right_corner_button).isShown());
        click(feedback, R.id.right_corner_button);
        assertEquals(feedback.getString(R.string.TKN_text_findfriend_sendweibo), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The refused feedback never reached the server.
        assertEquals(before, server.feedback().size());
    }
}
