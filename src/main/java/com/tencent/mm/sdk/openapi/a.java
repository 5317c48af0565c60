package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class a {
  public String a;
  
  public abstract int a();
  
  /**
   * Bundle.getString gives null when the key is absent.
   */
  public void a(Bundle bundle) {
    this.a = bundle.getString("_wxapi_basereq_transaction");
  }
}
