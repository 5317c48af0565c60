/*
 * Loads one image per task off the UI thread. doInBackground decodes the loader's cached file when
 * there is one, and otherwise downloads the bytes and saves them to disk before decoding them.
 * onPostExecute runs on the UI thread: it clears the URL from the loader's task map and download
 * tracker, stores the bitmap, notifies listeners and frees the tracker's slot. It draws into the
 * image view only if that view still points at this task. The int status field mirrors AsyncTask's
 * Status ordinals for isRunning, and bindUrl and setImageView let the loader retarget a pending
 * task.
 */
package me.alvovia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import me.alvovia.view.util.MessageImageView;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class BitmapLoadTask extends
		AsyncTask<String, Integer, Bitmap> {

	/**
	 * When true, each downloaded chunk publishes a percentage to onProgressUpdate.
	 */
	private boolean reportProgress = false;

	public int priority = 0;
	/**
	 * Holds an AsyncTask.Status ordinal: RUNNING is set in doInBackground and FINISHED in
	 * onPostExecute, and isRunning compares against it.
	 */
	public int status = AsyncTask.Status.PENDING.ordinal();

	/**
	 * Key for the disk cache, the loader's task map and the tracker; doInBackground sets it from
	 * the first execute parameter.
	 */
	String url;

	/**
	 * Weak, so a queued task does not keep a detached view alive; get() can return null once the
	 * view is collected.
	 */
	private WeakReference imageViewRef;

	private WeakReference progressBarRef;

	final ImageLoader manager;

	/**
	 * A task built without a view only updates the loader's caches, and on completion it removes
	 * its URL from the loader's queue.
	 */
	public BitmapLoadTask(ImageLoader manager) {
		this.manager = manager;
		imageViewRef = null;
		progressBarRef = null;
	}

	public BitmapLoadTask(ImageLoader manager, ImageView imageView) {
		this.manager = manager;
		imageViewRef = new WeakReference(imageView);
		progressBarRef = null;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		this.status = AsyncTask.Status.RUNNING.ordinal();
		this.url = params[0];
		Bitmap bitmap = null;
		// A non-null cache file means the image was saved before. If decoding that file fails, the
		// loader frees memory and the task returns null without downloading again.
		File cacheFile = manager.getCacheFile(url);
		if (cacheFile != null) {
			bitmap = decodeCachedFile(cacheFile);
			if (bitmap == null) {
				manager.collectMemory();
				manager.cleanupNow();
			}
		} else {
			bitmap = downloadBitmap(url);
		}
		return bitmap;
	}

	
	private Bitmap decodeCachedFile(File file) {
		Bitmap bm = null;
		if (file != null) {
			InputStream stream = null;
			ByteArrayOutputStream outStream = null;
			try {
				try {
					// Touching the modification time marks the file as recently used, so
					// CacheCleanTask, which deletes the oldest files first, keeps it.
					file.setLastModified(System.currentTimeMillis());
					stream = new FileInputStream(file);
					byte[] buf = new byte[5 * 1024];
					outStream = new ByteArrayOutputStream();
					// The whole file is buffered in memory before decoding; an OutOfMemoryError
					// here or in decodeByteArray frees memory on the loader and leaves bm null.
					for (int n = 0; (n = stream.read(buf)) != -1;) {
						outStream.write(buf, 0, n);
					}
					int length = outStream.size();
					byte[] data = outStream.toByteArray();
					bm = BitmapFactory.decodeByteArray(data, 0, length);
				} catch (OutOfMemoryError ex) {
					manager.collectMemory();
					manager.cleanupNow();
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				} finally {
					if (stream != null)
						stream.close();
					if (outStream != null) {
						outStream.close();
					}
				}
			} catch (IOException e) {
				// Reached when closing a stream fails or for errors not caught above; the method
				// still returns whatever bm holds.
				Logger
						.errorWithThrowable(
								"ImageManger",
								"I/O error while retrieving bitmap from "
										+ url, e);
			} catch (Exception e) {
				Logger
						.errorWithThrowable(
								"ImageManger",
								"Error while retrieving bitmap from "
										+ url, e);
			}
		}
		return bm;
	}

	private Bitmap downloadBitmap(String url) {
		// Each download gets its own client, which the outer finally closes whatever the outcome.
		HttpClient client = HttpClientFactory.getInstance().createClient("kaka image");
		HttpGet request = null;
		HttpParams params = client.getParams();
		// Set the timeout in milliseconds until a connection is 
		// established.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds
		// which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, 30000);
		try {
			// WIFI上不用代理
			Context context = Program.getInstance().getBaseContext();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A proxy is applied only when Wi-Fi is off or no WifiManager is available.
			boolean useProxy = wifi != null && wifi.isWifiEnabled() ? false : true; 
			if (useProxy && params != null) {
				// Reads the proxy host and port from the preferred APN row. A blank or unparsable
				// port falls back to 80, and a blank host leaves no proxy set.
				Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
				ContentResolver resolver = context.getContentResolver();
				Cursor cursorProxy = resolver.query(PREFERRED_APN_URI, null, null, null, null);
				if (cursorProxy != null && cursorProxy.moveToFirst()) {
					String sProxyValue = cursorProxy.getString(cursorProxy.getColumnIndex("proxy"));
					String sProxyPort = cursorProxy.getString(cursorProxy.getColumnIndex("port"));
					int nPort = 80;
					if (sProxyPort != null && sProxyPort.trim().length() > 0) {
						try {
							nPort = Integer.parseInt(sProxyPort);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (sProxyValue != null && sProxyValue.trim().length() > 0) {
						params.setParameter("http.route.default-proxy", new HttpHost(sProxyValue, nPort));
					}
				}
				if (cursorProxy != null) {
					cursorProxy.close();
				}
			}
		} catch (Error ex) {
			// An Error or SecurityException while reading the APN is printed, and the download
			// goes on without a proxy.
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		String location = null;
		try {
			request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			// A non-200 reply is treated as a redirect and its Location header is followed once.
			// Without that header the request is aborted and null returned, and a second non-200
			// also returns null.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Header header = response.getFirstHeader("Location");
				if (header != null) {
					location = header.getValue();
				}
				if (location == null) {
					request.abort();
					return null;
				}
				HttpGet redirectRequest = new HttpGet(location);
				try {
					response = client.execute(redirectRequest);
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						redirectRequest.abort();
						return null;
					}
				} catch (IllegalStateException ex) {
					if (!redirectRequest.isAborted()) {
						request.abort();
					}
					Log.w("ImageManger", "Incorrect URL: " + location);
				} catch (Exception ex) {
					if (!request.isAborted()) {
						request.abort();
					}
					Log.w("ImageManger","Error while retrieving bitmap from "
							+ location, ex);
				}
			}
			final HttpEntity entity = response.getEntity();
			long totalBytes = entity.getContentLength();
			if (entity != null) {
				InputStream stream = null;
				try {
					stream = entity.getContent();
					if (stream != null) {
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						byte[] buf = new byte[256];
						int totalRead = 0;
						int n = 0;
						while ((n = stream.read(buf)) != -1) {
							outStream.write(buf, 0, n);
							totalRead += n;
							// With a known length each chunk gives a percentage, e.g. 512 of 2048
							// bytes read gives 25; an unknown length of -1 publishes nothing.
							if (reportProgress && totalBytes > 0) {
								publishProgress((int) (totalRead / (float) totalBytes * 100));
							}
						}
						int length = outStream.size();
						byte[] data = outStream.toByteArray();
						outStream.close();
						// The bytes are stored under both the requested URL and the redirect
						// target, so a later request for either finds the cache file.
						manager.saveToDisk(url, data);
						if (location != null) {
							manager.saveToDisk(location, data);
						}
						// Because decoding comes after saving, an OutOfMemoryError in decode still
						// leaves the bytes on disk for the next attempt.
						return BitmapFactory.decodeByteArray(data, 0, length);
					}
				} catch (OutOfMemoryError ex) {
					manager.collectMemory();
					manager.cleanupNow();
					ex.printStackTrace();
				} finally {
					if (stream != null) {
						stream.close();
					}
					// Releases the entity's remaining content even when reading failed.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Each failure path aborts the request if it is still open, logs, and falls through to
			// return null.
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			Log.w("ImageManger", "I/O error while retrieving bitmap from "
					+ url, e);
		} catch (IllegalStateException ex) {
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			Log.w("ImageManger", "Incorrect URL: " + url);
		} catch (Exception ex) {
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			Log.w("ImageManger", "Error while retrieving bitmap from " + url,
					ex);
		} finally {
			HttpClientFactory.getInstance().closeClient(client);
		}
		return null;
	}

	/**
	 * Returns 0 when imageView is not this task's view, 1 after switching the task to a new URL,
	 * and 2 when the task already holds that URL; url must be non-null.
	 */
	public final int bindUrl(ImageView imageView, String url) {
		int result = 0;
		if (imageViewRef != null
			&& imageView == imageViewRef.get()) {
			result = 1;
			if (!url.equals(this.url)) {
				this.url = url;
			} else {
				result = 2;
			}
		}
		return result;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * A null view keeps the current view reference, while the progress bar reference is cleared
	 * either way.
	 */
	public final void setImageView(ImageView imageView) {
		if (imageView != null) {
			imageViewRef = new WeakReference(imageView);
		}
		progressBarRef = null;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final boolean isRunning() {
		return AsyncTask.Status.RUNNING.ordinal() == this.status;
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		this.status = AsyncTask.Status.FINISHED.ordinal();
		// Removing the URL from the task map and tracker queue first means a new request for it
		// will not find this finished task.
		manager.downloadTasks.remove(url);
		manager.downloadTracker.removeUrl(url);
		boolean cancelled = isCancelled();
		// A cancelled task is reported as failed and stores null, even if it decoded a bitmap.
		if (cancelled) {
			bitmap = null;
		}
		// 100000: loaded, 100001: failed
		int status = bitmap != null
				? manager.loadedStatus : manager.failedStatus;
		if (status != manager.failedStatus) {
			Logger.info("ImageManger","onPost Excute bitmap is not null");
		}
		// The result is stored even when null. wakeQueue with true then releases this URL's active
		// slot in DownloadQueueThread so the next queued URL can start.
		manager.putBitmap(url, bitmap);
		manager.notifyProgress(url, status);
		manager.downloadTracker.wakeQueue(url, true);

		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			if (imageView instanceof MessageImageView) {
				((MessageImageView) imageView).notifyShowImage();
			}
			// Draws only if the view's current task is this one, leaving a view rebound to a newer
			// task alone. On failure it falls back to any bitmap the loader already holds for the
			// URL.
			if (this == manager.getTaskFromView(imageView)) {
				if (status == manager.loadedStatus) {
					imageView.setImageBitmap(bitmap);
				} else {
					bitmap = manager.getBitmap(url);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
				ProgressBar progressBar = null;
				if (progressBarRef != null) {
					progressBar = (ProgressBar) progressBarRef.get();
					progressBar.setProgress(0);
					manager.resetProgress(progressBar);
				}
			} else {
				Logger.info("ImageManger",
						" onPostExcute =" + url);//新的任务实例加载了
			}
		} else {
			// A task without a view only removes its URL from the loader's queue.
			manager.queue.remove(url);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (progressBarRef != null) {
			ProgressBar progressBar = (ProgressBar) progressBarRef.get();
			progressBar.setProgress(0);
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			// Progress is shown only while the view is still bound to this task, and the bar is
			// made visible on the first update.
			if (this == manager.getTaskFromView(imageView) && progressBarRef != null) {
				ProgressBar progressBar = (ProgressBar) progressBarRef.get();
				if (progressBar.getVisibility() != android.view.View.VISIBLE) {
					progressBar.setVisibility(android.view.View.VISIBLE);
				}
				progressBar.setProgress(values[0].intValue());
			}
		}
	}
}
