/*
 * trim() strips characters up to U+0020, so null, "" and "\t \n" all count as blank.
 */
package com.syrovia.sdk.channel_yyb.util;

public class TextUtil {

	/**
	 * Null or blank.
	 */
	public static boolean isStrNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
