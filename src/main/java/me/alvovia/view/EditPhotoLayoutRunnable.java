/*
 * When run, moves the activity's input field to savedTop by updating its top margin; does nothing
 * while inputEdit is null.
 */
package me.alvovia.view;

final class EditPhotoLayoutRunnable
	implements Runnable
{
	final EditPhotoAcitivity activity;

	public void run()
	{
		if (activity.inputEdit != null)
		{
			activity.inputLayoutParams.topMargin = activity.savedTop;
			activity.inputEdit.requestLayout();
		}
	}

	EditPhotoLayoutRunnable(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
