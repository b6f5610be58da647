/*
 * Application subclass that forwards each lifecycle callback to a YFApplicationListener, which
 * dispatches it to the configured plugin listeners.
 */
package com.syrovia.yfsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class YFApplication extends Application {

	YFApplicationListener yfApplicationListener;

	@Override
	public void onCreate() {
		super.onCreate();

		yfApplicationListener.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		yfApplicationListener.onConfigurationChanged(newConfig);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		yfApplicationListener.onLowMemory();

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		yfApplicationListener.onTrimMemory(level);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		yfApplicationListener.onTerminate();

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Created here because attachBaseContext runs before onCreate, and every other callback
		// uses this field. It follows super.attachBaseContext because its constructor reads assets
		// through this Application.
		yfApplicationListener = new YFApplicationListener(this);

		yfApplicationListener.attachBaseContext(base);

	}

}
