/*
 * Hosts a camera fragment, sends photos to an editor, and returns the edited result to whoever
 * started this activity. A request 201 result that carries a Uri opens the editor with request
 * 202. A successful 202 result is copied into this activity's own result before it finishes, so
 * the caller receives the editor's Intent unchanged.
 */
package me.alvovia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;

public class ReplayCameraActivity extends KakaFragmentActivity {
	private FragmentManager fragmentManager;
	private CameraFragment cameraFragment;

	public final void openEditPhoto(Uri uri) {
		Intent intent = new Intent(this, EditPhotoAcitivity.class);
		if (uri != null)
			intent.setData(uri);
		// Request code 202 is matched in onActivityResult to forward the editor's result.
		startActivityForResult(intent, 202);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (requestCode == 201) {
			if (resultCode == RESULT_OK && data != null)
				openEditPhoto(data.getData());
		}
	}

	public void onClickBackListener(View view) {
		finish();
	}

	public void onClickCameraListener(View view) {
		if (cameraFragment != null)
			cameraFragment.takePhoto();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_camera_layout);

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// After recreation the fragment manager restores the fragment under the tag "camera", so
		// it is looked up first and only created when absent, which avoids adding a second copy.
		cameraFragment = (CameraFragment) fragmentManager.findFragmentByTag("camera");
		if (cameraFragment == null) {
			cameraFragment = (CameraFragment) Fragment.instantiate(this, CameraFragment.class.getName(), null);
			fragmentTransaction.add(R.id.camera_layout, cameraFragment,
					"camera");
		} else {
			fragmentTransaction.show(cameraFragment);
		}
		fragmentTransaction.commit();
	}
}
