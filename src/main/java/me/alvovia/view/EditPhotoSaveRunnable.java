package me.alvovia.view;

/**
 * Only calls resetBitmap on the activity it holds.
 */
final class EditPhotoSaveRunnable
	implements Runnable
{
	final EditPhotoAcitivity activity;

	public void run()
	{
		activity.resetBitmap();
	}

	EditPhotoSaveRunnable(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
