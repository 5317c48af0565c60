/*
 * Request of type 3 with no fields beyond the inherited transaction, which the bundle constructor
 * and fromBundle both read.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageReq extends BaseReq {
  public GetMessageReq() {}
  
  public GetMessageReq(Bundle bundle) {
    super.fromBundle(bundle);
  }
  
  @Override
  public final int getType() {
    return 3;
  }
  
  @Override
  public final void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
  }
}
