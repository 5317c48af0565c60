/*
 * Stand-in for a missing class of the WeChat SDK (a sign-in and share service that is not rebuilt):
 * gives the message of a "show message" request; the app uses it only as a type, so nothing is
 * read from the bundle.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

final class MediaMessageReader {
  static WXMediaMessage read(Bundle bundle) {
    return new WXMediaMessage();
  }
}
