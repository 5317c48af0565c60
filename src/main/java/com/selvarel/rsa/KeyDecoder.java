package com.selvarel.rsa;

import me.alvovia.util.Base64;

/**
 * Turns the base-64 key text of RsaEncryption into bytes; the line breaks in it are skipped.
 */
public final class KeyDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text.getBytes());
    }
}
