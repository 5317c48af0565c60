/*
 * Listens on the mobile login push connection and turns each message into a login result. Empty
 * messages are skipped. A message that parses as JSON goes through handleResponse. Status 1 closes
 * the connection and passes the data to handleLoginResponse, and any other status reports FAILED.
 * Text that is not valid JSON is printed and skipped.
 */
package me.alvovia.modle;

import com.net.connection.MessageListener;
import com.net.connection.packet.MessageItem;

import java.util.List;

import me.alvovia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class MobileConnectCallback implements MessageListener {
	final MobileConnectTask owner;

	MobileConnectCallback(MobileConnectTask mobileConnectTask) {
		this.owner = mobileConnectTask;
	}

	@Override
	public final void onError(Throwable error) {
		// On a connection error the login model resets a live connection, or tries to reconnect
		// one that is still kept.
		owner.owner.stopConnection();
	}

	@Override
	public final void onMessages(List messages) {
		for (MessageItem item : (List<MessageItem>) messages) {
			
			String resPonseString = item.getText();

			if (resPonseString == null || resPonseString.length() <= 0)
				continue;

			Logger.info("LoginModel", "resPonseString: " + resPonseString);

			try {
				JSONObject resPonse = new JSONObject(resPonseString);
				owner.owner.handleResponse(resPonse,false);
				if (owner.owner.statusCode == 1) {
					owner.owner.closeConnection();
					// Set again because handleLoginResponse chooses how to store the account by
					// loginType, which the other login calls also write.
					owner.owner.loginType = "mobile";

					JSONObject data = resPonse.optJSONObject("data");
					owner.owner.handleLoginResponse(data, null,false);
					continue;
				}
				
				owner.owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
