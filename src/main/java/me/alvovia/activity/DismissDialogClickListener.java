/*
 * Dialog button handler that removes the activity's managed dialog 10006, so the next showDialog
 * for that id builds it afresh.
 */
package me.alvovia.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final KakaActivity activity;
	
	DismissDialogClickListener(KakaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog(10006);
	}
}
