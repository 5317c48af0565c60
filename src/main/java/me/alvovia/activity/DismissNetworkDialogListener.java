package me.alvovia.activity;

import android.view.View;

/**
 * Only dismisses the network dialog, which must not be null here.
 */
final class DismissNetworkDialogListener implements View.OnClickListener {
	final LoginActivity activity;
	
	DismissNetworkDialogListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.networkDialog.dismiss();
	}
}
