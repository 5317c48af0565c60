package me.alvovia.view;

import android.view.View;

/**
 * Clears the search text of the local contact picker; the watcher then restores the full list.
 */
final class ClearClickListener implements View.OnClickListener {
	final ContectListActivity activity;

	ClearClickListener(ContectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.searchEditText.setText(null);
	}
}
