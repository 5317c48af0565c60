/*
 * Text watcher that turns the contact fragment's confirm button green while the input holds any
 * text and gray when it is empty.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class ContactInputWatcher implements TextWatcher {
	final AddFriendContectFragment fragment;

	ContactInputWatcher(final AddFriendContectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Null text leaves the button as it is. Only onTextChanged reacts; the other two callbacks
		// do nothing.
		if (s == null) {
			return;
		} else if (s.length() > 0) {
			this.fragment.confirmButton.setBackgroundResource(R.drawable.button_green);
		} else {
			this.fragment.confirmButton.setBackgroundResource(R.drawable.button_gray);
		}
	}
}
