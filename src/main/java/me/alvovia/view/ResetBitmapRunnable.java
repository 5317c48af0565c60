/*
 * Runnable wrapper that calls the activity's resetBitmap when run.
 */
package me.alvovia.view;

final class ResetBitmapRunnable
	implements Runnable
{
	final EditPhotoAcitivity activity;

	public void run()
	{
		activity.resetBitmap();
	}

	ResetBitmapRunnable(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
