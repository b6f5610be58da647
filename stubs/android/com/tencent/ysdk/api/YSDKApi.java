package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for Tencent YSDK's sign-in and billing service (not the real SDK). login signs a user in
 * on the chosen platform and reports it to the UserListener; recharge answers unpaid unless a test
 * has called setPaidForTest(true).
 */
public class YSDKApi {

    private static UserListener userListener;
    private static UserLoginRet record;
    private static boolean paid;

    /**
     * Empty here, like the other lifecycle hooks, handleIntent and setBuglyListener; YSDK sets
     * itself up in onCreate.
     */
    public static void onCreate(Activity activity) {}

    public static void handleIntent(Intent intent) {}

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {}

    /**
     * Fills ret with the signed-in user; flag 3100 when nobody is signed in.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 3100;
            ret.msg = "not logged in";
            return ret.flag;
        }
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.nick_name = record.nick_name;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.create_timestamp = record.create_timestamp;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        return 0;
    }

    /**
     * Signs in at once with made-up ids and random tokens and shows no screen, while YSDK hands
     * sign-in to QQ or WeChat.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.open_id = platform.name().toLowerCase() + "_open_id";
        ret.nick_name = platform.name() + " player";
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.create_timestamp = System.currentTimeMillis() / 1000;
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        final UserLoginRet notify = new UserLoginRet();
        getLoginRecord(notify);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(notify);
                }
            }
        });
    }

    public static void logout() {
        record = null;
    }

    /**
     * Only a test's own call makes recharge answer paid.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Shows no payment screen and ignores zoneId, isCanChange and resData; only the paid flag and
     * a signed-in user decide.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String extendInfo, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.extendInfo = extendInfo;
        if (paid && record != null) {
            ret.ret = 0;
            ret.payState = 0;
            ret.provideState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.ret = 0;
            ret.payState = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void onRestart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
