/*
 * Updates the tip icon on ForgetPasswordActivity as the field is edited: non-empty text shows the
 * right icon and empty text the wrong icon. Only afterTextChanged acts, and a null Editable leaves
 * the icon unchanged.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class PasswordTextWatcher implements TextWatcher {
	final ForgetPasswordActivity activity;

	PasswordTextWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s != null) {
			if (s.length() > 0) {
				activity.tipText
						.setBackgroundResource(R.drawable.forgetpw_right_icon);
			} else {
				activity.tipText
						.setBackgroundResource(R.drawable.forgetpw_wrong_icon);
			}
		}
	}
}
