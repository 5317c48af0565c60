/*
 * Stand-in for a missing class of the WeChat SDK (a sign-in and share service that is not rebuilt):
 * a response to a request of this app; the app reads only its result code.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
  public int errCode;
}
