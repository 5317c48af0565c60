/*
 * Switches the phone-number activity's hintView background by input length: plain below 11
 * characters and tapped from 11 on. The work happens in onTextChanged, and afterTextChanged stays
 * empty.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class PhoneNumInputWatcher implements TextWatcher {
	final LoginPhoneNumActivity activity;

	PhoneNumInputWatcher(LoginPhoneNumActivity phoneNumActivity) {
		this.activity = phoneNumActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// With ten characters the background stays bg_btn_auth_code; the eleventh switches it, and
		// a null sequence changes nothing.
		if (s != null)
			if (s.length() < 11)
				this.activity.hintView
						.setBackgroundResource(R.drawable.bg_btn_auth_code);
			else
				this.activity.hintView
						.setBackgroundResource(R.drawable.bg_btn_auth_code_tapped);
	}
}
