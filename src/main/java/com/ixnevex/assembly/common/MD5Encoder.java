package com.ixnevex.assembly.common;

import java.security.MessageDigest;

public class MD5Encoder {
	/** The md5 of the UTF-8 bytes of s, 32 lower-case hex digits. */
	public static String encode(String s) {
		try {
			return hex(s);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The same md5 as encode, its failure not wrapped: Md5Encryption.md5 wraps it in its own
	 * exception.
	 */
	public static String hex(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
