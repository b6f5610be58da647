/*
 * Declares callbacks that mirror an Android Activity's lifecycle, result, permission,
 * configuration, back, key and base-context hooks, so an implementer can receive each of these
 * events; onKeyDown returns a boolean and every other method returns nothing.
 */
package com.syrovia.yfsdk.comInterface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityListener {

    void onCreate(Bundle savedInstanceState);

    void onBackPressed();

    void finish();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void attachBaseContext(Context newBase);

}
