/*
 * Changes the background of the activity's countdownView as the code field is edited: fewer than
 * four characters give bg_btn_auth_code, and four or more give bg_btn_auth_code_tapped. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import me.alvovia.R;

final class CodeInputWatcher implements TextWatcher
  {
    final LoginCheckPhoneActivity activity;
    
    CodeInputWatcher(LoginCheckPhoneActivity phoneActivity)
    {
      this.activity = phoneActivity;
    }
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
      if (editable == null)
        return;
      // Typing the fourth character switches to the tapped background, and deleting back to three
      // restores the plain one; a null Editable changes nothing.
      if (editable.length() < 4)
      {
        this.activity.countdownView.setBackgroundResource(R.drawable.bg_btn_auth_code);
        return;
      }
      this.activity.countdownView.setBackgroundResource(R.drawable.bg_btn_auth_code_tapped);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
  }
