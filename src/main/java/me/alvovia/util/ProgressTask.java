/*
 * Runs a background task while its progress dialog follows the activity: shown on start, hidden on
 * stop. When the task ends, even by throwing, DismissTask is posted to the handler. If the
 * activity is destroyed first, dismissal runs at once and any pending post is removed.
 */
package me.alvovia.util;

import android.app.ProgressDialog;
import android.os.Handler;

import me.alvovia.cropimage.LifecycleListener;
import me.alvovia.cropimage.MonitoredActivity;

final class ProgressTask extends LifecycleListener
		implements Runnable 
{
	final MonitoredActivity activity;
	final ProgressDialog dialog;
	private final Handler handler;
	private final Runnable task;
	private final Runnable dismissRunnable = new DismissTask(this);

	public ProgressTask(MonitoredActivity activity
			, Runnable task, ProgressDialog dialog, Handler handler) 
	{
		this.activity = activity;
		this.dialog = dialog;
		this.task = task;
		this.activity.addLifecycleListener(this);
		this.handler = handler;
	}

	@Override
	public final void onDestroy() 
	{
		dismissRunnable.run();
		handler.removeCallbacks(dismissRunnable);
	}

	@Override
	public final void onStart() 
	{
		dialog.show();
	}

	@Override
	public final void onStop() 
	{
		dialog.hide();
	}

	@Override
	public final void run() 
	{
		try 
		{
			task.run();
		} 
		finally 
		{
			handler.post(dismissRunnable);
		}
	}

}
