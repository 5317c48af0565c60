/*
 * Shows a live android.hardware.Camera preview on a SurfaceView and turns taps into focus and
 * metering areas. The surface callbacks drive the camera's life: surfaceCreated opens camera
 * cameraId and applies parameters, surfaceChanged starts the preview, and surfaceDestroyed
 * releases it. applyCameraParameters picks the flash, picture size, preview size and display
 * rotation, and decides whether frames go to PreviewFrameCallback. FlashToggleListener,
 * PreviewFrameCallback and SizeComparator work through this view's shared fields (camera,
 * flashMode, cameraState, capturePending, previewCallback). The flash views and focus indicator
 * must be set before the surface is created, because parameter setup and touches use them.
 */
package me.alvovia.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.MainActivity;
import me.alvovia.util.Logger;

/**
 * A camera preview layout that shows real-time camera data and implements the
 * touch to focus and capture picture functions.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final String tag = "CameraPreview";
	public Camera camera;
	public String flashMode;
	public int cameraId;
	private List supportedFlashModes;
	private Camera.AutoFocusCallback autoFocusCallback;
	/**
	 * Used for the open-failure toast and for centering the focus image, and read by
	 * PreviewFrameCallback and setMainBottomInvisable to pick the activity that receives the
	 * capture.
	 */
	Activity activity;
	TextView flashLampTv;
	private View flashLampView;
	private SurfaceHolder holder;
	private ImageView autoFocusImageView;

	/**
	 * Taps start a focus only while this is not FOCUING; this class only ever sets FOCUING, so
	 * later taps do not focus until the state is changed elsewhere.
	 */
	public FocusState focusState = FocusState.FOCUINTI;

	/**
	 * Touch focus runs only when this is 0; PreviewFrameCallback sets it back to 0 after a
	 * capture.
	 */
	public int cameraState = 0;

	public boolean frameReceived = false;
	/**
	 * When true, the next preview frame becomes the captured photo and PreviewFrameCallback clears
	 * the flag; frames arrive only while previewCallback is attached, which happens only with the
	 * flash off.
	 */
	public boolean capturePending = false;

	private Comparator sizeComparator = new SizeComparator(this);

	/**
	 * Package-visible so FlashToggleListener can attach it again when the flash is turned off.
	 */
	Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

	public CameraPreview(Context ctx) {
		super(ctx);
		init();
	}

	public CameraPreview(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init();
	}

	public CameraPreview(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init();
	}

	private void init() {
		Logger.info(tag, "init()");
		holder = getHolder();
		holder.addCallback(this);
		// Camera preview surfaces need push buffers on Android before 3.0; later versions ignore
		// this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The flash starts off; applyCameraParameters and FlashToggleListener keep the camera's
		// flash in step with this field.
		flashMode = Camera.Parameters.FLASH_MODE_OFF;
	}

	private void applyCameraParameters() {
		if (camera == null) return;
		Camera.Parameters parameters = camera.getParameters();
		supportedFlashModes = parameters.getSupportedFlashModes();
		// The flash button is shown and wired to a new FlashToggleListener only when the camera
		// reports flash modes; otherwise it is hidden and the flash mode is left unset.
		if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
			if (flashMode == Camera.Parameters.FLASH_MODE_ON) {
				flashLampTv.setBackgroundResource(R.drawable.camera_btn_flash_on_selector);
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			} else {
				flashLampTv.setBackgroundResource(R.drawable.camera_btn_flash_off_selector);
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			flashLampView.setVisibility(VISIBLE);
			flashLampView.setOnClickListener(new FlashToggleListener(this));
		} else {
			flashLampView.setVisibility(GONE);
		}
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		if (sizes != null) {
			Collections.sort(sizes, sizeComparator);

			// A size whose ratio differs from the screen's by 1.0 or more is never picked; if
			// every size does, s ends null and the camera keeps its current picture size.
			double minRatioDiff = 1.0D;
			Camera.Size optimalSize = null;
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Screen height over width, e.g. 1920/1080 ≈ 1.778 on a portrait 1080x1920 screen,
			// compared with each size's width/height because the preview is shown turned 90
			// degrees.
			double wantedRatio = (double) (metrics.heightPixels) / (double) (metrics.widthPixels);
			Iterator iterator = sizes.iterator();

			// Sizes are sorted by width; the first close-enough size that is at
			// least as wide as the screen height is taken at once.
			while (true) {
				Camera.Size s;
				if (!iterator.hasNext()) {
					// When the list runs out without an early hit, the closest ratio seen is used.
					s = optimalSize;
				} else {
					s = (Camera.Size) iterator.next();
					double diff = Math.abs(wantedRatio - (double) s.width / (double) s.height);
					// A size no closer than the best so far is skipped, so on equal differences
					// the narrower, earlier size is kept.
					if (!(minRatioDiff > diff)) {
						continue;
					}
					// Example on a 1080x1920 screen: 640x480 differs by about 0.444 and is only
					// remembered; 2048x1152 differs by 0 and is at least 1920 wide, so the loop
					// falls through and uses it at once.
					if (!(diff <= 0.01D) || s.width < metrics.heightPixels) {
						optimalSize = s;
						minRatioDiff = diff;
						continue;
					}
				}
				if (s != null) {
					parameters.setPictureSize(s.width, s.height);
				}
				break;
			}
		}
		Camera.Size pictureSize = parameters.getPictureSize();
		List previewSizes = parameters.getSupportedPreviewSizes();
		double pictureRatio = (double) pictureSize.width / (double) pictureSize.height;

		// Among preview sizes within 0.03 of the picture ratio, this takes the one whose height is
		// nearest this view's height; when none is within tolerance, it takes the nearest height
		// of any ratio.
		Camera.Size optimalPreviewSize = CameraUtil.getOptimalPreviewSize(previewSizes, pictureRatio, this.getHeight());

		if (!parameters.getPreviewSize().equals(optimalPreviewSize)) {
			parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
		}

		// Set preview callback to capture the converted Bitmap object on each
		// onPreviewFrame
		if (flashMode == Camera.Parameters.FLASH_MODE_ON) {
			// With the flash on, no frames are delivered, so a pending capture is not acted on in
			// that mode.
			camera.setPreviewCallback(null);
		} else camera.setPreviewCallback(previewCallback);

		// onTouchEvent repeats this 90/180 choice so that tap mapping matches the displayed
		// rotation.
		int degrees = 90;
		if ("M9".equalsIgnoreCase(Build.MODEL)) {
			degrees = 180;
		}
		camera.setDisplayOrientation(degrees);

		// If the camera rejects the set, the exception is printed and none of the parameter
		// changes above take effect.
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放摄像头
	 */
	public final void release() {
		if (camera != null) {
			Logger.info(tag, "onPause() release");
			try {
				// The frame callback is detached first so no frame reaches PreviewFrameCallback
				// while the camera is released.
				this.camera.setPreviewCallback(null);
				this.camera.stopPreview();
				this.camera.release();
				// Null is what the guards in applyCameraParameters, onTouchEvent and
				// surfaceChanged check; if a call above throws, the field keeps the old camera.
				this.camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void startPreview() {
		try {
			// Needs an open camera; parameters are applied again so the current flash and sizes
			// are in force before the surface is bound and the preview starts.
			applyCameraParameters();
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			Log.e(tag, "IOException caused by setPreviewDisplay()", e);
		}
		camera.startPreview();
	}

	/**
	 * autofocus的View居中
	 */
	public final void centerAutoImage(Activity activity) {
		if (null == activity) return;
		// Half of the screen size minus padding centers a view padding pixels across, e.g. width
		// 1080 with padding 120 gives leftMargin 480.
		int padding = activity.getResources().getDimensionPixelOffset(R.dimen.main_auto_imageview_padding);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) autoFocusImageView.getLayoutParams();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		param.leftMargin = (metrics.widthPixels - padding) / 2;
		param.topMargin = (metrics.heightPixels - padding) / 2;
		autoFocusImageView.setLayoutParams(param);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.info(tag, "onTouchEvent()" + "cameraState: " + cameraState + "focuState: " + focusState);
		// Only a press with the camera open, in state 0, outside a running focus, starts focusing.
		// Returning true keeps the rest of the gesture coming here.
		if (camera != null && cameraState == 0 && event.getAction() == MotionEvent.ACTION_DOWN && focusState != FocusState.FOCUING) {
			focusState = FocusState.FOCUING;
			float x = event.getX();
			float y = event.getY();
			// Focus and metering areas need API 14; older devices get only a centered indicator
			// and a plain autofocus.
			if (Build.VERSION.SDK_INT >= 14) {
				int imageVWidth = autoFocusImageView.getWidth();
				int imageVHeight = autoFocusImageView.getHeight();

				Camera.Parameters parameters = camera.getParameters();
				// Focus areas are set under the same check as metering areas, so a camera without
				// metering areas gets neither.
				if (parameters.getMaxNumMeteringAreas() > 0) {
					// The tap is mapped from view pixels to the sensor's -1000..1000 area coordinates,
					// undoing the display rotation (and the mirror of a front camera). The area is
					// 200 units square, cut to the sensor's bounds; the weight is on a 1..1000 scale.
					Matrix matrix = new Matrix();
					matrix.setScale(cameraId != 0 ? -1 : 1, 1);
					matrix.postRotate("M9".equalsIgnoreCase(Build.MODEL) ? 180 : 90);
					matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
					matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
					// Example: a tap at the view's center maps back to (0, 0), giving the area
					// (-100, -100, 100, 100).
					matrix.invert(matrix);
					float[] point = { x, y };
					matrix.mapPoints(point);
					Rect rect = new Rect((int) point[0] - 100, (int) point[1] - 100, (int) point[0] + 100, (int) point[1] + 100);
					// Near an edge the square is cut, e.g. a center of (-1000, -1000) leaves
					// (-1000, -1000, -900, -900).
					rect.intersect(-1000, -1000, 1000, 1000);
					Camera.Area area = new Camera.Area(rect, 200);
					List<Camera.Area> list = new ArrayList<Camera.Area>();
					list.add(area);

					parameters.setFocusAreas(list);
					parameters.setMeteringAreas(list);
					try {
						camera.setParameters(parameters);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) autoFocusImageView.getLayoutParams();
				// Centers the indicator on the tap, e.g. x 300 with an 80-pixel-wide image gives
				// leftMargin 260.
				param.leftMargin = (int) x - imageVWidth / 2;
				param.topMargin = (int) y - imageVHeight / 2;
				autoFocusImageView.setLayoutParams(param);
			} else {
				centerAutoImage(activity);
			}
			// The outcome goes to the callback given to setAutoFocusCallback.
			camera.autoFocus(autoFocusCallback);
		}
		// Every touch is consumed, including those that start no focus.
		return true;
	}

	public void setAutoImageView(ImageView v) {
		autoFocusImageView = v;
	}

	public void setFlashLampTv(TextView tv) {
		flashLampTv = tv;
	}

	public void setFlashLampView(View v) {
		flashLampView = v;
	}

	/**
	 * 设置底部消失
	 */
	public void setMainBottomInvisable() {
		// Only a MainActivity host reacts, by hiding its loading view; PreviewFrameCallback calls
		// this at capture time.
		if (null != activity) {
			if (activity instanceof MainActivity) {
				MainActivity activitymain = (MainActivity) activity;
				activitymain.hideLoadingView();
			}
		}
	}

	public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
		this.autoFocusCallback = callback;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.info(tag, "surfaceChanged()");
		// Without a surface or an open camera there is nothing to start.
		if (this.holder.getSurface() == null || camera == null) return;
		try {
			Logger.info(tag, "~~~~~~~~~ start startPreview ~~~~~~~~~~~ ()");
			camera.startPreview();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Before API 9 only the default camera can be opened, so cameraId is ignored there.
			if( Build.VERSION.SDK_INT < 9 ) {
				camera = Camera.open();
			} else {
				camera = Camera.open(cameraId);
			}
			applyCameraParameters();
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(tag, "IOException caused by setPreviewDisplay()", e);
		} catch (RuntimeException e) {
			// Camera.open throws a RuntimeException when the camera cannot be opened; the user is
			// told and the camera field is left as it was.
			Toast.makeText(activity, R.string.error_open_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info(tag, "surfaceDestroyed()");
		// The camera is freed whenever the surface goes away, so the next surfaceCreated opens it
		// afresh.
		release();
	}
}
