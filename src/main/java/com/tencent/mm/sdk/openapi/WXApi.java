/*
 * Declares two operations: handling an incoming intent through an event handler, and registering
 * an app id.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface WXApi {
  boolean handleIntent(Intent intent, WXApiEventHandler handler);
  
  boolean registerApp(String appId);
}
