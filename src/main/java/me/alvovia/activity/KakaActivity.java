/*
 * Base class for the app's plain activities. It registers each instance with Program in onCreate
 * and unregisters it in onDestroy. A Handler created with the activity is where posted runnables
 * such as the loading show/hide tasks run. initViews binds the shared title bar, and
 * onCreateDialog builds the two managed dialogs the app shows by id.
 */
package me.alvovia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import me.alvovia.R;
import me.alvovia.lib.UpgradeInfo;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.Program;
import me.alvovia.view.util.DialogHelper;

public abstract class KakaActivity extends Activity {
    /** 标题 */
    protected TextView titleView;
    /** 副标题 */
    protected TextView subTitleView;
    /** 动作意图 */
    protected TextView actionView;
    /** 进度 */
    ProgressBar progressBar;

    /**
     * Built in the field initializer while the activity is constructed, so it uses that thread's
     * looper; postRunnable queues all work here.
     */
    private Handler handler = new Handler();

    /**
     * Walks the view tree depth-first and clears each background drawable's callback so drawables
     * stop pointing back at their views; a null view, or a null child, is skipped.
     */
    protected final void releaseViews(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    releaseViews(((ViewGroup) view).getChildAt(c));
                }
            }
        }
    }

    /**
     * Runnables run later on the handler's thread, in the order they were posted, not inline in
     * the caller.
     */
    public final void postRunnable(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /** 显示View对象 */
    public final void showLoading() {
        // Posting instead of acting directly lets callers use this off the UI thread; the view
        // change happens when the queued runnable runs.
        postRunnable(new ShowLoadingRunnable(this));
    }

    /** 隐藏View对象 */
    public final void hideLoading() {
        postRunnable(new HideLoadingRunnable(this));
    }

    public final void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    public final void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Call only after setContentView with a layout that has R.id.title; otherwise findViewById
     * returns null and the listener call throws.
     */
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(new FinishActivityListener(this));
        subTitleView = (TextView) findViewById(R.id.sub_title);
        actionView = (TextView) findViewById(R.id.right_corner_button);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        DialogHelper helper = new DialogHelper(this);
        Dialog dialog = null;
        // 10006 reads the upgrade info from the LoginModel singleton, which must already be set
        // before showDialog(10006); 10001 is the login progress dialog that LaunchActivity.update
        // removes with removeDialog(10001).
        switch (dialogId) {
            case 10006:
                UpgradeInfo info = LoginModel.getInstance().getUpgradeInfo();
                dialog = helper.createMessageDialog(info.message, new OpenUrlClickListener(this,
                        info), new DismissDialogClickListener(this));
                break;
            case 10001:
                dialog = helper.createProgressDialog(getResources().getString(
                        R.string.dialog_loading_login));
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so Program already holds this activity while
        // the subclass's onCreate runs.
        Program.registerActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A failure while unregistering is printed and swallowed, so super.onDestroy still runs.
        try {
            Program.unregisterActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

}
