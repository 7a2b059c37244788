package com.ixnevex.assembly.common;

import java.security.MessageDigest;

public class MD5Encoder {
	/** The md5 of the UTF-8 bytes of s, 32 lower-case hex digits. */
	public static String encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
