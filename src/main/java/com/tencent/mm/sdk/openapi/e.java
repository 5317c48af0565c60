package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface e {
  boolean a(Intent intent, f handler);
  
  boolean a(String appId);
}
