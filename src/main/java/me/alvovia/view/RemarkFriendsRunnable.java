/*
 * After a remark is saved, closes MainActivity's edit dialog, confirms with a toast, and reloads
 * the friend list so the new remark shows.
 */
package me.alvovia.view;

import me.alvovia.R;
import me.alvovia.activity.MainActivity;

final class RemarkFriendsRunnable implements Runnable {
	final FriendsFragment fragment;

	RemarkFriendsRunnable(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		((MainActivity) this.fragment.getActivity()).editTextDialog.dismiss();
		this.fragment.showToast(R.string.remark_friend_toast);
		this.fragment.loadData(false);
	}
}
