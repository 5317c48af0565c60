package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class l extends a {
  public WXMediaMessage b;
  
  public l() {}
  
  public l(Bundle bundle) {
    // This runs the override below, so b is filled as well as the transaction.
    a(bundle);
  }
  
  @Override
  public final int a() {
    return 4;
  }
  
  @Override
  public final void a(Bundle bundle) {
    super.a(bundle);
    this.b = o.a(bundle);
  }
}
