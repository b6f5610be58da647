/*
 * Callback contract for Android Application lifecycle events: attaching the base context, create,
 * configuration change, low memory, termination and memory trimming.
 */
package com.syrovia.yfsdk;

import android.content.Context;
import android.content.res.Configuration;

public interface ApplicationListener {
    public void attachBaseContext(Context content);
    public void onCreate(Context content);
    public void onConfigurationChanged(Configuration newConfig);
    public void onLowMemory();
    public void onTerminate();
    public void onTrimMemory(int level);
}
