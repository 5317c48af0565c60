package me.alvovia.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import me.alvovia.R;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageUtil;

/**
 * Crops the image given as the intent data to the largest centred square and scales it to the
 * extras outputX by outputY. The result intent carries the Uri of the saved JPEG.
 */
public class CropImageActivity extends MonitoredActivity {
	Bitmap bitmap;
	int outputX;
	int outputY;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop);
		Intent intent = getIntent();
		outputX = intent.getIntExtra("outputX", 200);
		outputY = intent.getIntExtra("outputY", 200);
		bitmap = ImageUtil.getBitmapFromUri(this, intent.getData());
		if (bitmap == null) {
			// Nothing readable was given: the caller gets RESULT_CANCELED.
			finish();
			return;
		}
		((ImageView) findViewById(R.id.cropview)).setImageBitmap(bitmap);
	}

	public void onClickSaveListener(View view) {
		view.setEnabled(false);
		CommonUtil.runWithProgress(this, getResources().getString(R.string.TKN_text_progress_waitting_string),
				new CropSaveTask(this), handler);
	}

	public void onClickCancelListener(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	final Bitmap cropBitmap() {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, outputX, outputY, true);
	}

	final void postResult(Uri uri) {
		handler.post(new CropResultRunnable(this, uri));
	}
}
