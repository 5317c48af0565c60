/*
 * On any received broadcast, logs it and asks FindFriendModel to find friends again for the
 * current LoginModel uid, passing true; the intent itself is not read.
 */
package me.alvovia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.Logger;

public class ContectModifyBaseReceiver extends BroadcastReceiver {

	private final String tag = "ContectModifyBaseReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(tag, "onReceive()");
		FindFriendModel.getInstance().findFriends(LoginModel.getInstance().getUid(), true);
    }
}
