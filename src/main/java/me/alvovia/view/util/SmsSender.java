/*
 * Sends a text message to the given number. The message holds a random id in 【】 brackets, followed
 * by uid: and the logged-in user's id. SmsManager splits it into parts, and each part is sent with
 * the same sent-status PendingIntent, which broadcasts SENT_SMG_BIND_ACTION carrying the random id
 * as MSG_CONTENT.
 */
package me.alvovia.view.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

import me.alvovia.modle.LoginModel;
import me.alvovia.util.CommonUtil;

public final class SmsSender {
	public static void sendSms(Context context, String phoneNumber) {
		String contentStr = CommonUtil.randomId();
		String uid = LoginModel.getInstance().getUid();
		StringBuffer message = new StringBuffer("【").append(contentStr).append("】uid:").append(uid);
		Intent sentIntent = new Intent("SENT_SMG_BIND_ACTION");
		sentIntent.putExtra("MSG_CONTENT", contentStr);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent but replaces
		// its extras with this message's id.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		SmsManager sms = SmsManager.getDefault();
		ArrayList<String> messagesList = sms.divideMessage(message.toString());
		for (String text : messagesList) {
			sms.sendTextMessage(phoneNumber, null, text, sentPI, null);
		}
	}
}
