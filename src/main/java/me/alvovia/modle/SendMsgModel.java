/*
 * Singleton that sends a signed message: sendMsg builds the request with SendMsgCallback and
 * queues the model, and execute submits it on the MainModel connection.
 */
package me.alvovia.modle;

import me.alvovia.api.TaskQueue;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;

public final class SendMsgModel extends JsonRpcModel {
	    private final String tag = "SendMsgModel";
	    private static SendMsgModel instance;
	    int sendCount = 0;

	    public static SendMsgModel getInstance() {
	        if (instance == null) {
	            instance = new SendMsgModel();
	        }
	        return instance;
	    }

	    /**
	     * Drops the singleton, so the next getInstance makes a fresh model with a zero count.
	     */
	    public final void reset() {
	        sendCount = 0;
	        instance = null;
	    }

	    public final void sendMsg(String sysMsg) {
	    	String signKey = "YOUR_SIGN_KEY";
	    	// The signature is CommonUtil.md5String of the message followed by the sign key; a
	    	// null message is signed as the text "null" because of String.valueOf.
	    	String sign = CommonUtil.md5String(new StringBuilder(String.valueOf(sysMsg)).append(signKey).toString());
	        MainModel.getInstance().getConnection().buildSendMsg(sysMsg,sign, new SendMsgCallback(this));
	        TaskQueue.getInstance().enqueue(this);
	    }


	    @Override
	    public final void execute() {
	        try {
	            MainModel.getInstance().getConnection().submitTask();
	        } catch (Exception e) {
	            Logger.error("SendMsgModel", "\t" + e.toString());
	            notifyState(JsonRpcState.ERROR);
	        }
	    }
}
