/*
 * On click, removes the activity's managed dialog 10008, which dismisses it and discards it.
 */
package me.alvovia.view;

import android.view.View;

final class DismissDialogListener
	implements android.view.View.OnClickListener
{
	final EditPhotoAcitivity activity;

	public void onClick(View view)
	{
		activity.removeDialog(10008);
	}

	DismissDialogListener(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
