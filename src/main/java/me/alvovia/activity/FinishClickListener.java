/*
 * View click handler that finishes its activity, whichever view was clicked.
 */
package me.alvovia.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final KakaFragmentActivity activity;
	
	FinishClickListener(KakaFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
