/*
 * Encrypts short strings with a built-in RSA public key and makes random alphanumeric strings; the
 * parsed key lives in one lazily built shared instance.
 */
package com.syrovia.yfsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密请求密钥，服务器持有私钥
 */
public class RsaEncrypt {

	// 服务器公钥
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPMUuKEjCarqNGBnOEOeAuCvC0PUaJ5ZWbTWXysFQ7dfArHWn/JPtzoNlpEp0imG3Kx0MlclLhHGHUP213OP8RHQjS0qrqhuoc5Aj/o7PGPe0zlSDMm6H9awYuO/l3kfoGDOHZbcz/cVou4PLHfs6W575lX772cN/5pfQ+GmG+pQIDAQAB";
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static RsaEncrypt defaultInstance;

	private PublicKey publicKey;

	private RsaEncrypt(String publicKey) throws Exception {
		this.publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
	}

	/**
	 * synchronized so two threads cannot both build the instance; a key that fails to parse throws
	 * IllegalStateException on every call, since nothing is stored.
	 */
	public static synchronized RsaEncrypt getDefault() {
		if (defaultInstance == null) {
			try {
				defaultInstance = new RsaEncrypt(PUBLIC_KEY);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return defaultInstance;
	}

	/**
	 * n random letters and digits.
	 */
	public static String generateKey(int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			// Each char is one of 62 letters and digits; n = 0 gives "", and a negative n throws
			// from the StringBuilder.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public String encrypt(String data) {
		try {
			// A new Cipher per call means concurrent calls share no cipher state.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.msg("RSA加密异常：" + e.getMessage());
			// Any failure, such as text longer than PKCS#1 padding allows (the key size minus 11
			// bytes), yields null.
			return null;
		}
	}
}
