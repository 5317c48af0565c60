/*
 * Each public method builds one command on the shared connection, with a SettingCallback that
 * holds its success state and the values to keep, then enqueues this model. execute later submits
 * the connection's task. On status 1, onSuccess stores what the request changed and notifies
 * observers with that state.
 */
package me.alvovia.modle;

import android.net.Uri;

import me.alvovia.api.TaskQueue;
import me.alvovia.config.AppPreferences;
import me.alvovia.lib.User;
import me.alvovia.util.Logger;

import org.json.JSONObject;

/**
 * Profile, nickname, avatar, email binding and feedback requests. Each screen makes its own
 * instance, so only that screen hears the results.
 */
public final class SettingModel extends JsonRpcModel {
	/**
	 * Set only by a successful loadSettings, and null before that. A reply without "data" gives an
	 * empty User.
	 */
	private User user;

	public final void loadSettings(String uid) {
		MainModel.getInstance().getConnection().buildGetUserInfo(uid,
				new SettingCallback(this, JsonRpcState.SETTING_FRIENDS_SUCCESS, null, null));
		// The command is built before the model is queued, so execute finds it on the connection.
		TaskQueue.getInstance().enqueue(this);
	}

	public final void updateName(String uid, String name) {
		MainModel.getInstance().getConnection().buildEditUsername(uid, name,
				new SettingCallback(this, JsonRpcState.UPDATENAME_SUCCESS, name, null));
		TaskQueue.getInstance().enqueue(this);
	}

	public final void uploadHead(String uid, Uri uri, String name) {
		MainModel.getInstance().getConnection().buildEditAvatar(uid, uri, name,
				new SettingCallback(this, JsonRpcState.UPLOAD_HEAD_SUCCESS, null, null));
		TaskQueue.getInstance().enqueue(this);
	}

	public final void bindEmail(String uid, String email, String password) {
		// The email and password travel in the callback, so onSuccess saves them only after the
		// server accepts the binding.
		MainModel.getInstance().getConnection().buildBindEmail(uid, email, password,
				new SettingCallback(this, JsonRpcState.BINDEMAIL_SUCCESS, email, password));
		TaskQueue.getInstance().enqueue(this);
	}

	public final void sendFeedback(String uid, String contents) {
		MainModel.getInstance().getConnection().buildFeedback(uid, contents,
				new SettingCallback(this, JsonRpcState.FEEDBACK_SUCCESS, null, null));
		TaskQueue.getInstance().enqueue(this);
	}

	/**
	 * Status 1 of a request: keeps what it changed, then reports its success state.
	 */
	final void onSuccess(JsonRpcState state, JSONObject response, String first, String second) {
		if (state == JsonRpcState.SETTING_FRIENDS_SUCCESS) {
			JSONObject data = response.optJSONObject("data");
			user = data != null ? new User(data) : new User();
		} else if (state == JsonRpcState.UPDATENAME_SUCCESS) {
			// The new name is applied locally only on status 1. A failed request leaves the old
			// name.
			LoginModel.getInstance().setUsername(first);
		} else if (state == JsonRpcState.BINDEMAIL_SUCCESS) {
			// The bound email and its password become the saved account's login.
			LoginModel.getInstance().saveEmailAccount(first, second);
			AppPreferences.getInstance().setEmail(first);
		}
		notifyState(state);
	}

	public final User getUser() {
		return user;
	}

	@Override
	public final void execute() {
		try {
			MainModel.getInstance().getConnection().submitTask();
		} catch (Exception e) {
			Logger.error("SettingModel", "\t" + e.toString());
			notifyState(JsonRpcState.ERROR);
		}
	}
}
