/*
 * Base class for fragment-based activities. It offers the same Program registration, title bar
 * binding, toasts and Handler posting as the plain base, plus a fixed two-second delayed post. Its
 * progress indicator is a TitleContentFragment dialog kept under the tag "progress": showProgress
 * replaces any earlier one, and dismissProgress closes the one it last made.
 */
package me.alvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import me.alvovia.R;
import me.alvovia.util.Program;
import me.alvovia.view.TitleContentFragment;

public class KakaFragmentActivity extends FragmentActivity {
    /** 标题 */
    protected TextView titleView;
    /** 副标题 */
    protected TextView subTitleView;
    /** 动作意图 */
    protected TextView actionView;

    /**
     * Holds the fragment last created by showProgress; dismissProgress acts only on this
     * reference.
     */
    private TitleContentFragment progressFragment;

    private Handler handler = new Handler();

    /**
     * Null-tolerant helper; it only adds the hide to the transaction, and the caller must still
     * commit.
     */
    protected static void hideFragment(
            FragmentTransaction ft,
            Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * title and message are string resource ids. A fragment already tagged "progress" is removed
     * in the same transaction, so at most one progress dialog is shown. show(ft, tag) then adds
     * and commits it.
     */
    protected final void showProgress(int title, int message) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        progressFragment = TitleContentFragment.newInstance(title, message);
        progressFragment.show(ft, "progress");
    }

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

    public final void postRunnable(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * The delay is fixed at 2000 ms; callers cannot choose another.
     */
    public final void postDelayed(Runnable runnable) {
        if (handler != null) {
            handler.postDelayed(runnable, 2000);
        }
    }

    public final void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    public final void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs a content view with R.id.title already set, or the click listener call throws on null.
     */
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(new FinishClickListener(this));
        subTitleView = (TextView) findViewById(R.id.sub_title);
        actionView = (TextView) findViewById(R.id.right_corner_button);
    }

    /** 隐藏进度 */
    public final void dismissProgress() {
        // Does nothing if showProgress was never called; the reference is kept after dismissing.
        if (progressFragment != null) {
            progressFragment.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Program.registerActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first here, and only then is the activity unregistered; an
        // exception from unregistering is printed and ignored.
        super.onDestroy();
        try {
            Program.unregisterActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
