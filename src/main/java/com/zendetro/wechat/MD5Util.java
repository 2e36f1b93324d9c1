package com.zendetro.wechat;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the string's bytes in the given charset.
	 */
	public static String MD5Encode(String origin, String charsetName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetName));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
