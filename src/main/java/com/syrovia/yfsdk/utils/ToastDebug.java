/*
 * Shows long toasts only when the app's manifest meta-data sets the boolean "JHTOASTDEBUG" to
 * true. The flag is read once, when the single instance is created.
 */
package com.syrovia.yfsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 作用：调试模式toast
 */
public class ToastDebug {
	/** 单例 **/
	private static ToastDebug instance;
	/** 判断是否是debug环境 **/
	private boolean flag = false;
	private Context context;

	private ToastDebug(Context context) {
		super();
		// The application context is kept, so the singleton does not hold the Activity passed in
		// on the first call.
		this.context = context.getApplicationContext();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// A missing key reads as false, so toasts stay off by default.
				flag = ai.metaData.getBoolean("JHTOASTDEBUG");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 获取实例 **/
	public static ToastDebug getToastDebug(Context context) {
		if (instance == null) {
			instance = new ToastDebug(context);
		}
		return instance;
	}

	/** 显示提示 **/
	public void show(String msg) {
		if (flag) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
