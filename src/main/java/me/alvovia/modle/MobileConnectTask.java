/*
 * Background task that opens the mobile login push connection on LoginModel and attaches
 * MobileConnectCallback to it. The connection is created once per model, named from the mobile
 * number, and then reused. A listener is added only when the connection was not already connected.
 * The task returns null and does no work on the main thread.
 */
package me.alvovia.modle;

import android.os.AsyncTask;

import com.net.connection.Connection;

import me.alvovia.util.Logger;

final class MobileConnectTask extends AsyncTask {
	final LoginModel owner;

	MobileConnectTask(LoginModel loginModel) {
		this.owner = loginModel;
	}

	// Opens a push connection for the mobile number and waits there for the login reply.
	private String connect(String... params) {
		String mobile = params[0];
		if(mobile != null) {
			if(this.owner.connection == null) {
				StringBuffer buffer = new StringBuffer(mobile).append("@miaopai");
				this.owner.connection = new Connection(buffer.toString(), (byte) 0);
			}
			
			try {
				if(!this.owner.connection.isConnected()) {
					this.owner.connection.connect();
					this.owner.connection.startListening(new MobileConnectCallback(this));
				}
			} catch (Exception e) {
				// A failed connect is only logged; observers get no state.
				Logger.info("LoginModel", "connect failed");
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The arguments arrive as the String[] that loginWithMobile passes to execute, so the cast
		// holds.
		return this.connect((String[]) params);
	}
}
