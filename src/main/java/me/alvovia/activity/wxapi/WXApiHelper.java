package me.alvovia.activity.wxapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.m;

/**
 * Holds one shared api instance, and each register call replaces it.
 */
public final class WXApiHelper {
	private  static e api; 
	/**
	 * Must run before handleIntent, which uses the api set here.
	 */
	public  static void register(Context context) {
        api = m.a(context, "YOUR_WECHAT_APP_ID");
        api.a("YOUR_WECHAT_APP_ID");
    }
	public  static void handleIntent(Intent intent, f handler) {
        api.a(intent, handler);
    }
}
