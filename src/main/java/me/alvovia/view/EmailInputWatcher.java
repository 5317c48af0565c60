/*
 * Watches the bind-email input and sets the activity's errorView background green once any text is
 * present and gray when the field is empty. Only afterTextChanged acts.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class EmailInputWatcher implements TextWatcher {
	final BindEmailActivity activity;

	EmailInputWatcher(final BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// A null Editable leaves the background unchanged.
		if (editable != null) {
			if (editable.length() > 0) {
				activity.errorView
						.setBackgroundResource(R.drawable.button_green);
			} else {
				activity.errorView.setBackgroundResource(R.drawable.button_gray);
			}
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}
}
