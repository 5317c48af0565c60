/*
 * Cancels a client's work when run. Every future in the client's running list is cancelled with
 * interruption and the list is cleared. Then queued requests are dropped: either the first one
 * whose method name equals requestId, or all of them when requestId is null. The running list is
 * locked first and the pending queue second, each on its own vector, as JsonRpcClient does.
 */
package me.alvovia.api;

import java.util.concurrent.FutureTask;

import me.alvovia.util.Logger;

public final class CancelRequestTask
  implements Runnable
{
  final JsonRpcClient client;
  private String requestId;

  public CancelRequestTask(JsonRpcClient client)
  {
		this.client = client;

		this.requestId = null;
  }

  @Override
  public final void run()
  {
		// Running tasks are cancelled even while the pending queue is empty.
		if (this.client.pendingRequests != null)
		{
			synchronized (this.client.runningTasks)
			{
				int i = 0;
				while (true)
				{
					if (i >= this.client.runningTasks.size())
					{
						this.client.runningTasks.clear();
						break;
					}
					FutureTask task = (FutureTask)this.client.runningTasks.elementAt(i);
					if ((task != null) && ((!task.isCancelled()) || (!task.isDone())))
					{
						// Cancelling with true interrupts the worker thread, and execute checks
						// that flag before it reports any result.
						task.cancel(true);
					}
					i++;
				}
			}
			synchronized (this.client.pendingRequests)
			{
				if (this.requestId != null)
				{
					for (int i = 0; i < this.client.pendingRequests.size(); i++)
					{
						Request request = (Request) this.client.pendingRequests.elementAt(i);
						if (request != null && request.getMethod().equals(this.requestId))
						{
							this.client.pendingRequests.remove(i);
							Logger.error("JSONRPCClient", this.requestId + " has been cancelled");
							return;
						}
					}
				}
				else
				{
					this.client.pendingRequests.removeAllElements();
				}
			}
		}
  }
}
