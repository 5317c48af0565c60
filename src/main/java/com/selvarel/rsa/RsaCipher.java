/*
 * Wraps an RSA public key given as bytes and encrypts data with it using PKCS#1 v1.5 padding. The
 * constructor takes either a complete 162-byte X.509-encoded key or a 140-byte key body, to which
 * it prepends a fixed 22-byte header. Any other length, and any key that the KeyFactory rejects,
 * is rethrown unchecked from the constructor even though none is declared.
 */
package com.selvarel.rsa;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher {
    /**
     * Its 22 bytes plus a 140-byte body make the 162 bytes the parser receives.
     */
    private static final byte[] publicKeyHeader = new byte[]{
            48, -127, -97, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
            5, 0, 3, -127, -115, 0};
    private RSAPublicKey publicKey;

    public RsaCipher(byte[] key) {
        try {
            int i;
            int keyIndex = 0;
            // A bare 140-byte key gets the X.509 header put in front of it.
            if (key.length == 140) {
                byte[] padded = new byte[162];
                for (i = 0; i < publicKeyHeader.length; i++) {
                    padded[i] = publicKeyHeader[i];
                }
                // i carries on from 22, so key bytes 0 to 139 fill indexes 22 to 161.
                while (i < 162) {
                    padded[i] = key[keyIndex];
                    keyIndex++;
                    i++;
                }
                key = padded;
            } else if (key.length != 162) {
                throw new Exception("Invalid Buffer Length: " + key.length + " of Public Key");
            }
            this.publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (Throwable th) {
            // sneakyThrow throws before it returns, so this throw only satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    public final byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is created per call, so calls share no cipher state.
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        instance.init(Cipher.ENCRYPT_MODE, this.publicKey);
        return instance.doFinal(data);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
