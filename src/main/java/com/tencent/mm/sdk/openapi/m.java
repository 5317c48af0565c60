package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class m {
  private static m a = null;
  
  private m() {}
  
  /**
   * The stored m instance is never returned; each call returns a new n for the given context and
   * app id.
   */
  public static e a(Context context, String appid) {
    if (a == null)
      a = new m();
    return new n(context, appid);
  }
}
