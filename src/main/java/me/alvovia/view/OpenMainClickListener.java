/*
 * Returns to MainActivity on click: CLEAR_TOP drops activities above an existing MainActivity in
 * the task, and this activity then finishes so back does not return to it.
 */
package me.alvovia.view;

import android.content.Intent;
import android.view.View;

import me.alvovia.activity.MainActivity;

final class OpenMainClickListener implements View.OnClickListener {
	final GuideAddFriendsActivity activity;

	OpenMainClickListener(GuideAddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
