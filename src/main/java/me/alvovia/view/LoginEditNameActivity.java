/*
 * Nickname entry shown after login. The trimmed name is sent through a SettingModel created by
 * this activity, with a blocking dialog 10001 shown while it is pending. On success it opens
 * GuideAddFriendsActivity, starts a friend search for the user, and finishes. A failure shows the
 * model's message or a generic one.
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

import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.SettingModel;

/**
 * 输入昵称页
 */
public class LoginEditNameActivity extends KakaActivity implements Observer {

	TextView hintView;
	private EditText nameInput;

	private SettingModel nameModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_edit_name);

		// A private instance rather than a shared one, so update only sees this screen's name
		// requests.
		nameModel = new SettingModel();

		// The title views are looked up directly instead of through initViews, with the right-hand
		// action hidden.
		actionView = (TextView) findViewById(R.id.title_right_text);
		actionView.setVisibility(View.INVISIBLE);
		subTitleView = (TextView) findViewById(R.id.title_middle_text);
		subTitleView.setVisibility(View.VISIBLE);
		subTitleView.setText(R.string.edit_name_title);

		hintView = (TextView) findViewById(R.id.hint_textview);
		nameInput = (EditText) findViewById(R.id.user_name_edittext);
		nameInput.addTextChangedListener(new NameInputWatcher(this));
	}

	public void onClickModifyNameListener(View view) {
		if (nameInput != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		}
		Editable data = nameInput.getText();
		if (data == null) {
			return;
		}
		// Surrounding whitespace is dropped, so "  Bob " is sent as "Bob" and an all-space entry
		// sends nothing.
		String result = data.toString().trim();
		if (result == null || result.length() <= 0) {
			return;
		}
		showDialog(10001);
		String uId = LoginModel.getInstance().getUid();
		// The result arrives in update while the activity is resumed, since the observer is added
		// in onResume and removed in onPause.
		nameModel.updateName(uId, result);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseViews(findViewById(R.id.layout_login_in));
	}

	@Override
	protected void onPause() {
		nameModel.deleteObserver(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		nameModel.addObserver(this);
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof SettingModel) {
			// Closes the dialog opened before the request, whatever the outcome.
			removeDialog(10001);
			if (data == JsonRpcState.UPDATENAME_SUCCESS) {
				Intent intent = new Intent(this, GuideAddFriendsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish does not end this method, so the friend search below still starts.
				finish();

				String userId = LoginModel.getInstance().getUid();
				FindFriendModel.getInstance().findFriends(userId, false);

			} else if (data == JsonRpcState.FAILED) {
				if (nameModel != null && nameModel.description != null
						&& nameModel.description.length() > 0) {
					showToast(nameModel.description);
				} else {
					showToast(R.string.dialog_message_failed);
				}
			} else if (data == JsonRpcState.ERROR) {
				showToast(R.string.dialog_message_error);
			}
		}
	}
}
