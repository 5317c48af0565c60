/*
 * Empties the fragment's search box on click; that text change makes SearchTextWatcher restore the
 * full friend list.
 */
package me.alvovia.view;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final FriendsFragment fragment;

	ClearSearchClickListener(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.searchEdit.setText(null);
	}
}
