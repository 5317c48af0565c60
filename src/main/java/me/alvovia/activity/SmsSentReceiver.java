/*
 * Handles the sent result of the login SMS.
 */
package me.alvovia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.alvovia.R;
import me.alvovia.modle.LoginModel;

final class SmsSentReceiver extends BroadcastReceiver {
	final LoginActivity activity;
	
	SmsSentReceiver(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// On RESULT_OK the id carried in MSG_CONTENT is used both to log in with mobile and to
		// start the reconnect timer; any other result code hides the progress and toasts the SMS
		// error.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			String content = intent.getStringExtra("MSG_CONTENT");
			LoginModel.getInstance().loginWithMobile(content);
			LoginActivity.startReconnectTimer(this.activity, content);
			break;
		default:
			this.activity.dismissProgress();
			this.activity.showToast(R.string.loading_error_sms);
			break;
		}
	}
}
