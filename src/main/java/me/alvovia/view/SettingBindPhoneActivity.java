/*
 * Binds a phone number by sending an SMS to the message-center number, then waits for FriendModel
 * to report the outcome. onClickOneKeyListener registers a receiver for the SMS-sent broadcast and
 * shows a progress dialog. startTimer is static and takes the activity, so code in other classes
 * can start polling on a Timer. update closes the progress dialog on any FriendModel notification
 * and stops the timer on success, failure or error. On close, a change in the open-find state is
 * reported back to the server.
 */
package me.alvovia.view;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.SmsSender;

public class SettingBindPhoneActivity extends KakaFragmentActivity implements Observer {

	Timer timer;
	TimerTask timerTask;

	FriendModel phoneModel;

	private AddFriendContectFragment guideFragment;
	private BindPhoneSmsReceiver smsReceiver;

	/**
	 * Open-find value at creation, compared in onDestroy to detect a change made on this screen.
	 */
	private int originalBindState;

	// polls the bind state after a 6s delay, then every 4s
	static void startTimer(SettingBindPhoneActivity activity, String data) {
		// The timer and task are created lazily; cancelTimer sets both to null, so the next start
		// builds fresh ones.
		if (activity.timer == null) {
			activity.timer = new Timer();
		}
		if (activity.timerTask == null) {
			activity.timerTask = new BindPhoneTimerTask(activity, data);
		}
		if (activity.timer != null && activity.timerTask != null) {
			activity.timer.schedule(activity.timerTask, 6000L, 4000L);
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void onClickOneKeyListener(View view) {
		// The receiver is registered only once per screen and unregistered in onDestroy.
		if (smsReceiver == null) {
			smsReceiver = new BindPhoneSmsReceiver(this);
			registerReceiver(smsReceiver, new IntentFilter("SENT_SMG_BIND_ACTION"));
		}
		showProgress(R.string.dialog_bind_phone_title, R.string.dialog_bind_phone_message);
		SmsSender.sendSms(this, AppPreferences.getInstance().getMsgCenterNum());
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bind_phone_layout);
		phoneModel = FriendModel.getInstance();
		phoneModel.addObserver(this);
		originalBindState = LoginModel.getInstance().getOpenFind();
		super.initViews();
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.myp_bind_phone_number);
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		guideFragment = (AddFriendContectFragment) Fragment.instantiate(this, AddFriendContectFragment.class
				.getName(), null);
		String presetPhone = this.getIntent().getStringExtra("PHONE");
		// A number passed by SettingActivity as "PHONE" is handed to the fragment to fill in ahead
		// of time.
		if (presetPhone != null && presetPhone.length() > 0)
			guideFragment.setPresetPhone(presetPhone);
		fragmentTransaction.add(R.id.bind_phone_fragment, guideFragment, "guidefriend");
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (guideFragment != null) {		
			int curState = LoginModel.getInstance().getOpenFind();
			
			// Example: opening with 0 and closing with 1 sends findFriendByPhone(uid, "1"); an
			// unchanged state sends nothing.
			if (originalBindState != curState) {
				String uid = LoginModel.getInstance().getUid();
				if (curState == 1)
					FriendModel.getInstance().findFriendByPhone(uid, "1");
				else
					FriendModel.getInstance().findFriendByPhone(uid, "0");
			}
		}
		
		// Stops polling before the screen goes away.
		cancelTimer();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		phoneModel.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FriendModel) {
			dismissProgress();

			if (data == JsonRpcModel.JsonRpcState.BINDMOBILE_SUCCESS) {
				cancelTimer();
				// SettingActivity treats this RESULT_OK as success for its REQUEST_BIND_PHONE
				// request and reads the number again.
				setResult(RESULT_OK);
				this.finish();
			} else if (data == JsonRpcState.FAILED) {
				cancelTimer();
				if (phoneModel.description != null && phoneModel.description.length() > 0)
					showToast(phoneModel.description);
				else
					showToast(R.string.network_fail_try_next_time);
			} else if (data == JsonRpcModel.JsonRpcState.ERROR) {
				cancelTimer();
				showToast(R.string.network_connect_fail);
			}
		}
	}
}
