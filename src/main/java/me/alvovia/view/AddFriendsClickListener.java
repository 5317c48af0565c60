/*
 * Bridges a view click to GuideAddFriendsActivity; the clicked view is ignored, so one instance
 * can serve any view.
 */
package me.alvovia.view;

import android.view.View;

final class AddFriendsClickListener implements View.OnClickListener {
	final GuideAddFriendsActivity activity;
	
	AddFriendsClickListener(GuideAddFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Hands the click to the activity's sendInviteSms.
		this.activity.sendInviteSms();
	}
}
