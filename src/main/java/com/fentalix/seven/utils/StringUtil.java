package com.fentalix.seven.utils;

import java.security.MessageDigest;

/**
 * String helpers shared by the tables, the views and the image cache.
 */
public class StringUtil {

	public static String parseNull(String str) {
		// null becomes "", so callers can append or compare without a null check.
		return str == null ? "" : str;
	}

	public static int parseNull(Integer value) {
		// null becomes 0; unboxing the null directly would throw.
		return value == null ? 0 : value;
	}

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank, unlike Utils.isEmpty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 32 lower-case hex digits of the MD5 of str; the image cache names its files with it.
	 */
	public static String encodeByMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so 0xFF prints as "ff" and every
				// byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null str also ends here, rethrown as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
