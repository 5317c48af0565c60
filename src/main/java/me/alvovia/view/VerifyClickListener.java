/*
 * Runs the two-step phone check behind the confirm button. The phone must first pass
 * CommonUtil.isMobileNumber, and the network must be up. An empty code field means step one: the
 * code field is revealed, the button is restyled, SendMsgModel.sendMsg is called with the phone,
 * and the keyboard is hidden. A filled field means step two: the trimmed code must be exactly four
 * digits before FriendModel.verifyMobile runs. Each failed check shows its own toast.
 */
package me.alvovia.view;

import android.text.Editable;
import android.view.View;

import me.alvovia.modle.FriendModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.SendMsgModel;
import me.alvovia.util.CommonUtil;

final class VerifyClickListener implements View.OnClickListener {
	final AddFriendContectFragment fragment;

	VerifyClickListener(AddFriendContectFragment addFriendContectFragment) {
		this.fragment = addFriendContectFragment;
	}

	@Override
	public final void onClick(View view) {
		Editable phoneText = this.fragment.phoneInput.getText();
		if(phoneText != null) {
			String phone = phoneText.toString().trim();
			if(CommonUtil.isMobileNumber(phone)) {
				if(CommonUtil.isNetworkConnected()) {
					Editable codeText = this.fragment.remarkInput.getText();
					// The emptiness test uses the untrimmed text. A code of only spaces therefore
					// counts as entered, trims to length 0 and gets the bad-code toast.
					if(codeText != null && codeText.length() > 0) {
						String code = codeText.toString().trim();
						if(code.length() == 4) {
							boolean isDigits = true;

							// Accepts only ASCII '0'..'9': "1234" passes, while "12a4" stops at
							// 'a'.
							for(int i = 0; i < code.length(); ++i) {
								char singleCh = code.charAt(i);
								if(singleCh < '0' || singleCh > '9') {
									isDigits = false;
									break;
								}
							}

							if(isDigits) {
								String uid = LoginModel.getInstance().getUid();
								FriendModel.getInstance().verifyMobile(uid, phone, code);
								return ;
							}
						}

						this.fragment.showToast(2131296342);
					} else {
						this.fragment.remarkInput.setVisibility(View.VISIBLE);
						this.fragment.remarkInput.requestFocus();
						this.fragment.confirmButton.setBackgroundResource(2130837526);
						if(this.fragment.sourceMode == 1) {
							this.fragment.confirmButton.setText(2131296326);
						} else {
							this.fragment.confirmButton.setText(2131296327);
						}

						this.fragment.helperView.setVisibility(View.VISIBLE);
						SendMsgModel.getInstance().sendMsg(phone);
						if(this.fragment.presetGroup != null) {
							this.fragment.presetGroup.setVisibility(View.GONE);
						}

						this.fragment.hideKeyboard();
					}
				} else {
					this.fragment.showToast(2131296302);
				}
			} else {
				this.fragment.showToast(2131296341);
			}

		}
	}
}
