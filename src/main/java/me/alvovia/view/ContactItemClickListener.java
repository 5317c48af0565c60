package me.alvovia.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.alvovia.lib.User;

/**
 * Picks the tapped local contact: it goes back to the caller as "USER", with the "MSG" the picker
 * was started with.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContectListActivity activity;

	ContactItemClickListener(ContectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		User user = this.activity.contacts.get((int) id);
		Intent intent = new Intent();
		intent.putExtra("USER", user);
		intent.putExtra("MSG", this.activity.msg);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
