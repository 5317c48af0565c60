/*
 * Runs the push-connection setup off the main thread for the given model. The first parameter is a
 * token, and the model's connection is built from it only once. The connection is then connected
 * and given a ResponseListener. A failure while connecting is only logged, and the task's result
 * is always null.
 */
package me.alvovia.modle;

import android.os.AsyncTask;

import com.net.connection.Connection;

import me.alvovia.util.Logger;

final class ConnectTask extends AsyncTask {
	final FriendModel model;

    ConnectTask(FriendModel model) {
        super();
        this.model = model;
    }

    private String connect(String... params) {
        String token = params[0];
        if (token != null) {
            // The connection is built only when the model has none, so later runs reuse it under
            // its first name; e.g. token "42" gives the name "42@miaopai".
            if (model.pushConnection == null) {
                StringBuffer username = new StringBuffer(token);
                username.append("@miaopai");
                model.pushConnection = new Connection(username.toString(), (byte) 0);
            }
            try {
                if (!model.pushConnection.isConnected()) {
                    model.pushConnection.connect();
                    model.pushConnection.startListening(new ResponseListener(this));
                }
            } catch (Exception e) {
                Logger.info("TAG", "connect failed");
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return connect((String[]) params);
    }
}
