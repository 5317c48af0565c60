package me.alvovia.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher for the bytes the app hides: cached photos, photos before upload and phone
 * numbers sent to the server. AES in ECB mode with PKCS5 padding under one fixed key, so the same
 * input always gives the same output and the server can match encoded numbers or call decrypt.
 */
public final class CipherUtil {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
	// Placeholder key of 16 bytes (AES-128).
	private static final byte[] KEY = "CIPHER_PLACEHOLD".getBytes();

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// A failure (e.g. bytes that were never encrypted) gives an empty array.
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public static byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}
}
