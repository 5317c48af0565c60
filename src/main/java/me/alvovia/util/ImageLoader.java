/*
 * Loads bitmaps by URL through three cache tiers: an access-ordered memory map, a soft-reference
 * map that receives its evictions, and files in cacheDir named by CommonUtil.md5 of the URL.
 * loadImage and loadImageWithoutProgress show a cached bitmap at once, or tie the ImageView to a
 * BitmapLoadTask through a drawable that carries the task, reusing a matching task when one
 * exists. requestBitmap starts tasks itself. Each view load pushes CacheTrimTask ten seconds
 * later, and an out-of-memory error posts it at once.
 */
package me.alvovia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import me.alvovia.R;

public final class ImageLoader {
	private static ImageLoader instance = null;
	private final String logTag = "ImageManger";
	private final int thumbWidth = 200;
	private final int thumbHeight = 100;
	/**
	 * CacheTrimTask sets this after calling startPreload, so later trims skip the preload.
	 */
	boolean prefetched = false;
	static boolean sdCardMounted = false;
	public final int loadedStatus = 100000;
	public final int failedStatus = 100000 + 1;
	public final int idThird = 100000 + 2;
	public final int idFourth = 100000 + 3;

	/**
	 * The external Pixelcase/cache directory when storage is mounted, otherwise the app's internal
	 * cache directory; disk access is skipped while this is null.
	 */
	File cacheDir;
	boolean paused = false;
	/**
	 * LruBitmapMap spills its eldest entry once its size exceeds this, so the memory map holds at
	 * most 10 bitmaps after each put.
	 */
	final int maxEntries = 10;
	private final int cleanupDelay = 10000;
	/**
	 * Iteration order follows access, so every read and write locks on the map itself; keys are
	 * URLs or decimal resource ids.
	 */
	private final HashMap memoryCache = new LruBitmapMap(this);
	/**
	 * Holds SoftReferences the collector may clear; getBitmap drops an entry whose bitmap is gone.
	 */
	final ConcurrentHashMap softCache = new ConcurrentHashMap(5);
	/**
	 * Maps a URL to a WeakReference of a task started by requestBitmap; once that task is
	 * collected, the URL reads as absent.
	 */
	final ConcurrentHashMap downloadTasks = new ConcurrentHashMap();
	final Vector pendingTasks = new Vector();

	/**
	 * Both handlers use the no-argument constructor, so the first getInstance call must run on a
	 * thread with a Looper, and posted work runs there.
	 */
	private final Handler cleanupHandler = new Handler();
	final Handler uiHandler = new Handler();
	/**
	 * A single shared instance, so that removeCallbacks can cancel an earlier posting.
	 */
	private final Runnable cleanupTask = new CacheTrimTask(this);
	ProgressListener listener = null;
	private final Object lock = new Object();
	Vector queue = new Vector();

	final DownloadQueueThread downloadTracker = new DownloadQueueThread(this);

	private ImageLoader() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "/Pixelcase/cache/");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} else {
			cacheDir = Program.getInstance().getBaseContext().getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		sdCardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Decodes a drawable resource once and caches it under the decimal string of its id, sharing
	 * memoryCache and the disk lookup with URLs; for example, resId 42 uses the key "42". An id of
	 * 0 or a failed decode gives null.
	 */
	private Bitmap loadResource(int resId) {
		Bitmap bitmap = null;
		if (resId != 0) {
			String id = String.valueOf(resId);
			if ((bitmap = getBitmap(id)) == null) {
				try {
					bitmap = BitmapFactory.decodeResource(Program.getInstance()
							.getResources(), resId);
					if (bitmap != null) {
						putBitmap(id, bitmap);
					}
				} catch (OutOfMemoryError e) {
					System.gc();
					System.runFinalization();
					cleanupNow();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		if (ImageLoader.instance == null) {
			ImageLoader.instance = new ImageLoader();
		}
		return ImageLoader.instance;
	}

	// Forwards download progress to the registered listener, if any.
	final void notifyProgress(String url, int progress) {
		if (listener != null) {
			listener.onProgress(url, progress);
		}
	}

	/**
	 * Null bitmaps are ignored; a put that pushes the map past maxEntries moves its eldest entry
	 * into softCache.
	 */
	void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
	}

	/**
	 * A task already started by requestBitmap for this URL is retargeted at the view. Otherwise a
	 * pending task may claim the view through findPendingTask. Only when none does is a new task
	 * created, held weakly in pendingTasks, and its URL handed to downloadTracker.
	 */
	private void loadInto(String url, ImageView imageView,
			int placeholderResId) {
		BitmapLoadTask bitmapLoadTask = getDownloadTask(url);
		if (bitmapLoadTask != null) {
			bitmapLoadTask.setImageView(imageView);
			setTaskDrawable(bitmapLoadTask, imageView, placeholderResId);
		} else {
			if (findPendingTask(url, imageView) == 0) {
				BitmapLoadTask newTask = new BitmapLoadTask(this, imageView);
				newTask.setUrl(url);
				setTaskDrawable(newTask, imageView, placeholderResId);
				pendingTasks.add(new WeakReference(newTask));
				downloadTracker.enqueue(url);
				downloadTracker.wakeQueue(url, false);
			}
		}
	}

	/**
	 * The drawable carries the task, which is how getTaskFromView finds it later; placeholder 0,
	 * or a resource that fails to decode, gives a TaskColorDrawable.
	 */
	private void setTaskDrawable(BitmapLoadTask bitmapLoadTask,
			ImageView view, int placeholderResId) {
		Bitmap bitmap = null;
		switch (placeholderResId) {
		case 0:
			break;
		default:
			bitmap = loadResource(placeholderResId);
			break;
		}
		if (bitmap != null) {
			TaskBitmapDrawable drawable = new TaskBitmapDrawable(bitmapLoadTask, bitmap);
			view.setImageDrawable(drawable);
		} else {
			TaskColorDrawable drawable = new TaskColorDrawable(bitmapLoadTask);
			view.setImageDrawable(drawable);
		}
	}

	/**
	 * Only the two task-carrying drawable types yield a task; any other drawable, or a null view,
	 * gives null.
	 */
	static BitmapLoadTask getTaskFromView(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if ((drawable instanceof TaskColorDrawable)) {
				return ((TaskColorDrawable) drawable).getTask();
			}
			if ((drawable instanceof TaskBitmapDrawable)) {
				return ((TaskBitmapDrawable) drawable).getTask();
			}
		}
		return null;
	}

	static void resetProgress(ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads unless the view's task is running for the same URL, compared ignoring case: a view
	 * running "A.jpg" that is asked for "a.jpg" is left alone, while a request for "b.jpg", or a
	 * view whose task is idle or absent, goes to loadInto.
	 */
	private void bindImage(String url, ImageView imageView,
			int placeholderResId) {
		BitmapLoadTask task = getTaskFromView(imageView);
		if (task != null) {
			String taskUrl = task.url;
			if (task.isRunning()) {
				if ((taskUrl == null) || (url == null)
						|| (taskUrl.compareToIgnoreCase(url) != 0)) {
					loadInto(url, imageView, placeholderResId);
				}
			} else {
				loadInto(url, imageView, placeholderResId);
			}
		} else {
			loadInto(url, imageView, placeholderResId);
		}
	}

	/**
	 * Returns the first nonzero bindUrl result among live pending tasks, or 0 when none takes the
	 * view; a result of 1 also re-enqueues that task's URL. An entry that throws is skipped.
	 */
	private int findPendingTask(String url, ImageView imageView) {
		int result = 0;
		for (int i = 0; i < pendingTasks.size(); i++) {
			try {
				WeakReference reference = (WeakReference) pendingTasks
						.elementAt(i);
				if (reference != null) {
					BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) reference
							.get();
					if (bitmapLoadTask != null) {
						result = bitmapLoadTask.bindUrl(
								imageView, url);
						if (result != 0) {
							if (result == 1) {
								downloadTracker
										.enqueue(bitmapLoadTask.getUrl());
							}
							return result;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (result == 0) {
			Logger.info(logTag, " url is not in ready download task imageview = ");
		}
		return result;
	}

	/**
	 * Null when no task was registered for the URL or its task has been collected.
	 */
	private BitmapLoadTask getDownloadTask(String url) {
		WeakReference reference = (WeakReference) downloadTasks
				.get(url);
		return reference != null ? (BitmapLoadTask) reference
				.get() : null;
	}

	public static void collectMemory() {
		System.gc();
		System.runFinalization();
	}

	/**
	 * Reads the whole cached file into memory and decodes it; gives null when cacheDir is null,
	 * the file is missing or any error occurs, and an out-of-memory error also posts cleanupTask
	 * at once.
	 */
	private Bitmap readDiskBitmap(String url) {
		Bitmap bitmap = null;
		if (cacheDir != null) {
			try {
				String fileName = CommonUtil.md5(url);
				if (fileName != null) {
					FileInputStream input = null;
					ByteArrayOutputStream output = null;
					try {
						File file = new File(cacheDir, fileName);
						if (!file.exists()) {
							return bitmap;
						}
						// Marks the file's modification time as its last read.
						file.setLastModified(System.currentTimeMillis());
						input = new FileInputStream(file);
						byte[] buffer = new byte[5120];
						int i = 0;
						output = new ByteArrayOutputStream();
						while ((i = input.read(buffer)) != -1) {
							output.write(buffer, 0, i);
						}
						buffer = output.toByteArray();
						// Files cached under an "_encrypt.jpg" url are stored encrypted
						if (url.endsWith("_encrypt.jpg")) {
							buffer = CipherUtil.decrypt(buffer);
							bitmap = BitmapFactory.decodeByteArray(
									buffer, 0, buffer.length);
						} else {
							bitmap = BitmapFactory.decodeByteArray(
									buffer, 0, buffer.length);
						}
					} finally {
						if (input != null) {
							input.close();
						}
						if (output != null) {
							output.close();
						}
					}
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				System.runFinalization();
				cleanupNow();
				e.printStackTrace();
			} catch (IOException e) {
				Log.w(logTag, "I/O error while retrieving bitmap from "
						+ url, e);
			} catch (Exception e) {
				Log.w(logTag, "Error while retrieving bitmap from "
						+ url, e);
			}
		}
		return bitmap;
	}

	/**
	 * Debounces the trim: each call cancels the pending run and posts a new one cleanupDelay
	 * later, so loads at 0 s and at 4 s give a single trim at 14 s.
	 */
	private void scheduleCleanup() {
		cleanupHandler.removeCallbacks(cleanupTask);
		cleanupHandler.postDelayed(cleanupTask, cleanupDelay);
	}

	/**
	 * Replaces any delayed run with one for the handler's next turn.
	 */
	final void cleanupNow() {
		cleanupHandler.removeCallbacks(cleanupTask);
		cleanupHandler.post(cleanupTask);
	}

	/**
	 * Returns the bitmap only on a cache hit; on a miss it returns null and binds the view to a
	 * download with the no_thumb placeholder. A null view is ignored, and a null URL shows
	 * no_thumb.
	 */
	public final Bitmap loadImage(String url, ImageView imageView) {
		Bitmap bitmap;
		if (imageView != null) {
			if (url == null) {
				imageView.setImageResource(R.drawable.no_thumb);
				bitmap = null;
			} else {
				Logger.info(
						logTag,
						"************************************download "
								+ url + ",imageview=" + imageView
								+ " ,progressbar=" + null);
				scheduleCleanup();
				bitmap = getBitmap(url);
				if (bitmap == null) {
					Logger.info(logTag, "force download " + url);
					if (url == null) {
						if ((imageView != null)
								&& (imageView.getDrawable() != null)) {
							imageView.setImageDrawable(null);
						}
					} else {
						bindImage(url, imageView,
								R.drawable.no_thumb);
					}
				} else {
					resetProgress(null);
					imageView.setImageBitmap(bitmap);
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	final File getCacheFile(String url) {
		File file = null;
		try {
			if (cacheDir != null) {
				String str = CommonUtil.md5(url);
				if (str != null) {
					file = new File(cacheDir, str);
					if (!file.exists()) {
						return null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Writes the bytes as given under the name that readDiskBitmap reads, replacing any existing
	 * file, so for URLs ending "_encrypt.jpg" the data must already be in the form
	 * CipherUtil.decrypt accepts. Errors are logged, not thrown.
	 */
	public final void saveToDisk(String url, byte[] imageData) {
		if (cacheDir != null) {
			String fileName = CommonUtil.md5(url);
			if (fileName != null) {
				File file;
				FileOutputStream fos = null;
				try {
					file = new File(cacheDir, fileName);
					fos = new FileOutputStream(file);
					fos.write(imageData);
					Logger.info(logTag, "write file = " + fileName);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(logTag, "write file  exception" + fileName);
				} finally {
					if (fos != null)
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
		}
	}

	public final void setListener(ProgressListener progressListener) {
		listener = progressListener;
	}

	/**
	 * Clears the listener only if it is the current one, so removing a replaced listener leaves
	 * the newer one in place.
	 */
	public final void removeListener(ProgressListener progressListener) {
		if (listener == progressListener) {
			listener = null;
		}
	}

	/**
	 * Looks in memoryCache, then softCache, then on disk, all on the caller's thread. A memory hit
	 * is re-put to mark it as most recent, a soft hit is returned without promotion, and a disk
	 * hit is inserted into memoryCache, which may spill its eldest entry. Misses and exceptions
	 * give null.
	 */
	public final Bitmap getBitmap(String url) {
		try {
			synchronized (memoryCache) {
				Bitmap bitmap = (Bitmap) memoryCache.get(url);
				if (bitmap != null) {
					memoryCache.remove(url);
					memoryCache.put(url, bitmap);
					return bitmap;
				}
			}
			SoftReference reference = (SoftReference) softCache.get(url);
			if (reference != null) {
				Bitmap bitmap = (Bitmap) reference.get();
				if (bitmap != null) {
					return bitmap;
				}
				softCache.remove(url);
			}
			Bitmap bitmap = readDiskBitmap(url);
			if (bitmap != null) {
				synchronized (memoryCache) {
					memoryCache.remove(url);
					memoryCache.put(url, bitmap);
				}
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like loadImage, but a null URL does nothing and the placeholder is 0, so the view
	 * shows a TaskColorDrawable while the image loads.
	 */
	public final Bitmap loadImageWithoutProgress(String url, ImageView imageView) {
		Bitmap bitmap = null;
		if (imageView != null && url != null) {
			scheduleCleanup();
			bitmap = getBitmap(url);
			Logger.info(logTag, "************************************download "
					+ url + ",imageview=" + imageView + " ,no progressbar");
			if (bitmap == null) {
				Logger.info(logTag, "force download " + url);
				if (url == null) {
					if (imageView != null && imageView.getDrawable() != null) {
						imageView.setImageDrawable(null);
					}
				} else {
					bindImage(url, imageView, 0);
				}
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
		return bitmap;
	}

	public final void startPreload() {
		(new CacheCleanTask(this)).execute(new Void[0]);
	}

	/**
	 * For callers without a view: returns a cached bitmap, or returns null and starts a
	 * BitmapLoadTask unless downloadTasks already tracks a live one for the URL.
	 */
	public final Bitmap requestBitmap(String url) {
		Bitmap bitmap = null;
		if (null != url) {
			Logger.info(logTag, " ready get bitmap =" + url);
			bitmap = getBitmap(url);
			if (bitmap == null) {
				BitmapLoadTask bitmapLoadTask = getDownloadTask(url);
				if (bitmapLoadTask == null) {
					bitmapLoadTask = new BitmapLoadTask(this);
					try {
						bitmapLoadTask.execute(new String[] { url });
						// The task is registered only after execute succeeds; if execute throws,
						// the URL goes to downloadTracker instead.
						downloadTasks.put(url, new WeakReference(
								bitmapLoadTask));
					} catch (Exception e) {
						downloadTracker.enqueue(url);
						e.printStackTrace();
					}
				} else {
					Logger.info(logTag,
							" ready get bitmap ,it is in downlad tasks :" + url);
				}
			} else {
				downloadTracker.wakeQueue(url, true);
			}
		}
		return bitmap;
	}

	/**
	 * Drops only in-memory references; the files in cacheDir stay, so getBitmap can reload from
	 * disk.
	 */
	public final void clearCaches() {
		synchronized (memoryCache) {
			memoryCache.clear();
		}
		softCache.clear();
	}
}
