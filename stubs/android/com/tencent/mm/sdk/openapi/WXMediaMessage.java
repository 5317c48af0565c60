/*
 * Stand-in for a missing class of the WeChat SDK (a sign-in and share service that is not rebuilt):
 * the message carried by a "show message" request; the app uses it only as a type.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
}
