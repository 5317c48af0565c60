package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class ShowMessageReq extends BaseReq {
  public WXMediaMessage message;
  
  public ShowMessageReq() {}
  
  public ShowMessageReq(Bundle bundle) {
    // This runs the override below, so message is filled as well as the transaction.
    fromBundle(bundle);
  }
  
  @Override
  public final int getType() {
    return 4;
  }
  
  @Override
  public final void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    this.message = MediaMessageReader.read(bundle);
  }
}
