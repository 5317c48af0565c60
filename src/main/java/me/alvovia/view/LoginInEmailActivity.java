/*
 * Email login form. It pre-fills the last stored email, checks that both fields are non-empty, and
 * calls LoginModel with a blocking dialog 10001 shown. On success it returns RESULT_OK to the
 * caller and closes. A wrong email or password opens action dialog 10009, which offers password
 * recovery. The observer is held from onCreate until onDestroy.
 */
package me.alvovia.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.Logger;
import me.alvovia.view.util.DialogHelper;

/**
 * 帐号登录页
 */
public class LoginInEmailActivity extends KakaActivity implements Observer {

	private final String TAG = "LoginInEmailActivity";

	private LoginModel accountModel;

	EditText emailInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_in_email);

		accountModel = LoginModel.getInstance();
		// Registered for the whole life of the activity and removed in onDestroy.
		accountModel.addObserver(this);

		super.initViews();

		if (subTitleView != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(R.string.login_in_title);
		}

		emailInput = (EditText) findViewById(R.id.login_edit_email);
		passwordInput = (EditText) findViewById(R.id.password_edit_email);

		String account = accountModel.getEmail();
		// The stored email is used only when it is non-empty and not the literal text "null";
		// focus then moves to the password.
		if (account != null && account.length() > 0
				&& !account.equalsIgnoreCase("null")) {
			emailInput.setText(account);
			passwordInput.requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy()");
		accountModel.deleteObserver(this);
		super.onDestroy();
	}

	public void onClickLoginBtnListener(View view) {
		Editable emailText = emailInput.getText();
		Editable passwordText = passwordInput.getText();

		// Empty fields stop here with a toast and no request.
		if (emailText == null || emailText.length() == 0) {
			showToast(R.string.dialog_message_email_login_empty);
			return;
		}

		if (passwordText == null || passwordText.length() == 0) {
			showToast(R.string.dialog_message_password_login_empty);
			return;
		}

		showDialog(10001);
		accountModel.loginWithEmailCheck(emailText.toString(), passwordText.toString(),
				false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DialogHelper dh = new DialogHelper(this);
		// Only id 10009 is built here, as an action dialog with forget-password and dismiss
		// handlers; other ids go to the base class.
		if (id == 10009) {
			return dh.createActionDialog(
					new ForgetPasswordClickListener(this),
					new DialogDismissListener(this));
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof LoginModel) {
			// The pending-login dialog is removed on any LoginModel notification.
			removeDialog(10001);
			if (data == JsonRpcState.LOGIN_SUCCESS) {
				setResult(RESULT_OK);
				finish();
			} else if (data == JsonRpcState.LOGIN_EMAIL_PASSWORD_ERROR) {
				showDialog(10009);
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
}
