/*
 * Removes the activity's dialog with id 10008, so it is built again from scratch if it is shown
 * later.
 */
package me.alvovia.view;

import android.view.View;

final class SelectFriendsCancelListener implements View.OnClickListener {
    final SelecteFriendsTabActivity activity;
    
    SelectFriendsCancelListener(SelecteFriendsTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.removeDialog(10008);
    }
}
