/*
 * Redraws the home list, adds the number of add-me messages to the count shown on the unread
 * badge, reloads the friend list without forcing, and shows a fixed toast.
 */
package me.alvovia.activity;

import android.view.View;

import java.util.List;

final class UpdateCountRunnable implements Runnable {
	final MainActivity activity;
	
	UpdateCountRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.homeFragment != null)
			activity.homeFragment.refreshList();
		List addMes = activity.dataModel.getAddMeMsgs();
        if (addMes != null && addMes.size() > 0) {
        	// Badge text is parsed as the current count and falls back to 0 if it is not a number:
        	// text "3" with 2 add-me messages shows "5", non-numeric text with 2 shows "2", and
        	// null text leaves the badge untouched.
        	CharSequence text = activity.unreadBadge.getText();
            if (text != null) {
	            int unreadCount = 0;
	            try {
	                unreadCount = Integer.parseInt(text.toString());
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	            activity.unreadBadge.setVisibility(View.VISIBLE);
	            activity.unreadBadge.setText(String.valueOf(unreadCount + addMes.size()));
            }
        }
        if (activity.friendFragment != null) {
            activity.friendFragment.loadData(false);
        }
        activity.showToast(2131296329);
	}
}
