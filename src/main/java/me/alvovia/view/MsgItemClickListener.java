/*
 * For a tapped message row, shows a dialog titled with the message's title that offers one reply
 * item, handled by ReplayStarter.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.AdapterView;

import me.alvovia.R;
import me.alvovia.lib.Msg;
import me.alvovia.view.util.ListDialogs;

final class MsgItemClickListener implements AdapterView.OnItemClickListener {
	final Home2Activity activity;

	MsgItemClickListener(Home2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (id >= 0) {
		    int index = (int) id;
			// This second check catches long ids whose int cast wraps negative; the upper bound
			// keeps any id beyond items from opening a dialog.
			if (index >= 0) {
			    if (index < this.activity.items.size()) {
			        Msg msg = (Msg) this.activity.items.get(index);
			        String[] items = new String[] {this.activity.getResources().getString(R.string.replay_msg_toast)};
			        ListDialogs.showTitledListDialog(this.activity, msg.title, items, "", new ReplayStarter(this, msg));
			    }
			}
		}
	}
}
