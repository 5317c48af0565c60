/*
 * Run via the fragment's post after a delete succeeds: redraws the friend adapter, then shows the
 * deletion toast.
 */
package me.alvovia.view;

import me.alvovia.R;

final class DeleteFriendsRunnable implements Runnable {

	final FriendsFragment fragment;

	DeleteFriendsRunnable(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.friendsAdapter.notifyDataSetChanged();
		this.fragment.showToast(R.string.delete_friend_toast);
	}

}
