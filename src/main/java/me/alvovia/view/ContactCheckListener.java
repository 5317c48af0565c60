/*
 * Handles a boolean result for the contact fragment. It stores the result in the login model as
 * open-find 1 or 0 and sets the fragment's slip switch to match.
 */
package me.alvovia.view;

import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.BooleanCallback;

final class ContactCheckListener implements BooleanCallback {
	final AddFriendContectFragment fragment;

	ContactCheckListener(final AddFriendContectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(final boolean state) {
		if (state) {
			LoginModel.getInstance().setOpenFind(1);
		} else {
			LoginModel.getInstance().setOpenFind(0);
		}
		this.fragment.slipSwitch.setCheck(state);
	}
}
