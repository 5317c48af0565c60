/*
 * Lets the user bind an email and a password to the logged-in account. The register tap checks the
 * input, then sends bindEmail with the current uid to a SettingModel that this activity creates
 * and observes. On BINDEMAIL_SUCCESS the activity returns RESULT_OK and closes; on any other state
 * it stays open and shows a message.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.SettingModel;

public class BindEmailActivity extends KakaActivity implements
		Observer {

	private SettingModel bindModel;

	TextView errorView;

	private EditText emailInput;// 邮箱输入框
	private EditText passwordInput;// 密码输入框

	public void onClickRegisterBtnListener(View view) {
		Editable email = emailInput.getText();
		Editable password = passwordInput.getText();
		// A null or empty email stops here; after that, a password shorter than 8 characters, such
		// as 7, is rejected.
		if (email == null || email.length() == 0) {
			showToast(R.string.msg_required_email);
		} else if (password == null || password.length() < 8) {
			showToast(R.string.msg_required_passwordconfirm);
		} else {
			String uid = LoginModel.getInstance().getUid();
			bindModel.bindEmail(uid, email.toString(), password.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.accountbind_emial_page);

		// A new SettingModel is made per activity, and this observer is removed from it in
		// onDestroy.
		bindModel = new SettingModel();
		bindModel.addObserver(this);

		super.initViews();
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.title_setting_emial);
		}

		emailInput = (EditText) findViewById(R.id.email_editText_uid);
		passwordInput = (EditText) findViewById(R.id.email_editText_upwd);

		errorView = (TextView) findViewById(R.id.email_tip);

		passwordInput.addTextChangedListener(new EmailInputWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bindModel.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof SettingModel) {
			if (data == JsonRpcState.BINDEMAIL_SUCCESS) {
				showToast(R.string.msg_bind_success);
				this.setResult(RESULT_OK);
				finish();
			} else if (data == JsonRpcState.FAILED) {
				// FAILED uses the model's description when it has text. Every state other than
				// BINDEMAIL_SUCCESS and FAILED shows server_error.
				if (bindModel != null && bindModel.description != null
						&& bindModel.description.length() > 0) {
					showToast(bindModel.description);
				} else {
					showToast(R.string.server_failure);
				}
			} else {
				showToast(R.string.server_error);
			}
		}
	}

}
