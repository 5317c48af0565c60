/*
 * Sets the edit-name activity's hintView to bg_btn_auth_code_tapped once the name field holds any
 * text, and back to bg_btn_auth_code when it is emptied. Only afterTextChanged does any work.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class NameInputWatcher implements TextWatcher {
	final LoginEditNameActivity activity;

	NameInputWatcher(LoginEditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// A null Editable leaves the background unchanged.
		if (s != null)
			if (s.length() > 0)
				this.activity.hintView
						.setBackgroundResource(R.drawable.bg_btn_auth_code_tapped);
			else
				this.activity.hintView
						.setBackgroundResource(R.drawable.bg_btn_auth_code);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
