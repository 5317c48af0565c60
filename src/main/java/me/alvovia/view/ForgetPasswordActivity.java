/*
 * Asks the server to reset the password for an account. The submit handler validates the entered
 * account and calls LoginModel.findPassword, and the result comes back through update. The shared
 * LoginModel singleton is observed from onCreate to onDestroy, so states raised while paused still
 * reach this screen. On success any server description is shown and the screen closes; failures
 * show the description or a fallback message.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.activity.KakaActivity;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.LoginModel;

public class ForgetPasswordActivity extends KakaActivity
	implements Observer
{

	public void onClickSubmitListener(View view)
	{
		Editable editable = accountEdit.getText();
		if (editable == null || editable.length() == 0)
		{
			showToast(2131296272);
			return;
		}
		if (editable.toString().indexOf("@") < 4)
		{
			showToast(2131296279);
			return;
		}
		else
		{
			loginModel.findPassword(editable.toString());
			return;
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(2130903069);
		loginModel = LoginModel.getInstance();
		loginModel.addObserver(this);
		super.initViews();
		if (titleView != null)
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(2131296275);
		}
		tipText = (TextView)findViewById(2131361904);
		accountEdit = (EditText)findViewById(2131361903);
		accountEdit.addTextChangedListener(new PasswordTextWatcher(this));
		// An account passed by the caller is prefilled with the cursor at its end.
		String account = getIntent().getStringExtra("ACCOUNT");
		if (account != null)
		{
			accountEdit.setText(account);
			accountEdit.setSelection(account.length());
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
		loginModel.deleteObserver(this);
	}

	public void update(Observable observable, Object obj)
	{
		if (observable instanceof LoginModel)
		{
			if (obj == JsonRpcModel.JsonRpcState.LOGIN_FORGET_PASSWORD)
			{
				// Success finishes the screen even when the server sent no description.
				if (loginModel.description != null && loginModel.description.length() > 0)
					showToast(loginModel.description);
				finish();
			} else
			if (obj == JsonRpcModel.JsonRpcState.FAILED)
			{
				if (loginModel.description != null && loginModel.description.length() > 0)
					showToast(loginModel.description);
				else
					showToast(2131296303);
			} else
			if (obj == JsonRpcModel.JsonRpcState.ERROR)
			{
				showToast(2131296302);
			}
		}
	}

	private EditText accountEdit;
	private LoginModel loginModel;

	TextView tipText;
}
