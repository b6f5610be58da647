/*
 * Sends SDK debug messages to the Android log under one tag, and only while the BUG flag is on;
 * setLog switches that flag at runtime.
 */
package com.syrovia.sdk.stat_reyun.util;

import android.util.Log;

/**
 * 日志打印类
 * 
 */
public class Logger {

	// 测试开发使用
	public static boolean BUG = false;

	private static final String TAG = "stat_reyun_game_sdk";

	/**
	 * Verbose
	 */
	private static final int V = 0;
	/**
	 * Debug
	 */
	private static final int D = 1;
	/**
	 * Info
	 */
	private static final int I = 2;
	/**
	 * Warn
	 */
	private static final int W = 3;
	/**
	 * Error
	 */
	private static final int E = 4;

	/**
	 * LEVEL is fixed at E, so msg always takes the Log.e branch; the other branches run only if
	 * this constant changes, and V goes to Log.w.
	 */
	private static final int LEVEL = E;

	/**
	 * 设置是否输出log
	 * 
	 * @param is
	 */
	public static void setLog(boolean is) {
		BUG = is;

	}

	/**
	 * 打印msg
	 * 
	 * @param msg
	 */
	public static void msg(String msg) {
		if (BUG) {
			// Replaces null with a visible marker so a null message still produces a log line.
			if (msg == null) {
				msg = "  NULL";
			}
			switch (LEVEL) {
			case V:
				Log.w(TAG, msg);
				break;
			case D:
				Log.d(TAG, msg);
				break;
			case I:
				Log.i(TAG, msg);
				break;
			case W:
				Log.w(TAG, msg);
				break;
			case E:
				Log.e(TAG, msg);
				break;
			}
		}
	}
}
