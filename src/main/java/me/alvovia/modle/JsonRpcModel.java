/*
 * Base for the JSON-RPC models: each is an Observable that keeps the last reply's status code and
 * description and reports progress to observers as a JsonRpcState. Subclasses build a request with
 * a callback, queue themselves as a Task and submit in execute. Their callbacks call
 * handleResponse and then notifyState. notifyState posts to the Handler made in the constructor,
 * so observers run on the thread that created the model, not on the thread that got the reply.
 */
package me.alvovia.modle;

import android.os.Handler;

import java.util.Observable;

import me.alvovia.api.Task;
import me.alvovia.view.cache.CacheDao;
import me.alvovia.view.cache.CacheUtil;

import org.json.JSONObject;

public abstract class JsonRpcModel extends Observable implements Task {
	public int statusCode;
	public String description;
	private final String tag;
	public Handler handler;

	public JsonRpcModel() {
		this.tag = "JsonRpcModel";
		// Handler() binds to the creating thread's Looper, so a model must be built on a thread
		// that has one.
		this.handler = new Handler();
	}

	// Redeclared so the notifier tasks of this package can mark a model as changed.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public final void notifyState(Enum state) {
		handler.post(new NotifyStateTask(this, state));
	}

	/**
	 * Reads status and description only; unlike handleResponse it never writes the reply to the
	 * cache.
	 */
	public final void parseStatus(JSONObject response) {
		this.statusCode = response.optInt("status");
		this.description = response.optString("description");
	}
	
	public final void handleResponse(JSONObject response, boolean isCacheData) {
	    this.statusCode = response.optInt("status");
	    this.description = response.optString("description");
        
	    // Only a fresh successful reply is cached; a reply that came from the cache, or any status
	    // other than 1, is not written.
	    if(this.statusCode == 1 && !isCacheData) {
	        String uid = LoginModel.getInstance().getUid();
	        String url = response.optString("cmd");
	        
	        if (url != null && url.length() > 0) {
	            // The key is built from the current user id and the reply's cmd, so cached copies
	            // are separated per user and per command.
	            String key = CacheUtil.concat(uid, url);
	            CacheDao.getInstance().save(key, response.toString());
	        }
        }
	}

	/**
	 * Values sent to observers as the notification argument; the callbacks here use FAILED for a
	 * non-success status and ERROR for a transport error.
	 */
	public enum JsonRpcState {
		SUCCESS, FAILED, ERROR, LOGIN_SUCCESS, LOGIN_EMAIL_PASSWORD_ERROR, LOGIN_FORGET_PASSWORD, AUTH_SUCCESS, LOGOUT, SETTING_FRIENDS_SUCCESS,
		UPLOAD_HEAD_SUCCESS, FEEDBACK_SUCCESS, REGISTER_SUCCESS, UNBIND_PHONE_SUCCESS, UNBIND_QQ_SUCCESS, UNBIND_SINA_SUCCESS,
		UPDATENAME_SUCCESS, FRIENDS_LIST_SUCCESS, FRIENDS_BYID_LIST_SUCCESS, FRIENDS_ADDME_LIST_SUCCESS, FIND_FRIENDS_SUCCESS, FIND_FRIENDS_SERVICE_SUCCESS, FIND_FRIENDS_FAILED,
		ADDFRINDS_SUCCESS, ADDFRINDS_FAILED, DELFRINDS_SUCCESS, REMARKFRIENDS_SUCCESS, GETFRIEND_CONTECT_SUCCESS, SENDPHOTO_SUCCESS, SENDPHOTO_FAILED, SENDPHOTO_ERROR,
		GETMESSAGE_SUCCESS, GETMESSAGE_DATEBASE_SUCCESS, RECEIVE_MESSAGE, RECEIVE_FRIENDS, RECEIVE_ADDME_FRIENDS, RECEIVE_READED,
		RECEIVE_LINKS, SENDWEIBO_SECCESS, SENDMSG_SUCCESS, SENDMSG_FAILED_RESEND,
		ADDFRIEND_SUCCESS,
		BINDMOBILE_SUCCESS,
		BINDEMAIL_SUCCESS, FINDME_BYPHONE_SUCCESS
	}
}
