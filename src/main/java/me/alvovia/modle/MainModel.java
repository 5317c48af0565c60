/*
 * Singleton that gathers app and device details and owns the one ApiRequests connection that the
 * models submit through. Building the instance reads the version, device data and language, and
 * picks the API address from preferences or ApiConfig.baseUrl. It also starts the TaskQueue.
 * getConnection creates the connection on first use from the current channel and a user agent
 * built from those details, then reuses it.
 */
package me.alvovia.modle;

import android.content.Context;
import android.telephony.TelephonyManager;

import me.alvovia.R;
import me.alvovia.constant.ApiConfig;
import me.alvovia.api.ApiRequests;
import me.alvovia.api.TaskQueue;
import me.alvovia.config.AppPreferences;
import me.alvovia.util.Program;

public final class MainModel {

	private final String tag = "MainModel";
	private static MainModel instance;
	private String appVersion;
	/**
	 * API address used for both the request and upload URLs; changing it after getConnection has
	 * run does not change the existing connection.
	 */
	private String channel;
	private String deviceModel;
	private String osRelease;
	private String sdkVersion;
	private ApiRequests connection;

	public static MainModel getInstance() {
		if (instance == null) {
			instance = new MainModel();
		}
		return instance;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * The first call fixes the URLs and the user agent. The app version appears twice, after the
	 * slash and as osver, and each present detail adds "key=value,". With version 2.1 and SDK 19
	 * the text starts "ANDROID_HY/2.1 (customerid=360,osver=2.1,platver=19,". Language comes last
	 * and has no trailing comma before the closing ")".
	 */
	public final ApiRequests getConnection() {
        if (this.connection == null)
        {
            String url = this.channel;
            String uploadUrl = this.channel;
            StringBuffer userAgent = new StringBuffer("ANDROID_HY").append("/").append(this.appVersion).append(" (").
            		append("customerid=").append("360").append(",");
            if (this.appVersion != null) {
                userAgent.append("osver=").append(this.appVersion).append(",");
            }
            if (this.sdkVersion != null) {
                userAgent.append("platver=").append(this.sdkVersion).append(",");
            }
            if (this.deviceModel != null) {
                userAgent.append("mod=").append(this.deviceModel).append(",");
            }
            if (this.buildType != null) {
                userAgent.append("devicetype=").append(this.buildType).append(",");
            }
            if (this.osRelease != null) {
                userAgent.append("os=").append(this.osRelease).append(",");
            }
            if (this.deviceId != null) {
            	userAgent.append("GID=").append(this.deviceId).append(",");
            }
            if (this.language != null) {
            	userAgent.append("Accept-Language=").append(this.language);
            }
            
            String userAgentText = userAgent.append(")").toString();
            this.connection = new ApiRequests(url, uploadUrl, userAgentText);
        }
        return this.connection;
    }

	

	private String buildType;
	private String deviceId;
	private String language;

	private MainModel() {
		setup();
	}

	private void setup() {
		
		this.appVersion = Program.getInstance().getVersionName();
		
		TelephonyManager telManager = (TelephonyManager) Program.getInstance().getSystemService(
	    	    Context.TELEPHONY_SERVICE);
		
	    // When the SIM is not ready the id is an empty string rather than null, so the user agent
	    // still gets a "GID=," field.
	    this.deviceId = telManager.getSimState() == TelephonyManager.SIM_STATE_READY ? telManager.getDeviceId() : "";
		this.deviceModel = android.os.Build.MODEL;
		this.buildType = android.os.Build.TYPE;
		this.sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
		this.osRelease = android.os.Build.VERSION.RELEASE;

	    this.language = Program.getInstance().getResources().getString(R.string.language);

		String jsonUrl = AppPreferences.getInstance().getJsonUrl();
		// An empty saved address counts as none, and the default base URL is used.
		this.channel = jsonUrl != null && jsonUrl.length() != 0 ? jsonUrl : ApiConfig.baseUrl;
		// Because the queue starts here, the first getInstance call anywhere also starts it.
		TaskQueue.getInstance().start();
	}
}
