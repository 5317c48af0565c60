/*
 * Collects an email and password, checks them locally, and hands valid input to the shared
 * LoginModel singleton, whose Observer notifications decide the outcome. onCreate registers this
 * screen as an observer before any click can start a request, and onDestroy removes it so the
 * singleton no longer calls a closed screen. In update, a failure shows the model's own
 * description when it has one and a generic retry message otherwise.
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
import me.alvovia.util.Logger;

/**
 * Email registration screen. Registration runs through LoginModel.registerWithEmail, and this screen
 * closes only when the model reports LOGIN_SUCCESS.
 */
public class RegisterEmailActivity extends KakaActivity implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		// Only LoginModel notifications are handled; notifications from any other observable are
		// ignored.
		if (observable instanceof LoginModel) {

			if (data == JsonRpcState.LOGIN_SUCCESS) {
				setResult(RESULT_OK);
				this.finish();
			} else if (data == JsonRpcState.FAILED) {
				if (userModel != null 
						&& userModel.description != null
						&& userModel.description.length() > 0)
				{
					showToast(userModel.description);
				}
				else
					showToast(R.string.network_fail_try_next_time);
				
			} else {
				// Any state other than LOGIN_SUCCESS and FAILED, including null, is reported as a
				// connection failure.
				showToast(R.string.network_connect_fail);
			}
		}
	}
	
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy()");
		userModel.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_email_layout);

		userModel = LoginModel.getInstance();
		userModel.addObserver(this);
		

		super.initViews();

		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.register_account);
		}

		emailEdit = (EditText) findViewById(R.id.email_edittext);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		hintView = (TextView) findViewById(R.id.hint_text);
		passwordEdit.addTextChangedListener(new RegisterEmailTextWatcher(this));
	}
	
	public void onClickRegisterBtnListener(View view) {

		Editable eEmail = emailEdit.getText();
		Editable ePassword = passwordEdit.getText();
		if (eEmail == null || eEmail.length() == 0) {
			showToast(R.string.email_empty);
		} else {
			int atIndex = eEmail.toString().indexOf("@");
			// the domain part after "@" must contain a dot
			int dotIndex = eEmail.toString().lastIndexOf(".");
			if (atIndex > 0 && dotIndex >= atIndex) {
				
				if (ePassword == null || ePassword.length() == 0) {
					showToast(R.string.password_empty);
				} else {	
					// Passwords of 1 to 7 characters are rejected before any request is sent; 8 or
					// more characters go to the model.
					if (ePassword.length() < 8) {
						showToast(R.string.password_hint);
					} else {
						userModel.registerWithEmail(eEmail.toString(), ePassword.toString());					
					}
				}
			} else {	
				showToast(R.string.email_fail);
			}
		}
	}

	private final String TAG = "RegisterEmailActivity";
	private EditText emailEdit;
	private EditText passwordEdit;
	TextView hintView;
	private LoginModel userModel;
}
