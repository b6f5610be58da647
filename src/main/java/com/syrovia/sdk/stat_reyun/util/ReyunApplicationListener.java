/*
 * Reads a statistics properties file from assets into the public static statConfigMap when the
 * application attaches its base context; the other callbacks do nothing.
 */
package com.syrovia.sdk.stat_reyun.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.syrovia.yfsdk.ApplicationListener;
import com.syrovia.yfsdk.SDKTools;

import java.util.Map;

/**
 * 热云统计Application：加载热云配置
 */
public class ReyunApplicationListener implements ApplicationListener {

	/**
	 * Null until attachBaseContext has run; each call replaces the whole map.
	 */
	public static Map<String, String> statConfigMap;

	public ReyunApplicationListener(Application application) {
	}

	@Override
	public void attachBaseContext(Context content) {
		statConfigMap = SDKTools.getAssetPropConfig(content, "reyun_config_yf.properties");
	}

	@Override
	public void onCreate(Context content) {}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	@Override
	public void onLowMemory() {}

	@Override
	public void onTerminate() {}

	@Override
	public void onTrimMemory(int level) {}
}
