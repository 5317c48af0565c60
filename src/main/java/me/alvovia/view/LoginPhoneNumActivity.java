/*
 * Phone number entry for binding. A number that matches the stored open id returns the stored
 * values at once with result code 203. Otherwise, while online, it asks SendMsgModel to send a
 * code and opens LoginCheckPhoneActivity with the phone and check type. An OK result from that
 * screen is passed on to this screen's caller. A SENDMSG_FAILED_RESEND notification repeats the
 * send for the last entered phone.
 */
package me.alvovia.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.SendMsgModel;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;

/**
 * 绑定手机号页
 */
public class LoginPhoneNumActivity extends KakaActivity implements Observer {

	private final String TAG = "LoginPhoneNumActivity";

	private SendMsgModel phoneCodeModel;

	private EditText phoneInput;
	TextView hintView;

	private int checkType;
	private String phone;

	/**
	 * Identifies the LoginCheckPhoneActivity launch in onActivityResult.
	 */
	private final int requestCode = 204;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_phone_num);

		if (savedInstanceState == null) {
			// The check type defaults to 0 and is passed on unchanged to the code screen.
			checkType = getIntent().getIntExtra("TYPE", 0);
		} else {
			checkType = savedInstanceState.getInt("TYPE");
		}

		phoneCodeModel = SendMsgModel.getInstance();
		phoneCodeModel.addObserver(this);

		super.initViews();

		if (subTitleView != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(R.string.login_phone_title);
		}

		hintView = (TextView) findViewById(R.id.phone_to_switch_email_hint);

		phoneInput = (EditText) findViewById(R.id.login_edit_phone);
		phoneInput.addTextChangedListener(new PhoneNumInputWatcher(this));
	}

	public void OnclickCheckPhoneNumNext(View view) {
		Editable phoneText = phoneInput.getText();
		if (phoneText == null) {
			return;
		}
		phone = phoneText.toString().trim();
		// Numbers rejected by CommonUtil.isMobileNumber show a toast and go no further.
		if (!CommonUtil.isMobileNumber(phone)) {
			Toast.makeText(this, R.string.dialog_message_check_phone_error,
					Toast.LENGTH_SHORT).show();
			return;
		}

		String storedPhone = AppPreferences.getInstance().getPhoneNum();
		String storedOpenId = AppPreferences.getInstance().getPhoneNumOpenId();
		// On a match the stored phone is returned under "ACCESS_TOKEN" and the open id under
		// "OPEN_ID", with result code 203, and no SMS is sent.
		if (storedOpenId != null && phone.equals(storedOpenId)) {
			Intent intent = new Intent();
			intent.putExtra("ACCESS_TOKEN", storedPhone);
			intent.putExtra("OPEN_ID", storedOpenId);
			setResult(203, intent);
			finish();
			return;
		}

		// Without a connection nothing is sent and only the error toast is shown.
		if (CommonUtil.isNetworkConnected()) {
			phoneCodeModel.sendMsg(phone);
			Intent intent = new Intent(this, LoginCheckPhoneActivity.class);
			intent.putExtra("PHONE", phone);
			intent.putExtra("TYPE", checkType);
			startActivityForResult(intent, requestCode);
		} else {
			showToast(R.string.dialog_message_error);
		}
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "~~~~~~ onDestroy() ~~~~~~");
		super.onDestroy();
		phoneCodeModel.deleteObserver(this);
		// The shared model is reset after this observer is removed.
		phoneCodeModel.reset();
		releaseViews(findViewById(R.id.layout_check_phone));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("TYPE", checkType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof SendMsgModel) {
			if (data == JsonRpcState.SENDMSG_FAILED_RESEND) {
				// The resend uses the phone saved by the last Next tap.
				phoneCodeModel.sendMsg(phone);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(TAG, "~~~~~~~~ onActivityResult() ~~~~~~~~~~");
		// The data from the code screen, including "PHONE" and "CHECK_NUM" for type 1, is passed
		// on unchanged; other results leave this screen open.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
