/*
 * Stand-in for a missing class of the WeChat SDK (a sign-in and share service that is not rebuilt):
 * the api object the factory hands out. It talks to no WeChat app; it only reads the intent that
 * delivers a callback: "_wxapi_command_type" 3 or 4 is a request, any other type a response whose
 * result is "_wxapi_baseresp_errcode".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class WXApiImpl implements WXApi {
  private final Context context;

  WXApiImpl(Context context, String appId) {
    this.context = context;
  }

  public final boolean handleIntent(Intent intent, WXApiEventHandler handler) {
    Bundle extras = intent == null ? null : intent.getExtras();
    if (extras == null || !extras.containsKey("_wxapi_command_type"))
      return false;
    int type = extras.getInt("_wxapi_command_type");
    if (type == 3) {
      handler.onReq(new GetMessageReq(extras));
    } else if (type == 4) {
      handler.onReq(new ShowMessageReq(extras));
    } else {
      BaseResp resp = new BaseResp();
      resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
      handler.onResp(resp);
    }
    return true;
  }

  public final boolean registerApp(String appId) {
    return context != null;
  }
}
