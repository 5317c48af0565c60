/*
 * Screen for entering a four-character phone verification code, with a 90-second countdown that
 * gates resending. With check type 0 it logs in through LoginModel using the phone and code. With
 * type 1 it hands the phone and code back to the caller as RESULT_OK. LoginModel results arrive
 * through update only between onResume and onPause, because the observer is added and removed
 * there.
 */
package me.alvovia.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.SendMsgModel;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;

/**
 * 绑定手机检查码页
 */
public class LoginCheckPhoneActivity extends KakaFragmentActivity implements
		Observer {

	private final String TAG = "LoginCheckPhoneActivity";

	LoginModel accountModel;

	private EditText codeInput;
	TextView countdownView;
	TextView resendView;

	/**
	 * 0 means log in here; 1 means return the code to the caller; other values do nothing on Next.
	 */
	private int checkType;
	private String phone;

	/**
	 * Starts at 90; a resend is allowed only once this reaches zero or below.
	 */
	int countdownSeconds = 90;
	Timer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_check_phone);

		// Phone and type come from the intent on first creation and from saved state afterwards.
		if (savedInstanceState == null) {
			phone = getIntent().getStringExtra("PHONE");
			checkType = getIntent().getIntExtra("TYPE", 0);
		} else {
			phone = savedInstanceState.getString("PHONE");
			checkType = savedInstanceState.getInt("TYPE");
		}

		accountModel = LoginModel.getInstance();

		super.initViews();

		if (subTitleView != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(R.string.check_phone_bind);
		}

		TextView phoneView = (TextView) findViewById(R.id.check_phone_textview);
		// The phone number is inserted into the hint_login_msg format string.
		phoneView.setText(String
				.format(getResources().getString(R.string.hint_login_msg),
						phone));
		countdownView = (TextView) findViewById(R.id.countdown_text);
		codeInput = (EditText) findViewById(R.id.check_phone_edittext);
		resendView = (TextView) findViewById(R.id.countdown_text_2);
		codeInput.addTextChangedListener(new CodeInputWatcher(this));
		startCountdown();
	}

	public void onClickResendCheckListener(View view) {
		// A tap while the count is still above zero (for example at 45) is ignored.
		if (countdownSeconds <= 0) {
			// The count is reset before the new timer starts, so its first tick starts from 90.
			countdownSeconds = 90;
			startCountdown();
			SendMsgModel.getInstance().sendMsg(phone);
		}
	}

	public void onClickNextCheckListener(View view) {
		if (codeInput != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before validating.
			imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		}

		Editable codeText = codeInput.getText();
		// Anything but exactly four characters, for example "123" or "12345", shows a toast and
		// sends nothing.
		if (codeText == null || codeText.length() != 4) {
			Toast.makeText(this, R.string.dialog_message_phone_code_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (checkType == 0) {
			showProgress(R.string.dialog_title_phone_binding,
					R.string.dialog_message_phone_binding);
			// The first argument is empty and the login type is "mobile"; the outcome comes back
			// through update.
			accountModel.loginWithThirdParty("", phone, codeText.toString(),
					"mobile", false);
		} else if (checkType == 1) {
			String code = codeInput.getText().toString();
			Intent result = new Intent();
			result.putExtra("PHONE", phone);
			result.putExtra("CHECK_NUM", code);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "~~~~~~ onDestroy() ~~~~~~");
		super.onDestroy();
		// Stops the per-second ticks so they do not run after the screen is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		releaseViews(findViewById(R.id.layout_checkphone));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("PHONE", phone);
		outState.putInt("TYPE", checkType);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// Removed on pause and added back on resume, so results that arrive while the screen is
		// hidden are not handled.
		accountModel.deleteObserver(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		accountModel.addObserver(this);
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof LoginModel) {
			// Any LoginModel notification ends the progress dialog, whatever its state.
			dismissProgress();
			if (data == JsonRpcState.LOGIN_SUCCESS) {
				// Success posts the redirect and starts the app's initial data load.
				postRunnable(new PhoneCheckRedirectTask(this));
				Program.getInstance().initLoadData();
			} else if (data == JsonRpcState.FAILED) {
				if (accountModel.description != null
						&& accountModel.description.length() > 0) {
					showToast(accountModel.description);
				} else {
					showToast(R.string.dialog_message_failed);
				}
			} else if (data == JsonRpcState.ERROR) {
				showToast(R.string.dialog_message_error);
			}
		}
	}

	private void startCountdown() {
		countdownTimer = new Timer();
		// The first tick runs at once, then one every second.
		countdownTimer
				.schedule(new PhoneCheckTimerTask(this), 0, 1 * 1000);
	}
}
