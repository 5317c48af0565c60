/*
 * Watches the phone field of the add-friend contact fragment and switches its controls by input
 * length. Under 11 characters the confirm button shows gray. At 11 or more, text equal to
 * presetPhone shows the preset group and hides the button, and any other text shows a green
 * confirm button and hides the helper and remark views.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import me.alvovia.R;

final class ContactSearchWatcher implements TextWatcher {
	final AddFriendContectFragment fragment;

	ContactSearchWatcher(final AddFriendContectFragment fragment) {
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
		if (s == null) {
			return;
		}
		// Example: ten digits keep the gray button, and an eleventh digit chooses between the
		// preset group and the green button. This short case leaves presetGroup, helperView and
		// remarkInput as the last long input set them.
		if (s.length() < 11) {
			this.fragment.confirmButton.setVisibility(View.VISIBLE);
			this.fragment.confirmButton.setBackgroundResource(R.drawable.button_gray);
		} else if (s.toString().equals(this.fragment.presetPhone)) {
			showPresetGroup();
		} else {
			showConfirmButton();
		}
	}

	private void showConfirmButton() {
		this.fragment.helperView.setVisibility(View.GONE);
		this.fragment.remarkInput.setVisibility(View.GONE);
		// The remark text is cleared as well as hidden, so a number that doesn't match presetPhone
		// starts without an old remark.
		this.fragment.remarkInput.setText(null);
		this.fragment.confirmButton.setVisibility(View.VISIBLE);
		this.fragment.confirmButton.setBackgroundResource(R.drawable.button_green);
		this.fragment.confirmButton.setText(R.string.confirm);
	}

	private void showPresetGroup() {
		// The input equals presetPhone here, so this puts the cursor at the end of the text.
		this.fragment.phoneInput.setSelection(this.fragment.presetPhone
				.length());
		this.fragment.confirmButton.setVisibility(View.GONE);
		this.fragment.confirmButton.setText(R.string.confirm);
		this.fragment.helperView.setVisibility(View.GONE);
		this.fragment.remarkInput.setVisibility(View.GONE);
		this.fragment.presetGroup.setVisibility(View.VISIBLE);
	}
}
