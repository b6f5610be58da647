/*
 * Demo game screen that registers a YFListener, which logs each SDK callback under the demo_game
 * tag, then hands every lifecycle, result, permission, configuration and key event to the object
 * YFSDK.getInstance(this) returns. Most forwarders call the Activity's own handler first and the
 * SDK second. onKeyDown, onBackPressed and finish let the SDK go first or alone. The exit callback
 * closes the screen through the overridden finish, so the SDK hears about that too.
 */
package com.syrovia.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;

/**
 * 示例游戏：初始化SDK并把生命周期交给YFSDK
 */
public class MainActivity extends Activity {

    /**
     * Tests look for callback lines logged under this tag, such as "YFLoginCallback 200 ..." and
     * "exitGameCallback".
     */
    private static final String TAG = "demo_game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered with init before the SDK receives onCreate on the line after
        // this call.
        YFSDK.getInstance(this).init(this, new YFListener() {
            @Override
            public void YFLoginCallback(LoginResult loginResult, int state, String msg) {
                // The line ends with loginResult's text, which the tests parse as JSON from its
                // first '{'.
                Log.i(TAG, "YFLoginCallback " + state + " " + msg + " " + loginResult);
            }

            @Override
            public void switchAccout(LoginResult loginResult) {
                Log.i(TAG, "switchAccout " + loginResult);
            }

            @Override
            public void initCallback(String message) {
                Log.i(TAG, "initCallback " + message);
            }

            @Override
            public void gameDataUploadCallback(int state, String message) {
                Log.i(TAG, "gameDataUploadCallback " + state + " " + message);
            }

            @Override
            public void logoutCallback(String uname) {
                Log.i(TAG, "logoutCallback " + uname);
            }

            @Override
            public void exitGameCallback() {
                Log.i(TAG, "exitGameCallback");
                // This goes through the overridden finish below, so YFSDK.finish runs before the
                // Activity closes.
                finish();
            }

            @Override
            public void payCallback(int code, String msg) {
                Log.i(TAG, "payCallback " + code + " " + msg);
            }
        });
        YFSDK.getInstance(this).onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YFSDK.getInstance(this).onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YFSDK.getInstance(this).onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YFSDK.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YFSDK.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YFSDK.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YFSDK.getInstance(this).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YFSDK.getInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YFSDK.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YFSDK.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YFSDK.getInstance(this).onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the SDK consumes the key by returning true, the Activity's default key handling is
        // skipped; otherwise super decides.
        return YFSDK.getInstance(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the back key no longer closes the activity by itself; in the
        // tests it opens the SDK's exit confirmation.
        YFSDK.getInstance(this).onBackPressed();
    }

    @Override
    public void finish() {
        // The SDK is told before super.finish marks the activity as finishing.
        YFSDK.getInstance(this).finish();
        super.finish();
    }
}
