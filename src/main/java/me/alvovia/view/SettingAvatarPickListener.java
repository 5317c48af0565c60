/*
 * Starts the avatar source chosen in a settings menu: item 0 opens an image picker and item 1 the
 * camera. Both report back to the settings activity, the picker with request code 201 and the
 * capture with 200.
 */
package me.alvovia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import me.alvovia.util.CaptureUriHolder;
import me.alvovia.util.ImageUtil;
import me.alvovia.view.util.ItemSelectCallback;

final class SettingAvatarPickListener implements ItemSelectCallback {
	final SettingActivity activity;

	SettingAvatarPickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(int which) {
		if (which == 0) {
			try {
				Intent intent;
				// Mounted external storage selects the external image collection, otherwise the
				// internal one.
				if (Environment.getExternalStorageState().equals("mounted")) {
					intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				} else {
					intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				}
				intent.setType("image/*");
				activity.startActivityForResult(intent, 201);
			} catch (Exception e) {
				e.printStackTrace();
				// Fall back to a content chooser when no picker handles the pick intent
				Uri uri;
				if (Environment.getExternalStorageState().equals("mounted")) {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else {
					uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
				}
				boolean showError;
				if (uri != null) {
					try {
						Intent intent = new Intent("android.intent.action.GET_CONTENT", uri);
						intent.addCategory("android.intent.category.OPENABLE");
						intent.setType("image/*");
						Intent chooser = Intent.createChooser(intent, activity.getResources().getString(0x7f090036));
						if (chooser != null) {
							activity.startActivityForResult(chooser, 201);
							return;
						}
						showError = true;
					} catch (RuntimeException e1) {
						showError = true;
					}
				} else {
					showError = false;
				}
				if (showError) {
					Toast.makeText(activity, 0x7f090035, Toast.LENGTH_LONG).show();
				}
			}
		} else if (which == 1) {
			if (Environment.getExternalStorageState().equals("mounted")) {
				// The capture file's URI is stored in the static CaptureUriHolder.imageUri, where
				// code outside this listener can read it, and the camera is told to write there
				// through the output extra.
				CaptureUriHolder.imageUri = Uri.fromFile(ImageUtil.createImageFile());
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", CaptureUriHolder.imageUri);
				activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(0x7f090036)), 200);
			} else {
				// Without mounted external storage no capture starts; only a short toast is shown.
				Toast.makeText(activity, 0x7f090031, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
