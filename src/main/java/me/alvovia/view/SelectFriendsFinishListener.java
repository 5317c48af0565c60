/*
 * Closes the select-friends activity on click by calling finish directly rather than
 * finishWithResult.
 */
package me.alvovia.view;

import android.view.View;

final class SelectFriendsFinishListener implements View.OnClickListener {
    final SelecteFriendsTabActivity activity;
    
    SelectFriendsFinishListener(SelecteFriendsTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
