/*
 * Start screen that decides between automatic login and the login screen. If LoginModel holds a
 * stored account, it starts a cached login for it; if not, it opens LoginActivity and finishes. It
 * also starts ContacterSyncService unless that service is already running, and sends the install
 * request. As an Observer of LoginModel, update dismisses the login dialog and reacts to each
 * outcome: on the first success it navigates and preloads data, on failure it shows a toast or
 * returns to login, and on error it shows a toast. The observer is removed in onDestroy.
 */
package me.alvovia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.datamanager.DataState;
import me.alvovia.lib.Account;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.RealUrlModel;
import me.alvovia.service.ContacterSyncService;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.config.AppPreferences;

public class LaunchActivity extends KakaActivity implements Observer {
    private final String TAG = "LaunchActivity";

    /**
     * Request code that onActivityResult answers to; other codes are ignored.
     */
    private final int requestCode = 2001;

    /** 是否预处理完毕 */
    private boolean loaded = false;

    LoginModel loginModel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK finishes this screen only when LOGIN_TYPE is "mobile". Result 203 brings back
        // an access token and open id and starts a fresh, non-cached third-party login whose
        // outcome arrives through update.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String type = intent.getStringExtra("LOGIN_TYPE");
                if ("mobile".equals(type)) {
                    finish();
                }
            } else if (resultCode == 203) {
                String accessToken = intent.getStringExtra("ACCESS_TOKEN");
                String openId = intent.getStringExtra("OPEN_ID");
                LoginModel.getInstance().loginWithThirdParty(accessToken, openId, null, "mobile", false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);

        loginModel = LoginModel.getInstance();
        loginModel.addObserver(this);

        // 登录成功后跳转的页面
        MainActivity.selectedTab = getIntent()
                .getIntExtra("SELCETED_TYPE", 2);

        // 判读是否为自动登录
        Account account = LoginModel.getInstance().getAccount();
        // A stored account starts login with fromCache true. Without one, goToLogin finishes this
        // activity, though onCreate still goes on to the service check below.
        if (account != null) {
            loginWithAccount(account, true);
        } else {
            goToLogin();
        }
        // 开启服务同步通讯录
        boolean isServiceExisted = false;
        // Only the first 30 running services are inspected. The match is by the fully qualified
        // class name string, so renaming the service class requires changing this literal too.
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(
                    "me.alvovia.service.ContacterSyncService")) {
                isServiceExisted = true;
                break;
            }
        }

        if (!isServiceExisted) {
            Intent intentServer = new Intent(this, ContacterSyncService.class);
            startService(intentServer);
        }

        RealUrlModel.getInstance().requestInstall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "~~~~~~~~~~ onDestroy()~~~~~~~~");
        // LoginModel is a process-wide singleton, so without removing the observer it would keep
        // calling update on this destroyed activity.
        loginModel.deleteObserver(this);
        releaseViews(findViewById(R.id.launch_root));
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof LoginModel) {
            // The login progress dialog (id 10001) is removed on every LoginModel notification,
            // whatever its state.
            removeDialog(10001);
            if (data == JsonRpcState.LOGIN_SUCCESS) {
                // loaded makes the success path run once. Example: a cached login reports
                // LOGIN_SUCCESS, loaded becomes true, GoToMainRunnable is posted, and because the
                // cache state is CACHEDATA_IN a network login (fromCache false) starts; its later
                // LOGIN_SUCCESS skips this block.
                if (!loaded) {
                    loaded = true;
                    postRunnable(new GoToMainRunnable(this));
                    // 重新登录
                    if (loginModel.getDataCache().getState() == DataState.CACHEDATA_IN) {
                        loginWithAccount(loginModel.getAccount(), false);
                    }
                    /** 执行数据预载 */
                    Program.initLoadData();
                    Logger.info(TAG, "~~~~~~~~~~ 预加载完毕 ~~~~~~~~");
                }
            } else if (data == JsonRpcState.FAILED) {
                // A server-supplied description means the credentials were rejected: it is shown,
                // the saved phone number and open id are cleared, and the user returns to login.
                // With no description only a generic network toast appears.
                if (loginModel.description != null
                        && loginModel.description.length() > 0) {
                    showToast(loginModel.description);
                    AppPreferences.getInstance().setPhoneNum(null);
                    AppPreferences.getInstance().setPhoneNumOpenId(null);
                    goToLogin();
                } else
                    showToast(R.string.toast_net_error);
            } else if (data == JsonRpcState.ERROR) {
                // Once loaded is true, errors such as those from the background re-login stay
                // silent.
                if (!loaded) {
                    showToast(R.string.toast_server_unavailable);
                }
            }
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * accountType is compared case-insensitively; "email" accounts go through loginWithEmailCheck
     * with the raw token. All others use the third-party path with the token and open id trimmed
     * and type "mobile".
     */
    private static void loginWithAccount(Account account, boolean fromCache) {
        if (account.accountType.equalsIgnoreCase("email")) {
            LoginModel.getInstance().loginWithEmailCheck(account.accessToken, account.openId,
                    fromCache);
        } else {
            LoginModel.getInstance().loginWithThirdParty(account.accessToken.trim(),
                    account.openId.trim(), null, "mobile",
                    fromCache);
        }
    }

}
