/*
 * Stand-in for a missing class of the WeChat SDK (a sign-in and share service that is not rebuilt):
 * the handler that receives the requests and responses delivered to this app.
 */
package com.tencent.mm.sdk.openapi;

public interface WXApiEventHandler {
  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}
