/*
 * Starts KakaService after the device boots when someone is logged in: only ACTION_BOOT_COMPLETED
 * is acted on, and the service starts only if LoginModel returns a non-empty uid.
 */
package me.alvovia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import me.alvovia.modle.LoginModel;
import me.alvovia.service.KakaService;

/**
 * 启动卡卡service
 *
 */
public class KakaAutoStartReceiver extends BroadcastReceiver {

	private final String tag = "KakaStartReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(tag, "receive KakaStartReceiver");
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Errors from the uid lookup or from startService are printed and dropped, leaving the
			// service unstarted.
			try {
				String uid = LoginModel.getInstance().getUid();
				Log.i(tag, "uid :  " + uid);
				if (uid != null && uid.length() > 0) {
					Log.i(tag, "start KakaService");
					Intent startIntent = new Intent(context, KakaService.class);
					context.startService(startIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
