package me.alvovia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import me.alvovia.util.ImageUtil;

final class SaveImageTask extends AsyncTask
{
	final EditPhotoAcitivity activity;
	private Bitmap bitmap;

	protected void onPreExecute()
	{
		// The view is rendered on the UI thread, which owns it. Turning the cache off and back on
		// throws away any stale cache, so getDrawingCache renders the current content.
		activity.paintContainer.setDrawingCacheEnabled(false);
		activity.paintContainer.setDrawingCacheEnabled(true);
		bitmap = activity.paintContainer.getDrawingCache();
	}

	protected Object doInBackground(Object params[])
	{
		String savedUri = ImageUtil.saveImageToGallery(activity, bitmap);
		String path;
		// A null or empty Uri from the gallery save gives a null path, which onPostExecute reports
		// as a failure.
		if (savedUri != null && savedUri.length() > 0)
			path = ImageUtil.getRealPathFromUri(activity, Uri.parse(savedUri));
		else
			path = null;
		return path;
	}

	protected void onPostExecute(Object result)
	{
		String path = (String)result;
		super.onPostExecute(path);
		if (path != null)
		{
			// After a successful save the shortcut can no longer be clicked.
			activity.shortcutText.setClickable(false);
			activity.shortcutText.setCompoundDrawablesWithIntrinsicBounds(0x7f020037, 0, 0, 0);
			Toast.makeText(activity, 0x7f0900d1, Toast.LENGTH_SHORT).show();
			// let the media scanner pick up the saved image
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri uri = Uri.fromFile(new File(path));
			intent.setData(uri);
			activity.sendBroadcast(intent);
		} else
		{
			Toast.makeText(activity, 0x7f0900d2, Toast.LENGTH_SHORT).show();
		}
	}

	SaveImageTask(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
