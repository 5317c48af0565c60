package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXApiFactory {
  private static WXApiFactory instance = null;
  
  private WXApiFactory() {}
  
  /**
   * The stored WXApiFactory instance is never returned; each call returns a new WXApiImpl for the given context and
   * app id.
   */
  public static WXApi createApi(Context context, String appid) {
    if (instance == null)
      instance = new WXApiFactory();
    return new WXApiImpl(context, appid);
  }
}
