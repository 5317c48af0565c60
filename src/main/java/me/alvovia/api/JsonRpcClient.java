/*
 * Queues requests and serves them one at a time on a maximum-priority thread pool, answering each
 * through its callback. addRequest appends to pendingRequests. Each submitTask call schedules a
 * ProcessQueueTask that calls processNext once, and processNext takes the oldest request and
 * either answers it from CacheUtil or sends it as an HTTP POST in execute. After construction,
 * pendingRequests and runningTasks are locked on themselves wherever they are touched. cancelAll
 * stops running futures and empties the queue on a separate executor.
 */
package me.alvovia.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.zip.GZIPInputStream;

import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageUtil;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.view.cache.CacheUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcClient 
{
	private final String TAG = "JSONRPCClient";
	
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private FutureTask currentTask;
	protected String url;
	protected String uploadUrl;
	protected Vector pendingRequests;
	private String userAgent;
	Vector runningTasks;
	private Semaphore semaphore;
	private final ExecutorService cancelExecutor;
	private final ExecutorService submitExecutor;

	public JsonRpcClient(String url, String uploadUrl, String userAgent)
	{
		this.semaphore = new Semaphore(1, true);
		this.url = url;
		this.uploadUrl = uploadUrl;
		this.userAgent = userAgent;
		this.pendingRequests = new Vector();
		this.submitExecutor = Executors
				.newCachedThreadPool(new PriorityThreadFactory(this));
		this.cancelExecutor = Executors.newCachedThreadPool();

		// These process-wide properties, in milliseconds, set URLConnection defaults; execute's
		// HttpClient gets its own timeouts instead.
		System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
		System.setProperty("sun.net.client.defaultReadTimeout", "30000");

		this.runningTasks = new Vector();
	}

	public final void setUrl(final String url)
	{
		this.url = url;
	}

	/**
	 * Only queues the request; nothing is sent until a task from submitTask dequeues it.
	 */
	public final void addRequest(final Request post)
	{
		synchronized (this.pendingRequests)
		{
			this.pendingRequests.add(post);
		}
	}

	/**
	 * Each call serves at most one queued request, so three queued requests need three calls; with
	 * an empty queue the task just returns.
	 */
	public final void submitTask()
	{
		final ProcessQueueTask task = new ProcessQueueTask(this);
		this.currentTask = (FutureTask) this.submitExecutor.submit(task);

		synchronized (this.runningTasks)
		{
			// Finished tasks are dropped, so the list holds only those that cancelAll may stop.
			this.runningTasks.removeIf(running -> ((FutureTask) running).isDone());
			this.runningTasks.add(this.currentTask);
		}
	}

	public final void setUploadUrl(String uploadUrl)
	{
		this.uploadUrl = uploadUrl;
	}

	/**
	 * Sends one request and reports through its listener: onError with 0 for a non-200 status, -1
	 * for a transport or parse failure, otherwise onResult with isCache false. An IOException
	 * while closing escapes through throwUnchecked.
	 */
	private void execute(final Request request)
	{
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		DefaultHttpClient httpClient = null;
		// A non-empty method gets a plain DefaultHttpClient; a null or empty method gets the
		// client built by CommonUtil.newHttpClient.
		if ((request.getMethod() != null)
				&& (request.getMethod().length() != 0))
			httpClient = new DefaultHttpClient();
		else
		{
			httpClient = CommonUtil.newHttpClient();
		}
		// Redirects are never followed: the handler refuses every one, so a 3xx reply comes back
		// to this method unchanged.
		httpClient.setRedirectHandler(new NoRedirectHandler(this));

		HttpParams httpParams = httpClient.getParams();
		// Per-request limits in milliseconds: 30 s to connect and 40 s waiting on a socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 40000);

		try
		{
			HttpResponse response = null;

			HttpPost httppost = null;
			// Uploads go to uploadUrl as multipart data, with every param as a string part and the
			// file under the part name File; other requests go to url as a UTF-8 URL-encoded form.
			if ((request instanceof UploadRequest))
			{
				UploadRequest upRequest = (UploadRequest) request;
				httppost = new HttpPost(this.uploadUrl);
				httppost.addHeader("Host", httppost.getURI().getHost());
				httppost.addHeader("Connection", "keep-alive");
				httppost.addHeader("User-Agent", this.userAgent);
				httppost.addHeader("Accept-Encoding", "gzip, deflate");
				httppost.getParams().setBooleanParameter(
						"http.protocol.expect-continue", false);
				org.apache.http.entity.mime.MultipartEntity multipartEntity = new org.apache.http.entity.mime.MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				Map params = request.getParams();
				Iterator iter = params.entrySet().iterator();

				while (iter.hasNext())
				{
					Map.Entry item = (Map.Entry) iter.next();
					multipartEntity.addPart(
							(String) item.getKey(),
							new org.apache.http.entity.mime.content.StringBody(
									(String) item.getValue()));
				}

				String filePath = ImageUtil.getRealPathFromUri(Program.getInstance()
						.getBaseContext(), upRequest.getFileUri());
				File file = new File(filePath);
				Logger.info("JSONRPCClient", "filePath: " + filePath
						+ "  file.length(): " + file.length());

				multipartEntity.addPart("File", new org.apache.http.entity.mime.content.FileBody(
						file));

				httppost.setEntity(multipartEntity);
			}
			else
			{
				httppost = new HttpPost(this.url);
				httppost.addHeader("Host", httppost.getURI().getHost());
				httppost.addHeader("Connection", "close");
				httppost.addHeader("Accept-Encoding", "gzip, deflate");
				httppost.addHeader("User-Agent", this.userAgent);
				httppost.getParams().setBooleanParameter(
						"http.protocol.expect-continue", false);

				List nameValuePairs = request.toPairs();

				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
						nameValuePairs, "UTF-8");

				httppost.setEntity(formEntity);
			}

			Logger.info( "JSONRPCClient",
					request.getMethod() + " begin send request。。。");
			response = httpClient.execute(httppost);

			Logger.info("JSONRPCClient", "url :" + this.uploadUrl
					+ "response: " + response.getStatusLine());
			// Any status but 200, a 3xx included, gets onError with code 0, and the body is left
			// unread.
			if (response.getStatusLine().getStatusCode() != 200)
			{
				final JsonRpcCallback lis = request.getListener();
				String cmdString = request.getId();
				if (lis != null)
				{
					lis.onError(cmdString, 0);
				}

				return;
			}

			// The body is copied into memory in 1024-byte chunks; a Content-Encoding containing
			// gzip, such as gzip or x-gzip, is inflated on the way.
			byte[] bt = new byte[1024];
			HttpEntity entity = response.getEntity();
			baos = new ByteArrayOutputStream();
			Header contentEncoding = entity.getContentEncoding();
			String encoding = null;
			if (contentEncoding != null)
			{
				encoding = contentEncoding.getValue();
			}
			is = entity.getContent();
			if (encoding != null && encoding.indexOf("gzip") != -1)
			{
				GZIPInputStream gzin = new GZIPInputStream(is);
				int count = 0;
				while ((count = gzin.read(bt)) > 0)
				{
					baos.write(bt, 0, count);
				}
			}
			else
			{
				while (true)
				{
					int count = is.read(bt);
					if (count <= 0)
					{
						break;
					}
					baos.write(bt, 0, count);
				}
			}
			if (entity != null)
			{
				entity.consumeContent();
			}
		}
		catch (OutOfMemoryError e)
		{
			// An OutOfMemoryError only logs and falls through, so the code below parses whatever
			// baos holds by then, or reports -1 if baos is still null.
			Logger.error("JSONRPCClient", "out of memoryError");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Logger.info("JSONRPCClient", "error: " + ex.getMessage());
			// an interrupted request still goes on to parse whatever was read
			if (!(ex instanceof InterruptedException))
			{
				notifyError(request);
				return;
			}
		}
		finally
		{
			try
			{
				// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
				// after this block.
				if (baos != null)
				{
					baos.close();
				}
				if (is != null)
				{
					is.close();
				}
				httpClient.getConnectionManager().shutdown();
			}
			catch (IOException e)
			{
				JsonRpcClient.<RuntimeException> throwUnchecked(e);
			}
		}

		// A request that cancelAll stopped while it ran (its thread interrupted) reports nothing.
		if (Thread.currentThread().isInterrupted())
		{
			return;
		}
		try
		{
			// baos is null only when the failure came before the body stage, for example an
			// InterruptedException or OutOfMemoryError raised early.
			if (baos == null)
			{
				Logger.info("json rpc client", "baos == null");
				notifyError(request);
				return;
			}
			// toString decodes with the platform default charset; a body that is not one JSON
			// object fails to parse and gives onError -1.
			String responseString = baos.toString().trim();
			Logger.info("JSONRPCClient", "responseString:"
					+ responseString);
			JSONObject responseJson = new JSONObject(responseString);
			final JsonRpcCallback listener = request.getListener();
			if (listener != null)
			{
				String cmdString = request.getId();
				// The first argument is the request id, here as on the cache path in processNext.
				listener.onResult(cmdString, responseJson, false);
			}
		}
		catch (Exception e)
		{
			Logger.error("JSONRPCClient", e.getMessage());
			notifyError(request);
		}
	}

	// Passes a checked exception on to the caller without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUnchecked(final Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original exception object is what propagates.
		throw (T) thrown;
	}

	/**
	 * Code -1 marks a failed attempt, unlike 0 for a non-200 status; nothing happens when the
	 * request has no listener.
	 */
	private static void notifyError(final Request request)
	{
		final JsonRpcCallback lis = request.getListener();
		String cmdString = request.getId();
		if (lis != null)
		{
			lis.onError(cmdString, -1);
		}
	}

	/**
	 * Returns at once; the cancelling runs on its own executor, apart from the pool that runs
	 * requests.
	 */
	public final void cancelAll()
	{
		final CancelRequestTask task = new CancelRequestTask(this);
		this.cancelExecutor.execute(task);
	}

	/**
	 * The lock covers only the dequeue, so others can keep queueing during the cache lookup or
	 * network call. A JSONException from a bad cached string propagates to ProcessQueueTask, which
	 * logs it.
	 */
	public final void processNext() throws JSONException
	{
		Request request = null;
		synchronized (this.pendingRequests)
		{
			if (this.pendingRequests.size() <= 0)
			{
				return;
			}

			request = (Request) this.pendingRequests.remove(0);
		}
		// Cacheable requests never reach the network; only resultList[0] counts, and only when it
		// is non-null and non-empty.
		if (request.isCacheable())
		{
			String key = request.getCacheKey();
			Logger.info("JSONRPCClient","************cmd:"+request.getMethod()+"get cacheKey:"+key+"***********88");
			String resultList[] = CacheUtil.getCache(key);
			String resultString = null;
			if (resultList != null && resultList[0] != null
					&& resultList[0].length() > 0)
			{
				resultString = resultList[0];
				final JsonRpcCallback listener = request.getListener();

				final JSONObject responseJson = new JSONObject(
								resultString);

				String cmdString = request.getId();
				listener.onResult(cmdString, responseJson, true);
			}else
			{
				// On a miss the listener still gets a result, not an error: a synthesized
				// {"status":1,"data":{}} with isCache true.
				final JsonRpcCallback listener = request.getListener();
				final JSONObject responseJson = new JSONObject();
				responseJson.put("status", 1);
				responseJson.put("data",new JSONObject());
				

				String cmdString = request.getId();
				listener.onResult(cmdString, responseJson, true);
			}
		} else
		{
			execute(request);
		}
	}

}
