/*
 * Handles the sent-SMS result for phone binding. On RESULT_OK it passes the message text to the
 * phone model and starts the activity's timer; otherwise it dismisses the progress indicator and
 * shows a failure toast.
 */
package me.alvovia.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.alvovia.R;

final class BindPhoneSmsReceiver extends BroadcastReceiver {
	final SettingBindPhoneActivity activity;

	BindPhoneSmsReceiver(final SettingBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// The result code comes from the broadcast itself, not from the intent extras. Only
		// RESULT_OK counts as sent.
		int resultCode = this.getResultCode();

		if (resultCode == Activity.RESULT_OK) {
			String smsContent = intent.getStringExtra("MSG_CONTENT");

			activity.phoneModel.onSmsSent(smsContent);
			SettingBindPhoneActivity.startTimer(activity, smsContent);

		} else {
			activity.dismissProgress();
			activity.showToast(R.string.sms_send_failed);
		}
	}
}
