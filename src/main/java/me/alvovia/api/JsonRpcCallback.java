/*
 * Receives a request's outcome by request id: either parsed JSON or an error code.
 */
package me.alvovia.api;

import org.json.JSONObject;

public interface JsonRpcCallback {

	public void onResult(String cmdString, JSONObject result,boolean isCache);
	public void onError(String cmdString,int errCode);
}
