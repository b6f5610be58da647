/*
 * Symmetric string cipher. Encoding prefixes the UTF-8 text with a ten-digit expiry and a
 * 16-hex-digit md5 check, XORs it with an RC4-style keystream built from the md5'd key and a
 * random four-character salt, and returns the salt plus Base64. Decoding splits off the salt,
 * rebuilds the same keystream, and checks the expiry and the check digits.
 */
package com.syrovia.yfsdk.net;

import android.util.Base64;

import com.syrovia.yfsdk.utils.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * authcode 加解密：请求与返回数据的可逆加密
 */
public class AuthCode2 {

	private static final int CKEY_LENGTH = 4;

	public static String authcodeEncode(String data, String key) {
		return authcode(data, key, false);
	}

	/**
	 * Returns "" when the data was altered, encoded with another key or has expired.
	 */
	public static String authcodeDecode(String data, String key) {
		return authcode(data, key, true);
	}

	private static String authcode(String data, String key, boolean decode) {
		if (data == null || key == null) {
			return "";
		}
		// key becomes 32 hex digits; keya, from the first half, seeds the keystream, and keyb,
		// from the second half, salts the check digits.
		key = Md5Util.md5(key);
		String keya = Md5Util.md5(key.substring(0, 16));
		String keyb = Md5Util.md5(key.substring(16, 32));
		String keyc;
		byte[] input;
		try {
			if (decode) {
				// Input shorter than 4 chars or with bad Base64 throws here; the RuntimeException
				// catch below turns that into "".
				keyc = data.substring(0, CKEY_LENGTH);
				input = Base64.decode(data.substring(CKEY_LENGTH), Base64.DEFAULT);
			} else {
				String md5 = Md5Util.md5(System.nanoTime() + "");
				// These are the last 4 hex digits of an md5 of nanoTime, so encoding the same text
				// twice gives different output.
				keyc = md5.substring(32 - CKEY_LENGTH);
				// Layout is expiry "0000000000" (no limit), then 16 check digits, then the text;
				// for "abc" that is 29 bytes, which become 39 Base64 chars after the 4-char salt.
				input = concat(String.format("%010d", 0).getBytes(StandardCharsets.UTF_8),
						Md5Util.md5(concat(data.getBytes(StandardCharsets.UTF_8), keyb.getBytes(StandardCharsets.UTF_8)))
								.substring(0, 16).getBytes(StandardCharsets.UTF_8),
						data.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			return "";
		}
		byte[] cryptkey = (keya + Md5Util.md5(keya + keyc)).getBytes(StandardCharsets.UTF_8);
		int[] box = new int[256];
		for (int i = 0; i < 256; i++) {
			box[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			// The key bytes are ASCII hex digits and therefore positive, so the index stays within
			// 0 to 255.
			j = (j + box[i] + cryptkey[i % cryptkey.length]) % 256;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}
		byte[] result = new byte[input.length];
		for (int i = 0, a = 0, j = 0; i < input.length; i++) {
			a = (a + 1) % 256;
			j = (j + box[a]) % 256;
			int tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;
			result[i] = (byte) (input[i] ^ box[(box[a] + box[j]) % 256]);
		}
		if (!decode) {
			return keyc + Base64.encodeToString(result, Base64.NO_PADDING | Base64.NO_WRAP);
		}
		if (result.length < 26) {
			return "";
		}
		String expiry = new String(result, 0, 10, StandardCharsets.ISO_8859_1);
		byte[] text = new byte[result.length - 26];
		System.arraycopy(result, 26, text, 0, text.length);
		String check = new String(result, 10, 16, StandardCharsets.ISO_8859_1);
		try {
			long time = Long.parseLong(expiry);
			// An expiry of 0 means no limit; any other value is compared with the current Unix
			// time in seconds.
			if ((time == 0 || time > System.currentTimeMillis() / 1000)
					&& check.equals(Md5Util.md5(concat(text, keyb.getBytes(StandardCharsets.UTF_8))).substring(0, 16))) {
				return new String(text, StandardCharsets.UTF_8);
			}
		} catch (NumberFormatException e) {
			// 被篡改的数据
		}
		return "";
	}

	private static byte[] concat(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] all = new byte[length];
		int pos = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, all, pos, part.length);
			pos += part.length;
		}
		return all;
	}
}
