/*
 * Fragment that shows a camera preview, picks which camera to open, and drives focus and capture.
 * onCreate counts the cameras and chooses an id, either from preferences or from the back-facing
 * camera. onCreateView gives the shared CameraPreview that id, the focus callback and the focus
 * icon. Helper runnables and callbacks in this package hold the fragment and read or write its
 * package-private fields and the preview's state, so the focus state, camera state and icon are
 * shared among them. switchCamera cycles to the next id and saves it, and onDestroy releases the
 * preview.
 */
package me.alvovia.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.alvovia.R;
import me.alvovia.activity.BaseFragment;
import me.alvovia.activity.MainActivity;
import me.alvovia.camera.CameraPreview;
import me.alvovia.camera.FocusState;
import me.alvovia.config.AppPreferences;
import me.alvovia.util.Logger;

/**
 * 自定义相机
 */
public class CameraFragment extends BaseFragment {
	private final String tag = "CameraFragment";
	/**
	 * Null until onCreateView runs; the helper runnables and callbacks reach the camera through
	 * it.
	 */
	public CameraPreview preview;

	ImageView focusImage;
	private RelativeLayout flashLayout;
	/**
	 * Number of cameras the platform reports. It stays 0 below Gingerbread, because the count is
	 * only read from that level up.
	 */
	int cameraCount;
	/**
	 * Id of the camera in use. It is chosen in onCreate and copied into the preview in
	 * onCreateView, and switchCamera keeps both in step.
	 */
	int cameraId;

	/**
	 * A single instance, so removeCallback can cancel an earlier posting before it is posted again
	 * after each focus result.
	 */
	Runnable hideFocusTask = new HideFocusIconTask(this);

	/**
	 * Starts autofocus; takePhoto removes it from the queue before it captures.
	 */
	private Runnable focusTask = new StartAutoFocusTask(this);

	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	private Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(
			this);

	/**
	 * Schedules the runnable 1000 ms later through the fragment's postDelayed.
	 */
	static void postAfterOneSecond(final CameraFragment fragment,
			final Runnable runnable) {
		fragment.postDelayed(runnable, 1000L);
	}

	// 切换到下一个摄像头
	static void switchCamera(final CameraFragment fragment) {
		// Releases the current camera before opening the next one. Ids wrap around: with
		// cameraCount 2 and cameraId 1, the next id is (1 + 1) % 2 = 0. The new id is saved to
		// preferences, so onCreate picks it up next time.
		fragment.preview.release();
		fragment.preview.cameraId = (fragment.cameraId + 1)
				% fragment.cameraCount;
		fragment.preview.camera = Camera.open(fragment.preview.cameraId);
		fragment.cameraId = fragment.preview.cameraId;
		fragment.preview.startPreview();
		AppPreferences.getInstance().setCurrentCamera(fragment.cameraId);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		Logger.info(this.tag, "~~~~~ onCreateView() ~~~~~~ ");

		View view = inflater.inflate(R.layout.camera_gallery_layout, container,
				false);
		this.preview = (CameraPreview) view
				.findViewById(R.id.camera_main_preview);

		this.preview.setFlashLampTv((TextView) view
				.findViewById(R.id.fragment_camera_gallery_flash_text));
		this.preview.setFlashLampView(view
				.findViewById(R.id.fragment_flash_lamp));
		this.focusImage = (ImageView) view
				.findViewById(R.id.fragment_camera_auto_focus);
		this.flashLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_camera_gallery_flash);
		// The tappable layout is shown only when more than one camera exists; with 0 or 1 cameras
		// it is hidden.
		if (this.cameraCount > 1) {
			this.flashLayout.setVisibility(View.VISIBLE);
			this.flashLayout
					.setOnClickListener(new FragmentClickListener(this));
		} else {
			this.flashLayout.setVisibility(View.GONE);
		}

		// Passes the id chosen in onCreate to the preview, which runs after onCreate.
		this.preview.cameraId = this.cameraId;
		this.preview.setAutoFocusCallback(this.autoFocusCallback);
		this.preview.setAutoImageView(this.focusImage);
		this.preview.setActivity(this.getActivity());
		return view;
	}

	public final void takePhoto() {
		Logger.info(this.tag, "#### takePhotoOnclick() ###");
		// The first branch defers the shot: it sets capturePending and clears frameReceived
		// instead of calling takePicture. Either way, unless takePicture throws, the focus icon
		// hides and the focus and camera states reset.
		if (this.preview.frameReceived && this.preview.flashMode == "off") {
			this.preview.capturePending = true;
			this.preview.frameReceived = false;
		} else {
			try {
				Logger.info(this.tag, "#### tabke photo ###");
				// Cancels a queued autofocus run before capture. A capture error is printed and
				// leaves the camera's state as it was, so the user can take the picture again.
				this.removeCallback(this.focusTask);
				this.preview.camera.takePicture(null, null, this.pictureCallback);

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		this.focusImage.setVisibility(View.GONE);
		this.preview.focusState = FocusState.FOCUINTI;
		this.preview.cameraState = 1;
	}

	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 201 with a successful result and non-null data is handled. The picked
		// image's Uri goes to the host activity for editing, so the host must be a MainActivity
		// for this cast.
		if (requestCode == 201
				&& resultCode == Activity.RESULT_OK && data != null) {
			Uri chosenImageUri = data.getData();
			MainActivity activity = (MainActivity) this.getActivity();
			activity.startPhotoEdit(chosenImageUri);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(this.tag, "~~~~~ onCreate() ~~~~~~ ");
		// 硬件检查
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			this.cameraCount = Camera.getNumberOfCameras();
		}
		int prefCameraId = AppPreferences.getInstance().getCurrentCamera();
		// A stored id of -1 means no camera has been saved yet. The loop then keeps the last
		// back-facing camera it finds: with camera 0 facing back and camera 1 facing front, the id
		// becomes 0. If no camera faces back, cameraId stays at its default of 0.
		if (prefCameraId == -1) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < this.cameraCount; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					this.cameraId = i;
				}
			}
		} else {
			this.cameraId = prefCameraId;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		Logger.info(this.tag, "~~~~~ onResume() ~~~~~~ ");
		// The preview and its camera may not exist on the first resume, so the preview restarts
		// only when both are set.
		if (this.preview != null && this.preview.camera != null) {
			this.preview.camera.startPreview();
		}
		Logger.info(this.tag, "~~~~~ onResume() end ~~~~~~ ");

	}

	@Override
	public final void onDestroy() {
		Logger.info(this.tag, "~~~ onDestroy() ~~~~");
		super.onDestroy();
		// Frees the camera held by the preview when the fragment is destroyed.
		this.preview.release();
	}
}
