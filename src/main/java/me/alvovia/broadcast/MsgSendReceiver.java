/*
 * Records the outcome of an outgoing SMS in the system message store. The sender's result intent
 * carries the number and text as the PHONENUM and CONTENT extras. The broadcast result code
 * decides whether a sent row or a failed row is inserted through the content resolver, stamped
 * with the current time in milliseconds. Insert failures are printed and otherwise ignored.
 */
package me.alvovia.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import java.util.Date;

/**
 * 监听短信发送结果
 * 
 * 
 */
public class MsgSendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNum = intent.getStringExtra("PHONENUM");
        String content = intent.getStringExtra("CONTENT");
        // Only RESULT_OK counts as sent; every other code, such as a radio or generic failure, is
        // stored as failed.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                try {
                    ContentValues values = new ContentValues();
                    values.put("address", phoneNum);
                    values.put("body", content);
                    // type==2 发送消息。
                    values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
                    values.put("status", Telephony.Sms.STATUS_COMPLETE);
                    values.put("date", (new Date()).getTime());
                    context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    ContentValues values = new ContentValues();
                    values.put("address", phoneNum);
                    values.put("body", content);
                    // type==5 发送失败消息。
                    values.put("type", Telephony.Sms.MESSAGE_TYPE_FAILED);
                    values.put("status", Telephony.Sms.STATUS_FAILED);
                    values.put("date", (new Date()).getTime());
                    context.getContentResolver().insert(Uri.parse("content://sms/failed"), values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
