/*
 * Base request type whose subclasses supply a type code, with fromBundle restoring only the
 * transaction string.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
  public String transaction;
  
  public abstract int getType();
  
  public void fromBundle(Bundle bundle) {
    this.transaction = bundle.getString("_wxapi_basereq_transaction");
  }
}
