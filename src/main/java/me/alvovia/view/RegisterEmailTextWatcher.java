package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Swaps the hint view's background depending on whether the password field holds text. A null
 * editable leaves the background unchanged.
 */
final class RegisterEmailTextWatcher implements TextWatcher {
    final RegisterEmailActivity activity;
    
    RegisterEmailTextWatcher(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
        if (editable != null)
        {
            if (editable.length() > 0)
                activity.hintView.setBackgroundResource(0x7f020014);
            else
                activity.hintView.setBackgroundResource(0x7f020016);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
