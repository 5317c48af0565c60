/*
 * Reads messages pushed on the connection ConnectTask opened and treats each non-empty text as a
 * JSON mobile-binding answer. On status 1 it stores the returned mobile number, marks the mobile
 * as bound and reports success; any other status reports failure. Each non-empty message, parsed
 * or not, ends with the model disconnecting. A connection error makes the model connect again.
 */
package me.alvovia.modle;

import java.util.Iterator;
import java.util.List;

import com.net.connection.MessageListener;
import com.net.connection.packet.MessageItem;

import me.alvovia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseListener implements MessageListener {
	final ConnectTask task;

    ResponseListener(ConnectTask task) {
        this.task = task;
    }

    @Override
    public final void onError(Throwable error) {
        task.model.connect();
    }

    @Override
    public final void onMessages(List messageList) {
        MessageItem message;
        String resPonseString;
        JSONObject response;

        for (Iterator iterator = messageList.iterator(); iterator.hasNext();) {
            message = (MessageItem) iterator.next();
            resPonseString = message.getText();
            if ((resPonseString != null) && (resPonseString.length() > 0)) {
                Logger.info("TAG",
                        (new StringBuilder("resPonseString: ")).append(resPonseString)
                                .toString());
                try {
                    response = new JSONObject(resPonseString);
                    task.model.handleResponse(response, false);
                    if (task.model.statusCode == 1) {
                        // optString gives "" when data is missing, so the number is stored only
                        // when present, while the binding is marked either way.
                        String mobile = response.optString("data");
                        if ((mobile != null) && (mobile.length() > 0)) {
                            LoginModel.getInstance().setMobileNumber(mobile);
                        }
                        LoginModel.getInstance().markBindMobile();
                        task.model.notifyState(JsonRpcModel.JsonRpcState.BINDMOBILE_SUCCESS);
                    } else {
                        task.model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                	// Runs for a parse failure too; later messages in the same batch are still
                	// read, and each disconnects again.
                	task.model.disconnect();
                }
            }
        }
    }
}
