/*
 * Loads images from file or content URIs and writes bitmaps back out. decodeScaledBitmap reads the
 * bounds first, subsamples so the longer side lands near a pixel cap, and applies the EXIF
 * orientation. getBitmapFromUri resolves a URI to a path through getRealPathFromUri before
 * decoding. The save methods take a timestamp-named file from createImageFile and write a plain
 * JPEG or a JPEG encrypted by CipherUtil, while saveImageToGallery inserts into MediaStore
 * instead.
 */
package me.alvovia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageUtil {

	// 获取图片旋转信息
	private static int getExifOrientation(String filename) {
		// Returns the EXIF orientation tag, or -1 when it is absent or the file cannot be read; -1
		// matches no case in decodeScaledBitmap, so the image is left unrotated.
		ExifInterface exif = null;
		int degree = -1;

		try {
			exif = new ExifInterface(filename);
			degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	public static Bitmap rotateBitmapToScreen(int ori, Bitmap bitmap) {
		Logger.info("FileUtil", "~~~~~~~~ rotateBitmapToScreen ~~~~~~~~~~"
				+ ori);

		Matrix matrix = new Matrix();
		// Only values 1 and 3 rotate, by 270 and 90 degrees; any other value returns the bitmap
		// unchanged.
		if (ori == 1) {
			matrix.postRotate(270);
			bitmap = createBitmapWithMatrix(bitmap, matrix);
		} else if (ori == 3) {
			matrix.postRotate(90);
			bitmap = createBitmapWithMatrix(bitmap, matrix);
		}

		return bitmap;
	}

	public static Bitmap getBitmapFromUri(Context context, Uri fileUri) {
		Bitmap bitmap = null;

		if (fileUri != null) {
			String fileName = getRealPathFromUri(context, fileUri);
			// 616 caps the longer side of the decoded result.
			bitmap = decodeScaledBitmap(fileName, 616);
		}

		return bitmap;
	}

	private static Bitmap createBitmapWithMatrix(Bitmap bitmap, Matrix matrix) {
		Bitmap newBitmap = null;

		try {
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After an OutOfMemoryError it collects garbage and retries until a bitmap is made; an
			// error thrown by a retry is not caught here.
			while (newBitmap == null) {
				System.gc();
				System.runFinalization();
				newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}

		return newBitmap;
	}

	public static Bitmap decodeScaledBitmap(String fileName, int pw) {
		Bitmap bitmap = null;

		if (fileName != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so outWidth and outHeight are set without
			// allocating pixels.
			options.inJustDecodeBounds = true;

			try {
				BitmapFactory.decodeFile(fileName, options);
			} catch (Exception e) {
				Logger.info("FileUtil", e.toString());
				return bitmap;
			}

			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 1;

			// The subsample factor is the longer side divided by pw with integer division, e.g.
			// 3000x2000 with pw 616 gives 4, about 750x500 pixels; a longer side below pw gives 0,
			// raised to 1 below.
			if (width >= height) {
				scale = width / pw;
			} else {
				scale = height / pw;
			}

			// 计算缩放比例
			if (scale <= 0) {
				scale = 1;
			}

			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inDither = false;
			options.inScaled = false;

			try {
				bitmap = BitmapFactory.decodeFile(fileName, options);
			} catch (Exception e) {
				Logger.info("FileUtil", e.toString());
				return bitmap;
			} catch (OutOfMemoryError e) {
				// One step coarser sampling is tried once; if that also runs out of memory, bitmap
				// stays null and null is returned.
				options.inSampleSize += 1;
				try {
					bitmap = BitmapFactory.decodeFile(fileName, options);
				} catch (OutOfMemoryError e2) {

				}
			}

			if (bitmap != null) {
				width = bitmap.getWidth();
				height = bitmap.getHeight();

				float s = 1.0f;
				// s would shrink the long side to pw, e.g. 616/750 ≈ 0.82 for the 750-pixel decode
				// above, but only the two flip cases put it into the matrix; rotations and the
				// normal case keep the sampled size.
				if (width > pw || height > pw) {
					if (width >= height) {
						s = (float) pw / (float) width;
					} else {
						s = (float) pw / (float) height;
					}
				}

				Matrix matrix = new Matrix();
				int orientation = getExifOrientation(fileName);
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					break;

				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.setRotate(90);
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.setRotate(180);
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.setRotate(270);
					break;

				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					matrix.setScale(-s, s);
					break;

				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					matrix.setScale(s, -s);
					break;

				default:
					break;
				}

				// createBitmap can hand back this same object when the matrix is the identity,
				// which is why the recycle below compares identities.
				Bitmap decoded = bitmap;
				try {
					try {
						bitmap = Bitmap.createBitmap(decoded, 0, 0,
								decoded.getWidth(), decoded.getHeight(), matrix, true);
					} catch (OutOfMemoryError e) {
						Logger.info("FileUtil",
								"error: " + e.getLocalizedMessage());
						try {
							// On memory failure the transform is retried at half size, and a
							// second failure gives null.
							matrix.postScale(0.5f, 0.5f);
							bitmap = Bitmap.createBitmap(decoded, 0, 0,
									decoded.getWidth(), decoded.getHeight(), matrix,
									true);
						} catch (OutOfMemoryError e2) {
							e2.printStackTrace();
							bitmap = null;
						}
					}
				} catch (Throwable e) {
					decoded.recycle();
					throw e;
				}

				// 解码出的原图不是结果时释放它
				if (!decoded.equals(bitmap)) {
					decoded.recycle();
				}
			}
		} else {
			Logger.info("FileUtil",
					"getBitmapFromUri fileName is null...");
		}

		return bitmap;
	}

	public static Uri saveBitmapToFile(Bitmap bitmap) {
		FileOutputStream fos = null;
		File file = createImageFile();

		try {
			fos = new FileOutputStream(file);
			// Quality 60 JPEG; a failed open or write is only logged, and the file URI is still
			// returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return Uri.fromFile(file);
	}

	/**
	 * Uses a Renverix folder on external storage when it is mounted, otherwise the app cache
	 * directory. Names have one-second resolution, so two calls in the same second get the same
	 * file.
	 */
	public static File createImageFile() {
		String fileName = createTimeFileName();
		String fullFileName;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			fullFileName = Environment.getExternalStorageDirectory().toString()
					+ "/Renverix/" + fileName;
			// Creates the Renverix folder so callers can open the file directly.
			new File(fullFileName).getParentFile().mkdirs();
		} else {
			// The fallback is the cache directory of the Program singleton.
			File dir = Program.getInstance().getCacheDir();

			if (!dir.exists()) {
				dir.mkdir();
			}

			fullFileName = dir.toString() + "/" + fileName;
		}
		
		return new File(fullFileName);
	}
	
	public static String saveImageToGallery(Context context, Bitmap bitmap) {
		String fileName = createTimeFileName();
		ContentResolver resolver = context.getContentResolver();
		String imgPath = null;

		try {
			// Returns the inserted image's content URI as a string, or null when the insert fails
			// or throws.
			imgPath = MediaStore.Images.Media.insertImage(resolver, bitmap, fileName, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgPath;
	}
	
	// 对图片加密
	public static Uri saveEncryptedBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		File file = createImageFile();
		ByteArrayOutputStream baos = null;

		try {
			fos = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();

			// The JPEG at quality 25 is built in memory, so CipherUtil.encrypt gets the whole byte
			// array and only its output reaches the file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
			fos.write(CipherUtil.encrypt(baos.toByteArray()));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		return Uri.fromFile(file);
	}


	private static String createTimeFileName() {
		// Fourteen digits from year down to second, followed by .jpg.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		Date now = new Date();
		String filename = String.format("%s.jpg", sdf.format(now));
		return filename;
	}

	// 根据图片的Uri弄出图片本地的的路径
	public static final String getRealPathFromUri(Context context, Uri contentUri) {
		String path = null;
		Cursor cursor = null;

		if (contentUri != null) {
			// file URIs already carry the path; other URIs are looked up in MediaStore's DATA
			// column, and a failed query or read leaves null.
			if ("file".equals(contentUri.getScheme())) {
				path = contentUri.getPath();
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query(contentUri, proj,
						null, null, null);
				if (cursor != null) {
					try {
						cursor.moveToFirst();
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (column_index < cursor.getCount()) {
							path = cursor.getString(column_index);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return path;
	}
}
