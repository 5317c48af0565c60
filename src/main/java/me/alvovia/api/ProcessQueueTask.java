/*
 * Serves one queued request per run through processNext. Any Throwable, such as a JSONException or
 * an IOException from closing streams, is caught and only its message is logged.
 */
package me.alvovia.api;

import me.alvovia.util.Logger;

public final class ProcessQueueTask
  implements Runnable
{
  final JsonRpcClient client;
  private String name;
  private String key;
  private String value;

  public ProcessQueueTask(JsonRpcClient client)
  {
		this.client = client;

		this.name = null;
		this.key = null;
		this.value = null;
  }

  @Override
  public final void run()
  {
    try
    {
			client.processNext();
	    return;
    }
    catch (Throwable e)
    {
			Logger.error("JSONRPCClient", e.getMessage());
    }
  }
}
