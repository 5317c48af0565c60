/*
 * Click handler that sends a random id by SMS to the message-centre number from preferences, with
 * a sent PendingIntent that broadcasts SENT_SMG_REGIEST_ACTION carrying that id under MSG_CONTENT,
 * the extra SmsSentReceiver reads to log in. Without a network connection only an error toast is
 * shown and nothing is sent.
 */
package me.alvovia.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import java.util.ArrayList;

import me.alvovia.R;
import me.alvovia.config.AppPreferences;
import me.alvovia.util.CommonUtil;

final class SendSmsClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	SendSmsClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(this.activity.phoneDialog != null)
			this.activity.phoneDialog.dismiss();
		
		if(CommonUtil.isNetworkConnected()){
			this.activity.showProgress(R.string.loading_tips, R.string.loading_sms);
			String msgCenterNum = AppPreferences.getInstance().getMsgCenterNum();
			String randomId = CommonUtil.randomId();
			
			Intent sentSmgIntent = new Intent("SENT_SMG_REGIEST_ACTION");
			sentSmgIntent.putExtra("MSG_CONTENT", randomId);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, so a later tap's id overwrites the earlier one.
			PendingIntent sentPendingIntent = PendingIntent.getBroadcast(activity, 0, sentSmgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> divideMessages = smsManager.divideMessage(randomId);
			//过长内容的短信分组发送
			for(String message : divideMessages)
			{
				// Every part shares the same sent intent, so a multi-part message fires one sent
				// broadcast per part.
				smsManager.sendTextMessage(msgCenterNum, null, message, sentPendingIntent, null);
			}
		}else{
			this.activity.showToast(R.string.loading_error_network);
		}
	}
}
