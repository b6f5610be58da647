/*
 * Singleton entry point for a game SDK that sets itself up once in init and then hands game,
 * payment and lifecycle calls to other components. init fills the shared Constant.deviceMsg with
 * device details and loads the config from ComponentFactory into developInfo. It then adds
 * version, game and channel ids, starts YFGame and YFPay, and fires the install, init and update
 * requests. Activity lifecycle events go to one optional callback and to a listener list that
 * exists only after init. A type-1 role upload starts a heartbeat chain driven by a
 * CountDownTimer. That chain shares the type, refer and heartBeatTime fields with the network
 * callbacks and the onStart, onStop and logout methods.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.syrovia.yfsdk.comInterface.IActivityListener;
import com.syrovia.yfsdk.init.InitNetUtils;
import com.syrovia.yfsdk.init.InstallNetUtils;
import com.syrovia.yfsdk.net.DeviceMsg;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.notice.NoticeNetUtil;
import com.syrovia.yfsdk.update.HeartBeatNetUtils;
import com.syrovia.yfsdk.update.UpdateNetUtil;
import com.syrovia.yfsdk.utils.ApkSignature;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.Logger;
import com.syrovia.yfsdk.utils.NoticeDialog;
import com.syrovia.yfsdk.utils.ToastDebug;
import com.syrovia.yfsdk.utils.UpdateTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YFSDK {

    private final Handler mainThreadHandler;

    /**
     * The context passed to the very first getInstance call; later package lookups, toasts and
     * heartbeat requests use it instead of the activity handed to each method.
     */
    Context context;
    static final String LOGTAG = "YF_SDK";

    public YFSDK(Context context) {
        this.context = context;
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }
    static final int TYPE_GAME = 1;
    static final int TYPE_PAY = 2;
    static final int TYPE_APPLICATION = 3;
    /**
     * Null until init runs; heartBeat reads game_id and channel_id from it inside its try block,
     * so uploading role data before init only logs and leaves those heartbeat fields unset.
     */
    private SDKConfigData developInfo;
    /**
     * Single callback slot; a second setActivityCallback call replaces the first. It hears most
     * events before the listener list, but hears onBackPressed and finish after it.
     */
    private IActivityListener activityCallback;
    /**
     * Created only inside init, so listeners added earlier are dropped and every lifecycle loop is
     * skipped until then.
     */
    private List<IActivityListener> activityListners;
    private static YFSDK instance;
    private RoleParams roleParams;
    private LoginResult loginResult;
    private HeartBeatParams heartBeatParams;
    private boolean isInit = false;
    /**
     * Value returned as msg by the last successful heartbeat; repeating beats send it back, while
     * the first beat of a chain sends an empty string.
     */
    private String refer = "";
    /**
     * Heartbeat countdown; null until the first type-1 role upload, and set back to null by either
     * logout.
     */
    private CountDownTimer timer;
    /**
     * Heartbeat state: 0 before any heartbeat, 1 while the first beat of a chain is pending, 2
     * after a beat succeeds or after onStart or onStop has touched an existing timer.
     */
    private int type = 0;
    /**
     * Minutes between heartbeats, parsed from the init response; heartBeat replaces 0 with 5.
     */
    private int heartBeatTime = 0;
    private UpdateTipsDialog tipsDialog;
    /**
     * Static, so it outlives the instance; init overwrites it only when given a non-null listener.
     */
    static YFListener yfOverallListener;

    public static boolean showFloatView(Context context, boolean flag) {
        return YFGame.getInstance().showFloatView(context, flag);
    }



    /**
     * The first call builds the singleton; the game's init(activity, listener) then runs the init.
     * Later calls ignore their argument and return the first instance.
     */
    public static YFSDK getInstance(Context currContext) {
        if (instance == null) {
            instance = new YFSDK(currContext);
        }
        return instance;
    }

    public SDKConfigData getSDKParams() {
        return developInfo;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
        Logger.msg("测试：setActivityCallback");
    }

    /**
     * Does nothing before init because the list is still null; adding the same listener twice
     * makes it receive every event twice.
     */
    public void addStatActivityListener(ActivityCallbackAdapter listener) {

        if (activityListners != null) {
            this.activityListners.add(listener);
        }
    }

    /**
     * Builds a throwaway WebView only to read the default user agent string; this needs a thread
     * with a Looper, which init is called on.
     */
    private static String getUserUa(Context context) {
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        return webview.getSettings().getUserAgentString();
    }

    /**
     * Synchronized and guarded by isInit, so only the first call does the work; a later call only
     * swaps the global listener. isInit is set after every step, so a throw partway through leaves
     * it false and lets a later call run the whole body again.
     */
    public synchronized void init(final Activity context,
                                  YFListener yfListener) {
        if (yfListener != null) {
            yfOverallListener = yfListener;
        }
        if (!isInit) {
            Logger.setLog(true);
            activityListners = new ArrayList<>();
            // Package and meta-data lookups use the singleton's context, not the activity passed
            // in.
            PackageManager manager = this.context.getPackageManager();
            ApplicationInfo appinfo = null;
            PackageInfo packageInfo = null;
            try {
                appinfo = manager.getApplicationInfo(
                        this.context.getPackageName(), PackageManager.GET_META_DATA);
                packageInfo = manager.getPackageInfo(this.context.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Constant.deviceMsg = new DeviceMsg();
            // Each group of device reads has its own try, so a failure here leaves only userua and
            // androidId unset and the rest of init continues.
            try {
                Constant.deviceMsg.userua = getUserUa(context);
                Constant.deviceMsg.androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Built as line number, "||android", then the OS release; with number 123 and
                // release 11 this gives "123||android11", and a null number becomes the text
                // "null". Both phone calls throw SecurityException without the phone-state
                // permission, which is caught here.
                Constant.deviceMsg.deviceinfo = telephonyManager.getLine1Number()
                        + "||android"
                        + Build.VERSION.RELEASE;
                Constant.deviceMsg.imeil = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Screen size in pixels as reported by the activity's default display.
            Point size = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(size);
            Constant.deviceMsg.widthPixels = size.x;
            Constant.deviceMsg.heightPixels = size.y;

            // Must run before getSDKConfigData, which returns the config this call prepared.
            ComponentFactory.getInstance().init(context);// 设置参数

            developInfo = ComponentFactory.getInstance().getSDKConfigData();
            // When the package lookup failed, fixed defaults 100 and 1.0.0 stand in for the app's
            // version.
            if (packageInfo != null) {
                developInfo.put("version_code", packageInfo.versionCode + "");
                developInfo.put("version_name", packageInfo.versionName);
            } else {
                developInfo.put("version_code", "100");
                developInfo.put("version_name", "1.0.0");
            }

            // GAMEID and CHANNELID are read as ints and stored as strings; a missing int key gives
            // 0, so "0" is stored. toast_debug becomes "true" or "false".
            if (appinfo != null) {
                developInfo.put("game_id", appinfo.metaData.getInt("GAMEID")
                        + "");
                developInfo.put("channel_id",
                        appinfo.metaData.getInt("CHANNELID") + "");
                developInfo.put("toast_debug",
                        appinfo.metaData.getBoolean("JHTOASTDEBUG") + "");
            }

            // Game and payment modules start before any network request below.
            YFGame.getInstance().initSdk(context);

            YFPay.getInstance().init();

            // Install request with no callback; its result is not used here.
            new InstallNetUtils().dowork(context, null);

            // The init, update and install requests are fired one after another without waiting
            // for each other.
            new InitNetUtils()
                    .dowork(
                            context,
                            new NetCallBack<NetResultCode, NetResultCode>() {

                                @Override
                                public void onInitSuccess(NetResultCode result) {
                                    // The init reply msg is comma separated: field 0 is the
                                    // heartbeat interval in minutes and an optional field 1 is a
                                    // signature string. "10,abc" sets 10 minutes and compares
                                    // "abc" with the app's signature info; "10" alone only shows
                                    // the toast.
                                    String[] strs = result.msg.split(",");
                                    for (int i = 0, len = strs.length; i < len; i++) {
                                        Logger.msg(strs[i] + "**" + strs.length);
                                    }
                                    ApkSignature apkSignature = new ApkSignature();
                                    if (strs.length > 1) {
                                        if (strs[1].trim()
                                                .equals(apkSignature.getSignatureInfo(context))) {
                                            ToastDebug.getToastDebug(
                                                    YFSDK.this.context).show("初始化完成");
                                            Logger.msg("*初始化完成");
                                        } else {
                                            // A second field that differs from the app's signature
                                            // info ends the current process.
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            Logger.msg("*游戏校验失败");
                                        }
                                    } else {
                                        ToastDebug.getToastDebug(
                                                YFSDK.this.context).show("初始化完成");
                                    }
                                    // Runs for both reply shapes; field 0 must be an integer
                                    // string, and its value only takes effect for heartbeat chains
                                    // started afterwards.
                                    heartBeatTime = Integer.parseInt(strs[0]);

                                }

                                @Override
                                public void onInitFail(NetResultCode result) {
                                    if (result != null) {
                                        ToastDebug.getToastDebug(YFSDK.this.context).show(result.msg);
                                    }

                                }
                            });
            // Created before the update request so its success callback can show it.
            tipsDialog = new UpdateTipsDialog(context);
            new UpdateNetUtil().dowork(context,
                    new NetCallBack<JSONObject, NetResultCode>() {

                        @Override
                        public void onInitSuccess(JSONObject result) {
                            ToastDebug.getToastDebug(YFSDK.this.context)
                                    .show("游戏更新请求成功");
                            // The update reply carries data.content as the dialog text,
                            // data.is_enforce where 1 means a forced update, and data.update_url.
                            JSONObject object = result.optJSONObject("data");
                            String title = "游戏更新";
                            String tips = object.optString("content");
                            int isForcedNum = object.optInt("is_enforce");
                            String updateUrl = object.optString("update_url");
                            boolean isForced = false;
                            if (isForcedNum == 1) {
                                isForced = true;
                            }
                            tipsDialog.show(title, tips, isForced, updateUrl);

                        }

                        @Override
                        public void onInitFail(NetResultCode result) {
                            ToastDebug.getToastDebug(YFSDK.this.context).show(
                                    result.msg);

                        }
                    });

            isInit = true;
        }
    }


    /**
     * Shows the notice dialog about 3 seconds after the call. java.util.Timer runs the request on
     * its own background thread, cancelled once the request starts.
     */
    public void showNotice(final Context context) {
        Logger.msg("YFSDK showNotice");
        int delayTime = 3 * 1000;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside the task lets the Timer's thread end after this single run.
                timer.cancel();
                // The notice request is started from the Timer's background thread, not from the
                // caller's thread.
                new NoticeNetUtil().dowork(context, new NetCallBack<JSONObject, NetResultCode>() {

                            @Override
                            public void onInitSuccess(JSONObject result) {
                                JSONObject object = result.optJSONObject("data");
                                String title = object.optString("title");
                                String content = object.optString("content");

                                NoticeDialog noticeDialog = new NoticeDialog(context);
                                noticeDialog.show(title, content);
                            }

                            @Override
                            public void onInitFail(NetResultCode result) {
                                ToastDebug.getToastDebug(context).show(result.msg);
                            }
                        });
            }
        };

        timer.schedule(task, delayTime);
    }

    /**
     * The callback is called first, then each listener in the order added.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.msg("YFSDK onCreate1");

        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
        Logger.msg("YFSDK onCreate");

        if (activityListners != null) {
            Logger.msg("YFSDK onCreate activityListeners:"
                    + activityListners.size());
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onCreate(savedInstanceState);
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onActivityResult(requestCode,
                        resultCode, data);
            }
        }
    }

    /**
     * CountDownTimer.start restarts the countdown from the full interval. Setting type to 2 lets
     * the next type-1 upload replace this timer.
     */
    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onStart();
            }
        }
        if (timer != null) {
            timer.start();
            type = 2;
        }

    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onPause();
            }
        }

    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onResume();
            }
        }

    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onNewIntent(newIntent);
            }
        }

    }

    /**
     * Stops the heartbeat countdown but keeps the timer, so onStart can restart it.
     */
    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onStop();
            }
        }
        if (timer != null) {
            timer.cancel();
            type = 2;
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onDestroy();
            }
        }

    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onRestart();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
        }
    }

    /**
     * With a callback set, its return value is returned and no listener is called. Without one,
     * every listener is told, their results are ignored, and false is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activityCallback != null) {
            return activityCallback.onKeyDown(keyCode, event);
        } else {

            if (activityListners != null) {
                for (int i = 0; i < activityListners.size(); i++) {
                    activityListners.get(i).onKeyDown(keyCode, event);
                }
            }
        }
        return false;
    }

    /**
     * Listeners run before the callback here and in finish, the reverse of the other lifecycle
     * events.
     */
    public void onBackPressed() {
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onBackPressed();
            }
        }

        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }

    }

    public void finish() {
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).finish();
            }
        }

        if (activityCallback != null) {
            activityCallback.finish();
        }
    }

    /**
     * Hands off to YFGame.
     */
    public void quikLogin(Activity context) {
        YFGame.getInstance().quikLogin(context);

    }

    /**
     * login
     */
    public void login(final Activity context) {
        YFGame.getInstance().login(context);

    }

    /**
     * Logging out ends the heartbeat: the timer is dropped, so onStart does not start it again.
     */
    public void logout(Activity context, final String serverId) {
        // The timer is dropped, not just cancelled, so neither onStart nor onStop acts on it until
        // a new type-1 upload starts a chain.
        YFGame.getInstance().logout(context, serverId);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Deprecated
    public void logout(Activity context) {
        YFGame.getInstance().logout(context);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Exits the game through the YF SDK.
     */
    public void exitGame(Activity context) {
        YFGame.getInstance().exitGame(context);
    }

    /**
     * checkUpdate
     */
    public void checkUpdate(Activity context, YFListener.Listener cb) {
        YFGame.getInstance().checkUpdate(context,cb);
    }

    /**
     * Only data type 1 starts a heartbeat. When a timer already exists, it is replaced by a new
     * heartbeat chain only if type is 2; while the first beat is unanswered (type 1) it keeps
     * running, so repeated type-1 uploads do not stack timers.
     */
    public void gameDataUpload(Activity activity, int roleTag,
                               final RoleParams roleParam) {

        // Stored for every data type, though only type 1 affects the heartbeat.
        roleParams = roleParam;
        if (roleParam.getDataType() == 1) {
            if (timer != null) {
                if (type == 2) {
                    timer.cancel();
                    type = 1;
                    heartBeat(roleParam, LoginResult.getLoginResult());
                }

            } else {
                type = 1;
                heartBeat(roleParam, LoginResult.getLoginResult());
            }
        }
        // Every upload reaches YFGame, whatever the heartbeat decision above.
        YFGame.getInstance().gameDataUpload(activity, roleTag, roleParam);
    }

    public void getPlayerLevel(Activity activity, YFListener.Listener cb) {
        YFGame.getInstance().getPlayerLevel(activity, cb);
    }

    public void pay(Activity activity, PayParams payParams) {
        YFPay.getInstance().pay(activity, payParams);
    }

    /**
     * Fills heartBeatParams and, for type 1, sends the first beat right away. It then starts a
     * countdown whose onFinish sends a type-2 beat and calls this method again, so the chain
     * continues until the timer is cancelled or dropped.
     */
    private void heartBeat(RoleParams roleParams, LoginResult loginResult) {
        Logger.msg("开始心跳" + this.type);
        heartBeatParams = new HeartBeatParams();
        // Any exception, such as a null loginResult, developInfo or device info, skips the setters
        // after it and is only logged; the beats still go out with whatever was set.
        try {
            heartBeatParams.setDataType(type);
            heartBeatParams.setAgentId(loginResult.getAgent());
            heartBeatParams.setchannelID(developInfo.getString("channel_id"));
            heartBeatParams.setDeviceId(Constant.deviceMsg.androidId);
            heartBeatParams.setServiceId(roleParams.getServerId());
            heartBeatParams.setRoleId(roleParams.getRoleid());
            heartBeatParams.setRefer(refer);
            heartBeatParams.setPlayerToken(loginResult.getToken());
            heartBeatParams.setPlayerId(loginResult.getUid());
            heartBeatParams.setGameId(developInfo.getString("game_id"));
            heartBeatParams.setLoginTime(loginResult.getLogin_time()); // 登录时间
        } catch (Exception e) {
            Logger.msg("心跳参数为空");
        }

        // A first beat sends an empty refer. If it fails, type stays 1, so each later cycle sends
        // another type-1 beat as well as the type-2 one.
        if (type == 1) {
            heartBeatParams.setRefer("");
            new HeartBeatNetUtils()
                    .setModle(heartBeatParams)
                    .dowork(
                            this.context,
                            new NetCallBack<NetResultCode, NetResultCode>() {
                                @Override
                                public void onInitSuccess(NetResultCode result) {
                                    refer = result.msg;
                                    type = 2;
                                    Logger.msg("心跳上传成功");
                                }

                                @Override
                                public void onInitFail(NetResultCode result) {
                                    Logger.msg("心跳上传失败");

                                }
                            });
        }
        // Defaults to 5 minutes when the init reply has not set an interval.
        if (heartBeatTime == 0) {
            heartBeatTime = 5;
        }
        // With heartBeatTime 10 the countdown lasts 600000 ms; the one-second ticks do nothing.
        timer = new CountDownTimer(1000 * 60 * heartBeatTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reuses the shared params object, switched to type 2 with the latest refer, so
                // each beat carries the role and login values from when the chain was built.
                heartBeatParams.setDataType(2);
                heartBeatParams.setRefer(refer);
                new HeartBeatNetUtils()
                        .setModle(heartBeatParams)
                        .dowork(
                                context,
                                new NetCallBack<NetResultCode, NetResultCode>() {

                                    @Override
                                    public void onInitSuccess(
                                            NetResultCode result) {
                                        Logger.msg("心跳上传成功");
                                        refer = result.msg;
                                        type = 2;

                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        Logger.msg("心跳上传失败");

                                    }
                                });
                // The old timer is cancelled before heartBeat puts a new one into the field that
                // onStart, onStop and logout act on.
                timer.cancel();
                heartBeat(roleParams, loginResult);
            }
        };

        timer.start();

    }
}
