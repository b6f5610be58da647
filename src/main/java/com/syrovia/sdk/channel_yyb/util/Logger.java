/*
 * Writes debug lines at error level under one fixed tag, and stays silent unless BUG is true.
 */
package com.syrovia.sdk.channel_yyb.util;

import android.util.Log;

/**
 * 日志打印类
 */
public class Logger {

	// 测试开发使用
	public static boolean BUG = false;

	private static final String TAG = "channel_yyb_game_sdk";

	/**
	 * 设置是否输出log
	 */
	public static void setLog(boolean is) {
		BUG = is;
	}

	/**
	 * 打印msg
	 */
	public static void msg(String msg) {
		if (BUG) {
			// A null msg is swapped for a placeholder, so the log call always gets text.
			Log.e(TAG, msg == null ? "  NULL" : msg);
		}
	}
}
