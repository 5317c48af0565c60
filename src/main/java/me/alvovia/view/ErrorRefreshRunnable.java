/*
 * Run via post when the model reports ERROR: redraws through refreshView, then shows the
 * server-exception toast.
 */
package me.alvovia.view;

import me.alvovia.R;

final class ErrorRefreshRunnable implements Runnable {
	final FriendsFragment fragment;

	ErrorRefreshRunnable(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.refreshView();
		this.fragment.showToast(R.string.server_exception);
	}
}
