/*
 * On menu item 0, starts an asynchronous logout and closes the settings activity at once, without
 * waiting for the logout to end.
 */
package me.alvovia.view;

import me.alvovia.modle.LogoutModel;
import me.alvovia.view.util.ItemSelectCallback;

final class SettingLogoutListener implements ItemSelectCallback {
    final SettingActivity activity;
    
    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemSelected(int which) {
		 if(which == 0){
	            LogoutModel.getInstance().logoutAsync();
	            activity.finish();
	        }
	}

}
