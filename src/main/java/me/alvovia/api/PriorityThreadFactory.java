/*
 * Supplies JsonRpcClient's request-pool threads, each created at Thread.MAX_PRIORITY; the runnable
 * is used unchanged, and no name or daemon flag is set.
 */
package me.alvovia.api;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory
  implements ThreadFactory
{
  final JsonRpcClient client;

  public PriorityThreadFactory(JsonRpcClient client)
  {
		this.client = client;
  }

  @Override
  public final Thread newThread(Runnable runnable)
  {
    Thread thread = new Thread(runnable);
    thread.setPriority(Thread.MAX_PRIORITY);
    return thread;
  }
}
