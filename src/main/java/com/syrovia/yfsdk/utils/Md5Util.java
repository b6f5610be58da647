/*
 * Hex MD5 digests of strings or bytes; a missing MD5 provider becomes an IllegalStateException.
 */
package com.syrovia.yfsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 32 lowercase hex digits of the UTF-8 bytes.
	 */
	public static String md5(String str) {
		return md5(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns byte -1 into 255, printed as "ff"; 16 digest bytes give 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
