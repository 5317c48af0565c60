/*
 * Receives media-scanner broadcasts and compares the action with the scanner started and finished
 * actions, returning in either case without further work.
 */
package me.alvovia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaScanReceiver extends
		BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		String action = intent.
				getAction();
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.
				equals(action))
		{
			return;
		} else 
		{
			Intent.ACTION_MEDIA_SCANNER_FINISHED.
					equals(action);
			return;
		}

	}
}
