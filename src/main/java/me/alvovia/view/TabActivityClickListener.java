/*
 * Click listener that makes the add-friend tab activity send an SMS invite, whichever view was
 * clicked.
 */
package me.alvovia.view;

import android.view.View;

final class TabActivityClickListener implements View.OnClickListener {
	final AddFriendTabActivity activity;

	TabActivityClickListener(final AddFriendTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.sendSmsInvite();
	}

}
