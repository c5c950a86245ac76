/*
 * Turns text into the server's Base64 wire form and back. Each call builds a fresh cipher, so the
 * static methods share no state beyond the key.
 */
package com.draratro.sel.dividida.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * The wire encoding shared with the game server: AES (ECB, PKCS5 padding) under the key both
 * sides hold, carried as Base64 text. The same text always encodes to the same value.
 */
public class Encryption {

	private static final byte[] KEY = "dividida-wire-16".getBytes();

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Null encrypts like an empty text. PKCS5 pads to whole 16-byte blocks: a 5-character
			// ASCII text gives 16 bytes and a 16-character one gives 32, which are 24 and 44
			// Base64 characters.
			byte[] sealed = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
			return Base64.encodeToString(sealed, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Takes the bytes of an encoded text; throws IllegalArgumentException on text that isn't one. */
	public static String decrypt(byte[] encoded) {
		// This line sits outside the try, but Base64.decode itself throws IllegalArgumentException
		// on bad Base64, so both failure paths surface as that type. DEFAULT also accepts line
		// breaks in the input.
		byte[] sealed = Base64.decode(encoded, Base64.DEFAULT);
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(cipher.doFinal(sealed), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("not an encoded text", e);
		}
	}
}
