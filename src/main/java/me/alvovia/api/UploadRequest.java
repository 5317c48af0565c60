/*
 * A Request that also carries a file Uri. JsonRpcClient.execute sends it as multipart data to
 * uploadUrl, and because its constructor leaves cacheable false, it never goes through the cache.
 */
package me.alvovia.api;

import android.net.Uri;

public final class UploadRequest extends Request
{
  private boolean enabled;
  private String fieldName;
  private Uri fileUri;

  public UploadRequest(String method, String namespace, String id, JsonRpcCallback listener)
  {
	super(method, namespace, id, listener);
  }

  public final void setFileUri(Uri uri)
  {
		this.fileUri = uri;
  }

  public final void setFieldName(String fieldName)
  {
		this.fieldName = fieldName;
  }

  public final void setEnabled(boolean enabled)
  {
		this.enabled = enabled;
  }

  public final Uri getFileUri()
  {
    return this.fileUri;
  }
}
