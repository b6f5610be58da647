package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;

/**
 * Small working replacement for Reyun's Tracking: after init it records each event with its values
 * as "name|value|value..." in the log, in debug mode.
 */
public class Tracking {

    private static final String TAG = "reyun_tracking";
    private static String appKey;

    public static void initWithKeyAndChannelId(Context context, String key, String channelId) {
        appKey = key;
        record("init", key, channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("loggedin", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("payment", transactionId, paymentType, currencyType, String.valueOf(currencyAmount));
    }

    public static void exitSdk() {
        record("exit");
        appKey = null;
    }

    /**
     * Events go only to the log; Reyun's SDK reports them to its servers.
     */
    private static synchronized void record(String name, String... values) {
        if (appKey == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(name);
        for (String value : values) {
            sb.append('|').append(value);
        }
        if (ReYunConst.DebugMode) {
            Log.d(TAG, sb.toString());
        }
    }
}
