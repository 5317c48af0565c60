package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class d extends a {
  public d() {}
  
  /**
   * Calls the base method directly, so only the transaction field is filled.
   */
  public d(Bundle bundle) {
    super.a(bundle);
  }
  
  @Override
  public final int a() {
    return 3;
  }
  
  @Override
  public final void a(Bundle bundle) {
    super.a(bundle);
  }
}
