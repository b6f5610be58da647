/*
 * Fills Util.channelConfigMap from an asset properties file when the application attaches its base
 * context; every other callback is empty, and the constructor keeps nothing from the Application
 * it receives.
 */
package com.syrovia.sdk.channel_yyb;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.syrovia.sdk.channel_yyb.util.Util;
import com.syrovia.yfsdk.ApplicationListener;
import com.syrovia.yfsdk.SDKTools;

/**
 * 渠道Application：加载渠道配置
 */
public class YybApplicationListener implements ApplicationListener {

	public YybApplicationListener(Application application) {
	}

	@Override
	public void attachBaseContext(Context content) {
		// Until this runs the map is null; each call replaces the whole map.
		Util.channelConfigMap = SDKTools.getAssetPropConfig(content, "channel_config_yf.properties");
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
