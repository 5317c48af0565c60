/*
 * Submits the name typed in the settings field when an editor action fires. Blank or
 * whitespace-only text shows a warning toast; any other text is sent untrimmed to the settings
 * model with the logged-in uid.
 */
package me.alvovia.view;

import android.view.KeyEvent;
import android.widget.TextView;

import me.alvovia.modle.LoginModel;

final class SettingEditorActionListener implements TextView.OnEditorActionListener {
    final SettingActivity activity;
    
    SettingEditorActionListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        CharSequence text = view.getText();
        if(text == null || text.toString().trim().length() <= 0)
            activity.showToast(0x7f090060);
        else
            activity.settingModel.updateName(LoginModel.getInstance().getUid(), text.toString());
        // Returning true consumes every editor action, rejected ones included.
        return true;
    }
}
