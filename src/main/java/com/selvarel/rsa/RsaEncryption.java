/*
 * Encrypts bytes with one RsaCipher, built lazily on first use from an embedded string passed
 * through KeyDecoder.decode.
 */
package com.selvarel.rsa;

public final class RsaEncryption {
    private static RsaCipher cipher = null;

    public static byte[] encrypt(byte[] src) {

        if(cipher == null) {
            try {
                byte[] pubRaw = KeyDecoder.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\riZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\rv6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\rJYRcVaA4oEhzPqz0cwIDAQAB");
                cipher = new RsaCipher(pubRaw);
            } catch (Exception e) {
            }
        }
        // Stays null, and is returned as null, when building the cipher or encrypting fails,
        // because both failures are caught and dropped.
        byte[] dst = null;
        try {
            dst = cipher.encrypt(src);
        } catch (Exception e) {
        }
        return dst;
    }


}
