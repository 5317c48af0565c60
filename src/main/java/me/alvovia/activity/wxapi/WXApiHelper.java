/*
 * Keeps one process-wide WXApi created and registered by register; handleIntent dispatches an
 * incoming intent to a handler through it, so register must run before handleIntent or the call
 * hits a null api.
 */
package me.alvovia.activity.wxapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXApi;
import com.tencent.mm.sdk.openapi.WXApiEventHandler;
import com.tencent.mm.sdk.openapi.WXApiFactory;

public final class WXApiHelper {
	private  static WXApi api; 
	public  static void register(Context context) {
        api = WXApiFactory.createApi(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
	public  static void handleIntent(Intent intent, WXApiEventHandler handler) {
        api.handleIntent(intent, handler);
    }
}
