package me.alvovia.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.alvovia.R;

final class SmsResultReceiver extends BroadcastReceiver {
    final GuideAddFriendsActivity activity;

    SmsResultReceiver(GuideAddFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // RESULT_OK counts as sent: the number in MSG_CONTENT goes to the model, then to
        // startPolling. Any other code dismisses the progress view and shows a failure toast.
        if (getResultCode() == Activity.RESULT_OK) {
            String number = intent.getStringExtra("MSG_CONTENT");
            this.activity.friendModel.onSmsSent(number);
            this.activity.startPolling(number);
            return;
        }
        this.activity.dismissProgress();
        this.activity.showToast(R.string.sms_send_failed);
    }
}
