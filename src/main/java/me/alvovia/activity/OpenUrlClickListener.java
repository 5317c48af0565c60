/*
 * Dialog button handler that opens the link's url with an ACTION_VIEW intent in a new task.
 */
package me.alvovia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import me.alvovia.lib.LinkInfo;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final KakaActivity activity;
	private final LinkInfo link;
	
	OpenUrlClickListener(KakaActivity activity, LinkInfo link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any exception from parsing or starting the activity, such as no app handling the uri, is
		// printed and swallowed; finally removes dialog 10006 whether or not the launch worked.
		try {
			Uri uri = Uri.parse(this.link.url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.activity.removeDialog(10006);
		}
	}
}
