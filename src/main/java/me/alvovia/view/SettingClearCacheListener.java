/*
 * Clears all data held by the home model and confirms with a toast when menu item 0 is chosen; any
 * other choice does nothing.
 */
package me.alvovia.view;

import me.alvovia.R;
import me.alvovia.modle.HomeModel;
import me.alvovia.view.util.ItemSelectCallback;

final class SettingClearCacheListener implements ItemSelectCallback {
    final SettingActivity activity;
    
    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemSelected(int which) {
		if(which == 0){
            HomeModel.getInstance().clearAll();
            activity.showToast(R.string.setting_clear_success);
        }
	}

}
