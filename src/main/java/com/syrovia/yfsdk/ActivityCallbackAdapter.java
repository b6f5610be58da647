/*
 * Base implementation of IActivityListener that plugin classes extend, covering the host
 * activity's lifecycle, result, permission, configuration, key and attachBaseContext events.
 */
package com.syrovia.yfsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syrovia.yfsdk.comInterface.IActivityListener;

/**
 * Does nothing on every callback; plugins override only the ones they need.
 */
public class ActivityCallbackAdapter implements IActivityListener {

    public void onCreate(Bundle savedInstanceState) {}

    public void onBackPressed() {}

    public void finish() {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onRestart() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    /**
     * false tells the caller the key was not consumed; in MainActivity.onKeyDown that lets
     * super.onKeyDown handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void attachBaseContext(Context newBase) {}
}
