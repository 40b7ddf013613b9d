package com.telvizo.genepanel.proxy;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords and flags that the settings files keep (proxy, SureDesign, Cartagenia): AES, written as
 * Base64 text.
 */
public class Crypto {

	private static final String ALGORITHM = "AES";

	/**
	 * AES needs a 16, 24 or 32 byte key. A different key makes settings saved earlier unreadable.
	 */
	private static final byte[] KEY = "SureCallSettings".getBytes();

	/**
	 * @return the encrypted text of the bytes, in Base64
	 */
	public static String encrypt(byte[] plain) throws UnsupportedEncodingException {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain));
	}

	/**
	 * @param encrypted the Base64 text that {@link #encrypt(byte[])} wrote
	 * @return the plain text
	 */
	public static String decrypt(byte[] encrypted) throws UnsupportedEncodingException {
		// The input is Base64, and invalid Base64 throws IllegalArgumentException before
		// decryption.
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encrypted)), "UTF-8");
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			// Both directions use the same transformation, so what encrypt writes, decrypt reads.
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			// Wrong key or padding surfaces to callers as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException("Not an encrypted setting", e);
		}
	}
}
