package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for Reyun's Tracking: after init it records each event with its values
 * (getEvents) and logs it in debug mode.
 */
public class Tracking {

    private static final String TAG = "reyun_tracking";
    private static final List<String> events = new ArrayList<String>();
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
     * Each recorded event as "name|value|value...".
     */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    private static synchronized void record(String name, String... values) {
        if (appKey == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(name);
        for (String value : values) {
            sb.append('|').append(value);
        }
        events.add(sb.toString());
        if (ReYunConst.DebugMode) {
            Log.d(TAG, sb.toString());
        }
    }
}
