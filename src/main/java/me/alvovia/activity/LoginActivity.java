/*
 * Login screen that offers phone, email, registration and SMS-based phone login. The phone, email
 * and register buttons open sub-activities for a result with request code 201, and this screen
 * stops observing LoginModel while they are open. onActivityResult then navigates on success or
 * observes again. update dismisses the progress dialog, stops the reconnect timer, and either
 * navigates and preloads data or shows a toast. The SMS-sent receiver lives from onCreate to
 * onDestroy.
 */
package me.alvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.alvovia.R;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.view.ConfirmDialogFragment;
import me.alvovia.view.LoginInEmailActivity;
import me.alvovia.view.LoginPhoneNumActivity;
import me.alvovia.view.RegisterEmailActivity;

public class LoginActivity extends KakaFragmentActivity implements Observer {
    private final String TAG = "LoginActivity";
    /**
     * Shared by all three sub-activity launches, so onActivityResult cannot tell which one
     * returned.
     */
    private final int requestCode = 201;

    LoginModel loginModel;

    // 注册发送短信的广播
    private SmsSentReceiver smsReceiver;
    /**
     * Last network dialog created by showNetworkDialog; an earlier one with the same tag is
     * removed first.
     */
    ConfirmDialogFragment networkDialog;

    private View rootView;
    private TextView agreementView;

    /** 手机号登录dialog */
    ConfirmDialogFragment phoneDialog;

    /**
     * Created lazily by startReconnectTimer and cleared by stopTimer.
     */
    Timer reconnectTimer;
    TimerTask reconnectTask;

    /**
     * Static and given the activity explicitly. message is a string resource id, and any dialog
     * still tagged "networkdialog" is removed in the same transaction before the new one is shown.
     */
    static void showNetworkDialog(LoginActivity activity, int message) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("networkdialog");
        if (prev != null) {
            ft.remove(prev);
        }
        activity.networkDialog = ConfirmDialogFragment.newInstance(
                R.string.network_dialog_title,
                message,
                0,
                R.string.network_dialog_button,
                1);
        activity.networkDialog.setButton2Listener(new DismissNetworkDialogListener(activity));
        activity.networkDialog.show(ft, "networkdialog");
    }

    /** 6秒后开始，每4秒执行一次 */
    static void startReconnectTimer(LoginActivity activity, String value) {
        // An existing timer or task is reused, so value reaches DelayedRequestTask only when a new
        // task is made; a second call keeps the first value until stopTimer clears the task.
        if (activity.reconnectTimer == null) {
            activity.reconnectTimer = new Timer();
        }
        if (activity.reconnectTask == null) {
            activity.reconnectTask = new DelayedRequestTask(activity, value);
        }
        if (activity.reconnectTimer != null && activity.reconnectTask != null) {
            activity.reconnectTimer.schedule(activity.reconnectTask, 6000L, 4000L);
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled so the next
     * startReconnectTimer builds new ones.
     */
    private void stopTimer() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
    }

    /**
     * The navigation runnable is queued on the handler, while the data preload starts at once,
     * before that runnable runs.
     */
    private void navigateAfterLogin() {
        postRunnable(new LoginNavigateRunnable(this));
        /** 执行数据预载 */
        Program.initLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.info(TAG, "requestCode: " + requestCode + "resultCode: "
                + resultCode);
        // RESULT_OK means the sub-activity finished login itself. Result 203 brings token and open
        // id for a third-party login shown with progress. Any other result, such as a cancel, only
        // resumes observing. addObserver ignores an observer already registered.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                navigateAfterLogin();
            } else if (resultCode == 203) {
                loginModel.addObserver(this);
                String accessToken = intent.getStringExtra("ACCESS_TOKEN");
                String openId = intent.getStringExtra("OPEN_ID");
                showProgress(R.string.login_progress_message_loading,
                        R.string.login_progress_message_hint);
                LoginModel.getInstance().loginWithThirdParty(accessToken, openId, null, "mobile", false);
            } else
                loginModel.addObserver(this);

        }
    }

    @Override
    public void onBackPressed() {
        // Closes every activity Program tracks, not just this one, so Back leaves the app from the
        // login screen.
        super.onBackPressed();
        Program.finishAllActivities();
        finish();
    }

    public void onClickLoginListener(View view) {
        // Stops observing while the sub-activity runs so its login events do not reach update
        // here; onActivityResult adds the observer back.
        loginModel.deleteObserver(this);
        startActivityForResult(new Intent(this, LoginPhoneNumActivity.class),
                requestCode);
    }

    public void onClickLoginOnclick(View view) {
        loginModel.deleteObserver(this);
        startActivityForResult(new Intent(this, LoginInEmailActivity.class),
                requestCode);
    }

    public void onClickPhoneLoginOnclick(View view) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier fragment tagged "dialog" is removed so only one phone-login confirmation is
        // shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        phoneDialog = ConfirmDialogFragment.newInstance(
                R.string.alert_dialog_title,
                R.string.alert_dialog_message,
                R.string.cancel,
                R.string.ok,
                0);
        phoneDialog.setButton2Listener(dialogListener);
        phoneDialog.show(ft, "dialog");
    }

    public void onClickRegisterOnclick(View view) {
        loginModel.deleteObserver(this);
        startActivityForResult(new Intent(this, RegisterEmailActivity.class),
                requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        loginModel = LoginModel.getInstance();
        loginModel.addObserver(this);
        // Registered for the "SENT_SMG_REGIEST_ACTION" broadcast below and unregistered in
        // onDestroy; both calls must stay paired.
        smsReceiver = new SmsSentReceiver(this);

        rootView = findViewById(R.id.root_layout);
        agreementView = (TextView) findViewById(R.id.hint_prompt);
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
        CommonUtil.setTranslucentStatusBar(getWindow(), rootView, this);

        registerReceiver(smsReceiver, new IntentFilter("SENT_SMG_REGIEST_ACTION"));
    }

    @Override
    protected void onDestroy() {

        Logger.info(TAG, "~~~~~~~~ onDestroy() ~~~~~~~~~~~");

        // Detaches the observer, unregisters the receiver, and cancels the timer before
        // super.onDestroy, so no callback reaches the activity after teardown.
        loginModel.deleteObserver(this);
        unregisterReceiver(smsReceiver);
        stopTimer();
        releaseViews(rootView);

        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof LoginModel) {
            // Runs on every LoginModel notification, so any open progress dialog closes even for
            // states not handled below.
            dismissProgress();
            if (data == JsonRpcState.LOGIN_SUCCESS) {
                stopTimer();
                navigateAfterLogin();
            } else if (data == JsonRpcState.FAILED) {
                // Failure and error both stop the reconnect timer, so no retry is pending after a
                // toast.
                stopTimer();
                if (loginModel.description != null
                        && loginModel.description.length() > 0) {
                    showToast(loginModel.description);
                } else
                    showToast(R.string.toast_net_error);
            } else if (data == JsonRpcState.ERROR) {
                stopTimer();
                showToast(R.string.toast_server_unavailable);
            }
        }
    }

    /**
     * Built when the activity is constructed, holding this activity, and used by
     * onClickPhoneLoginOnclick.
     */
    private View.OnClickListener dialogListener = new SendSmsClickListener(this);
}
