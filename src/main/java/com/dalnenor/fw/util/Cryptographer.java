package com.dalnenor.fw.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * セーブファイル用の暗号化とチェックサム (static).
 * Text is XORed with the key's UTF-8 bytes and written as one Base64 line.
 */
public class Cryptographer {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** Checksum of the lines passed to checkSumAdd since it was last set to 0 */
	public static int checkSum;

	private Cryptographer() {
	}

	/** @return a fresh random key of 16 alphanumeric characters */
	public static String getNewKey() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}

	public static String encrypt(String key, String text) {
		return Base64.encodeToString(xor(key, text.getBytes(UTF_8)), Base64.NO_WRAP);
	}

	/** Throws on text that is not Base64 */
	public static String decrypt(String key, String text) {
		return new String(xor(key, Base64.decode(text, Base64.NO_WRAP)), UTF_8);
	}

	private static byte[] xor(String key, byte[] data) {
		byte[] k = key.getBytes(UTF_8);
		// Without this, the modulo below would divide by zero; data then passes through unchanged.
		if (k.length == 0) return data;
		// XOR happens in place on data, which is also returned. The key bytes repeat, so with a
		// 3-byte key data bytes 0, 1, 2 use key bytes 0, 1, 2, then byte 3 uses key byte 0 again.
		// Applying it twice with the same key restores the bytes, which is why decrypt reuses it.
		for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
		return data;
	}

	/** Folds s into checkSum (order-sensitive) and returns s unchanged */
	public static String checkSumAdd(String s) {
		// Overflow wraps silently. Earlier lines are multiplied again, so order counts: from 0,
		// "a" then "b" gives 97*31+98 = 3105, while "b" then "a" gives 3135.
		checkSum = checkSum * 31 + s.hashCode();
		return s;
	}
}
