/*
 * On click, saves a send-message reminder preference for the logged-in user's uid when the check
 * box is ticked, then asks the activity to send the invite either way.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.CheckBox;

import me.alvovia.config.AppPreferences;
import me.alvovia.modle.LoginModel;

final class CheckBoxClickListener
	implements android.view.View.OnClickListener
{
	private final CheckBox checkBox;
	final EditPhotoAcitivity activity;

	CheckBoxClickListener(EditPhotoAcitivity editActivity, CheckBox checkbox)
	{
		activity = editActivity;
		checkBox = checkbox;
	}

	public void onClick(View view)
	{
		if(checkBox.isChecked()){
			String uid = LoginModel.getInstance().getUid();
			AppPreferences.getInstance().setRemindSendMsg(uid);
		}
		activity.sendInvite();
	}
}
