/*
 * Confirms the friend selection. When the check box is ticked, it first calls setRemindSendMsg in
 * AppPreferences with the logged-in user's uid. It then finishes the activity through
 * finishWithResult, whether the box is ticked or not.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.CheckBox;

import me.alvovia.config.AppPreferences;
import me.alvovia.modle.LoginModel;

final class SelectFriendsConfirmListener implements View.OnClickListener {
    private final CheckBox checkBox;
    final SelecteFriendsTabActivity activity;
    
    SelectFriendsConfirmListener(SelecteFriendsTabActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        if (checkBox.isChecked())
        {
            String uid = LoginModel.getInstance().getUid();
            AppPreferences.getInstance().setRemindSendMsg(uid);
        }
        activity.finishWithResult();
    }
}
