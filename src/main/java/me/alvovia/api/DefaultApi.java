/*
 * Lazily creates a single JSON-RPC client whose endpoints come from the alvovia.api system
 * property. It uses that client to report an app launch, together with the device id captured when
 * the client is constructed.
 */
package me.alvovia.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import me.alvovia.util.Program;

/**
 * 默认接口
 * 
 */

public final class DefaultApi extends JsonRpcClient {

	private static DefaultApi instance = null;

	private String deviceId;

	public static DefaultApi getInstance() {
		if (instance == null) {
			String url = System.getProperty("alvovia.api", "http://q.service.example");
			// This reads the same property with the same default as url, so the two endpoints
			// always match, and the voice endpoint is left empty.
			String sendImageUrl = System.getProperty("alvovia.api", "http://q.service.example");
			String sendVoiceUrl = "";
			instance = new DefaultApi(url, sendImageUrl, sendVoiceUrl);
		}
		return instance;
	}

	private DefaultApi(String url, String sendImageUrl, String sendVoiceUrl) {
		super(url, sendImageUrl, sendVoiceUrl);
		TelephonyManager tm = (TelephonyManager) Program.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// deviceId is read only when the SIM is ready. Otherwise it stays null, and buildOpenApp
		// passes null as mobileid.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			deviceId = tm.getDeviceId();
		}
	}

	/**
	 * 上报打开应用
	 */
	public final String buildOpenApp(String uid, JsonRpcCallback callback) {
		Request request = new Request("interaction_OpenApp","", callback);
		request.putParam("cmd", "interaction_OpenApp");
		request.putParam("uid", uid);
		request.putParam("mobileid", deviceId);
		addRequest(request);
		return request.getId();
	}
}
