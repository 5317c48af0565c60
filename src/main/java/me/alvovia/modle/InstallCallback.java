/*
 * Handles the open-app reply for RealUrlModel. A non-empty reply sets the model's status, and a
 * non-empty data string becomes the new API address. That address is saved to preferences and
 * pushed into MainModel and into its existing connection, so later requests use it.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.config.AppPreferences;

import org.json.JSONObject;

final class InstallCallback implements JsonRpcCallback {
	InstallCallback(RealUrlModel realUrl) {
		this.model = realUrl;
	}

	@Override
	public final void onResult(String url,
			JSONObject response, boolean cached) {
		if((response != null) && (response.length() > 0)) {
			model.parseStatus(response);
			String realUrl = response.optString("data");
			if ((realUrl != null) && (realUrl.length() > 0)) {
				AppPreferences.getInstance().setJsonUrl(realUrl);
	        	AppPreferences.getInstance().setMsgCenterNum(model.description);
		        MainModel.getInstance().setChannel(realUrl);
		        // Needed besides setChannel because MainModel builds its connection only once;
		        // changing the channel alone would not move a connection that already exists.
		        MainModel.getInstance().getConnection().setUrl(realUrl);
		        MainModel.getInstance().getConnection().setUploadUrl(realUrl);
		    }
			// Runs for any non-empty reply, whatever its status or data.
			AppPreferences.getInstance().clearNewUser();
		}
	}

	@Override
	public final void onError(String url, int error) {
	}

	final RealUrlModel model;
}
