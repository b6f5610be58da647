/*
 * Loads listener plugins from asset configuration and fans each application lifecycle callback out
 * to them. The constructor builds one channel listener from plugin_config.xml and a list of stat
 * listeners from the stat JSON config, both by reflection through a constructor taking
 * Application. Every callback goes to the channel listener first, then to the stat listeners in
 * config order; onCreate sets up the crash handler before either.
 */
package com.syrovia.yfsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.syrovia.yfsdk.crash.YFCrashHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YFApplicationListener {

	private Application application;
	/**
	 * Null when the config has no application entry or the class could not be built.
	 */
	private ApplicationListener channelListener; // 渠道的ApplicationListener
	/**
	 * Set by initStatInstances, which always returns a list holding only listeners that were
	 * constructed.
	 */
	private List<ApplicationListener> statListners;// 统计的的ApplicationListener

	public YFApplicationListener(Application application) {
		super();
		this.application = application;

		// 加载渠道和统计的Application配置
		channelListener = initInstance(application);
		statListners = initStatInstances(application);
	}

	public void onCreate() {

		/** crash */
		YFCrashHandler.getInstance().init(application.getApplicationContext()); // 初始化收集crashHandler

		// The crash handler is initialised above, before any plugin listener's onCreate runs.
		if (channelListener != null) {
			channelListener.onCreate(application);
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).onCreate(application);
			}
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (channelListener != null) {
			channelListener.onConfigurationChanged(newConfig);
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).onConfigurationChanged(newConfig);
			}
		}
	}

	public void onLowMemory() {
		if (channelListener != null) {
			channelListener.onLowMemory();
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).onLowMemory();
			}
		}
	}

	public void onTrimMemory(int level) {
		if (channelListener != null) {
			channelListener.onTrimMemory(level);
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).onTrimMemory(level);
			}
		}
	}

	public void onTerminate() {
		if (channelListener != null) {
			channelListener.onTerminate();
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).onTerminate();
			}
		}
	}

	/**
	 * Called by YFApplication right after this object is built, so plugins receive the base
	 * context before onCreate.
	 */
	public void attachBaseContext(Context base) {
		if (channelListener != null) {
			channelListener.attachBaseContext(base);
		}
		if (statListners != null) {
			for (int i = 0; i < statListners.size(); i++) {
				statListners.get(i).attachBaseContext(base);
			}
		}
	}

	/**
	 * 实例化渠道Application
	 */
	public static ApplicationListener initInstance(Application application) {

		// Any lookup or reflection failure is printed and leaves this null, so the app runs with
		// no channel listener.
		ApplicationListener listener = null;
		String pluginClassName = null;

		Map<Integer, String> appConDict = SDKTools.getComponents(application, "plugin_config.xml");
		if (appConDict != null) {
			pluginClassName = appConDict.get(YFSDK.TYPE_APPLICATION);
		}

		if (pluginClassName != null) {

			try {
				Class<?> pluginClass = Class.forName(pluginClassName);

				// The plugin class must declare a constructor whose single parameter is
				// Application; without one, NoSuchMethodException leaves the listener null.
				Constructor<?> c = pluginClass.getDeclaredConstructor(Application.class);
				listener = (ApplicationListener) c.newInstance(application);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

		return listener;
	}

	/**
	 * 实例化统计Application
	 */
	public static List<ApplicationListener> initStatInstances(Application application) {

		// 存放的统计插件配置列表
		List<PluginInfo> statPlugins  = SDKTools.getPluginsComps(application, "stat_plugins_config_yf.json");

		List<ApplicationListener> appListeners = new ArrayList<ApplicationListener>();

		// Only entries with isValid true are here, since getPluginsComps drops the rest.
		for (int i = 0; i < statPlugins.size(); i++) {

			PluginInfo pInfo  =statPlugins.get(i);
			Map<Integer, String> childComp = pInfo.getSupportedComp();
		
			// Null when the plugin's XML asset is missing, and such a plugin is skipped.
			if (childComp != null) {

				// 每个插件单独加载，避免沿用上一个插件的类
				Class<?> localClass = null;
				ApplicationListener listener = null;

				String className = "";
				try {
					// With no application entry, className is null, so forName throws and
					// localClass stays null; the next block then throws as well, and the plugin is
					// skipped.
					className = childComp.get(YFSDK.TYPE_APPLICATION);
					System.out.println("game_sdk:渠道Application" + className);
					localClass = Class.forName(className);

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Constructor<?> c = localClass.getDeclaredConstructor(Application.class);
					listener = (ApplicationListener) c.newInstance(application);
					// Added only after construction succeeds, so the list holds no nulls.
					appListeners.add(listener);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		return appListeners;
	}

}
