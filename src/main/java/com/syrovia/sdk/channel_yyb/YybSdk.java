/*
 * Bridges the game-facing YF SDK layer to Tencent's YSDK for login, payment, role reporting,
 * logout and exit. One shared instance holds the current Activity, the listeners and the last pay
 * and role records. initSDK must run first: it starts YSDK, reads the channel config, registers a
 * YybSDKCallback for YSDK login and crash notifications, and forwards the game Activity's
 * lifecycle events to YSDK. Login goes either through the login-way dialog, whose YSDK result
 * arrives in OnLoginNotify and is then exchanged with the server through NetUtils, or straight to
 * NetUtils when an access token is already held. Payment creates a server order, runs YSDK
 * recharge, posts the result to the server and then queries it after a short delay.
 */
package com.syrovia.sdk.channel_yyb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.syrovia.sdk.channel_yyb.login.LogoutNetUtils;
import com.syrovia.sdk.channel_yyb.login.NetUtils;
import com.syrovia.sdk.channel_yyb.model.UserInfo;
import com.syrovia.sdk.channel_yyb.pay.NetUtil;
import com.syrovia.sdk.channel_yyb.pay.PayCallbackUtil;
import com.syrovia.sdk.channel_yyb.pay.QueryNetUtils;
import com.syrovia.sdk.channel_yyb.role.RoleNetUtils;
import com.syrovia.sdk.channel_yyb.util.Logger;
import com.syrovia.sdk.channel_yyb.util.LoginWayDialog;
import com.syrovia.sdk.channel_yyb.util.MResource;
import com.syrovia.sdk.channel_yyb.util.TextUtil;
import com.syrovia.sdk.channel_yyb.util.Util;
import com.syrovia.yfsdk.ActivityCallbackAdapter;
import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFPayCode;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Package-private entry points called by the channel layer. Every method that talks to the server
 * is asynchronous: it returns at once, and the result reaches the given listener from a
 * NetCallBack.
 */
public class YybSdk {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static YybSdk instance;
    /**
     * Set only by pullGame's normal branch. It is the reference that later Activities are compared
     * against to detect a second game Activity.
     */
    private Activity mActivity;
    private YFListener.PayListener payListener;
    /**
     * Overwritten by each login call. OnLoginNotify reports the server login result to whatever
     * listener the most recent login call left here.
     */
    private YFListener.LoginListener loginListener;
    private String isFirst="0";
    private boolean showFloatView;

    private PayParams payParam;
    /**
     * Rebuilt by pay after each successful order with dataType 5. It is the record that
     * queryPayResult uploads together with the charge amount.
     */
    private RoleParams roleParams;

    /**
     * Read from YFSDK in initSDK. OnLoginNotify takes channel_id and game_id from here, whereas
     * login uses the config passed to it.
     */
    private SDKConfigData sdkParams;

    /**
     * Listener from initSDK. It gets the auto-login callback from OnLoginNotify.
     */
    private YFListener yfListener;

    /**
     * Stays 0, the Java default, until initSDK parses the config value. Until then every check for
     * 111 or more fails.
     */
    public static int jhVersionCode;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private YybSdk() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    static YybSdk getInstance() {
        if (instance == null) {
            instance = new YybSdk();
        }
        return instance;
    }

    /**
     * Guards against a second game Activity. If one is already recorded and a different one
     * arrives, the newcomer only hands its intent to YSDK and is finished. Otherwise YSDK is
     * created for it and it becomes mActivity. Because the test uses equals, passing the recorded
     * Activity again runs YSDK onCreate again.
     */
    private void pullGame(Activity activity) {
        if (this.mActivity != null && !this.mActivity.equals(activity)) {
            Logger.msg("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            YSDKApi.handleIntent(activity.getIntent());
            Log.e("game_sdk", "I will exec finish func");
            activity.finish();
        } else {
            YSDKApi.onCreate(activity);
            YSDKApi.handleIntent(activity.getIntent());
            this.mActivity = activity;
        }
    }

    /**
     * Must be called before login or pay, because it sets sdkParams, yfListener and the YSDK
     * listeners that they rely on. With YybGame.setSplash true, YSDK is created directly and
     * mActivity stays unset, so the duplicate-Activity check in pullGame does not apply.
     */
    void initSDK(final Activity context, final YFListener listener) {
        this.yfListener = listener;
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing or null
        // show_log therefore turns logging off.
        Logger.setLog(Boolean.parseBoolean(Util.channelConfigMap.get("show_log")));
        this.sdkParams = YFSDK.getInstance(null).getSDKParams();
        if (YybGame.setSplash) {
            YSDKApi.onCreate(context);
        } else {
            this.pullGame(context);
        }

        // Syrovia_jh_version_code must be present and parse as an int; otherwise initSDK throws
        // before any listener is registered. The static value also gates crash-handler use in
        // login.
        jhVersionCode = Integer.parseInt(this.sdkParams.getString("Syrovia_jh_version_code"));
        // The crash handler is given the application context rather than the Activity.
        if (jhVersionCode >= 111) {
            YFCrashHandler.getInstance().init(context.getApplicationContext());
        }
        ImmersiveIconApi.getInstance().performFeature("bbs");
        // One callback object serves as both the user listener and the Bugly listener. It keeps
        // the Activity passed to initSDK for its toasts and network calls.
        YybSDKCallback yybSDKCallback = new YybSDKCallback(context);
        YSDKApi.setUserListener(yybSDKCallback);
        YSDKApi.setBuglyListener(yybSDKCallback);
        // Init success is reported as soon as the listeners are registered. No YSDK login has
        // happened at this point.
        listener.initCallback("YKSDK 插件初始化成功");
        // Each forwarded lifecycle call uses the Activity captured by initSDK, not whichever
        // Activity raised the event.
        YFSDK.getInstance(null).setActivityCallback(new ActivityCallbackAdapter() {
            public void onCreate(Bundle savedInstanceState) {
                YSDKApi.handleIntent(context.getIntent());
            }

            public void onRestart() {
                super.onRestart();
                YSDKApi.onRestart(context);
                Logger.msg("onRestart");
            }

            public void onResume() {
                super.onResume();
                YSDKApi.onResume(context);
                // Reads the stored YSDK login record only to log its message. Nothing is changed.
                UserLoginRet userLoginRet = new UserLoginRet();
                YSDKApi.getLoginRecord(userLoginRet);
                Logger.msg(userLoginRet.msg);
                Logger.msg("onResume");
            }

            public void onPause() {
                super.onPause();
                YSDKApi.onPause(context);
                Logger.msg("onPause");
            }

            public void onStop() {
                super.onStop();
                YSDKApi.onStop(context);
                Logger.msg("onStop");
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                YSDKApi.onActivityResult(requestCode, resultCode, data);
                Logger.msg("onActivityResult:");
            }

            public void onNewIntent(Intent intent) {
                Logger.msg("onNewIntent");
                super.onNewIntent(intent);
                YSDKApi.handleIntent(intent);
            }

            public void onDestroy() {
                super.onDestroy();
                YSDKApi.onDestroy(context);
                Logger.msg("onDestroy");
            }

            // Does not call super, so the default back behaviour is replaced by the exit dialog.
            // recycle gets a null CommonListener, so confirming ends in listener.exitGameCallback.
            public void onBackPressed() {
                Logger.msg("YybSdk onBackPressed");
                YybSdk.this.recycle(context, null, listener);
            }

            public boolean onKeyDown(int keyCode, KeyEvent event) {
                Logger.msg("onKeyDown");
                return super.onKeyDown(keyCode, event);
            }
        });
    }

    /**
     * Returns without calling cb when rp is null or has dataType 5. dataType 5 is the type pay
     * gives its own role record. Otherwise the params are stored globally and in UserInfo before
     * the upload starts, so they stay updated even when the upload fails.
     */
    void roleDataUpload(Activity context, RoleParams rp, final YFListener.Listener cb){
        if (rp==null||rp.getDataType()==5){
            return;
        }
        // Stored before the network call, so the static role data reflects rp whatever the upload
        // result.
        updateRoleParams(rp);
        UserInfo.getInstance().setRoleParams(rp);
        new RoleNetUtils().setModle(rp).dowork(context, new NetCallBack<RoleParams, NetResultCode>() {
            @Override
            public void onInitSuccess(RoleParams result) {
                cb.succeed("角色信息上传成功");
            }

            @Override
            public void onInitFail(NetResultCode result) {
                cb.failure(result.code,result.msg);
            }
        });
    }

    void showFloatView(boolean show){
    }
    /**
     * Synchronized on the singleton. cb is stored before the dialog check, so even a call that
     * returns early makes the later OnLoginNotify report to this cb.
     */
    synchronized void login(final Activity context, final SDKConfigData sdkParams, final YFListener.LoginListener cb) {
        Logger.msg("YybSdk --------------login---------------");
        this.loginListener=cb;
        // A showing loading dialog means a login or other request is already in progress, so this
        // call does nothing more.
        if (DialogUtil.isShowing()) return;
        final UserInfo userInfo = UserInfo.getInstance();
        // Without an access token, any YSDK session is logged out and the user picks a login way.
        // The YSDK result then arrives in YybSDKCallback.OnLoginNotify, not here.
        if (userInfo.getAccessToken() == null) {
            YSDKApi.logout();
            LoginWayDialog.show(context);
        } else {
            // With a token already stored, the server login runs directly using the existing
            // UserInfo.
            new NetUtils().setModle(userInfo).dowork(context, new NetCallBack<UserInfo, NetResultCode>() {
                @Override
                public void onInitSuccess(UserInfo result) {
                    Logger.msg("YybSdk 聚合登录成功");
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The result uses the server-returned player and channel ids and agent, with
                    // the stat JSON passed as a string.
                    LoginResult loginResult=new LoginResult(result.getPlayer_id(),result.getChannel_id(),result.getAgent(),result.toStatJson().toString());
                    loginResult.setToken(result.getPlayer_token());
                    loginResult.setGameId(sdkParams.getString("game_id"));
                    // The crash handler exists only when initSDK initialised it under the same
                    // version check, so the player id is set only then.
                    if (jhVersionCode>=111) {
                        YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(result.getPlayer_id());
                    }
                    Logger.msg("loginResult"+loginResult.toString());
                    cb.succeed(loginResult);
                }

                @Override
                public void onInitFail(NetResultCode result) {
                    Logger.msg("YybSdk 聚合登录失败");
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cb.failure(result.code,result.msg);
                }
            });
        }
        // Runs right after the asynchronous work has been started, so it logs whether a token was
        // held when login was called.
        Logger.msg("应用宝登录getAccessToken:" + (userInfo.getAccessToken() != null));
    }

    /**
     * The flow is: fill defaults, create a server order, then either verify an already-paid order
     * or run YSDK recharge. Every outcome reaches callback exactly once, as succeed or failure,
     * through one of the nested callbacks.
     */
    void pay(final Activity context, final PayParams payParams, final YFListener.PayListener callback) {
        Logger.msg("YybSdk --------------Pay-------------");

        // When the extension is null or blank, it falls back to the CP order id. This value later
        // becomes recharge's extendInfo.
        if (payParams.getExtension() == null || payParams.getExtension().trim().equals("")) {
            payParams.setExtension(payParams.getCpOrderId());
        }

        // A missing VIP level becomes "0" and a missing role level becomes "1". The role record
        // built after the order uses the same defaults.
        payParams.setVipLevel(TextUtil.isStrNull(payParams.getVipLevel())?"0":payParams.getVipLevel());
        payParams.setRoleLevel(TextUtil.isStrNull(payParams.getRoleLevel())?"1":payParams.getRoleLevel());

        // This loading dialog is dismissed first in both the success and the failure callbacks.
        DialogUtil.showDialog(context, true, "正在下单");
        new NetUtil().setModle(payParams).dowork(context, new NetCallBack<Map<String, String>, NetResultCode>() {
            @Override
            public void onInitSuccess(final Map<String, String> payInfo) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A fresh role record is built for each order. Missing role id and name become
                // "0", and dataType 5 keeps roleDataUpload from treating it as a normal upload.
                roleParams=new RoleParams();
                roleParams.setRoleid(TextUtil.isStrNull(payParams.getRoleId())?"0":payParams.getRoleId());
                roleParams.setRoleName(TextUtil.isStrNull(payParams.getRoleName())?"0":payParams.getRoleName());
                roleParams.setRoleVip(TextUtil.isStrNull(payParams.getVipLevel())?"0":payParams.getVipLevel());
                roleParams.setRoleLevel(TextUtil.isStrNull(payParams.getRoleLevel())?"1":payParams.getRoleLevel());
                roleParams.setServerId(payParams.getServerId());
                roleParams.setServerName(payParams.getServerName());
                roleParams.setDataType(5);
                payParam=payParams;
                // pay_status "2": order already paid, go straight to result verification
                if ("2".equals(payInfo.get("pay_status"))) {
                    queryPayResult(context, payParams, roleParams, "2", callback);
                } else {
                    // The YSDK zone is always "1".
                    String zoneId = "1";
                    // The amount sent to YSDK is Midas_Rate times price, truncated to int. For
                    // example, a rate of "10" and a price of 6 give 60, sent as "60". A missing or
                    // non-numeric Midas_Rate makes Integer.parseInt throw NumberFormatException.
                    int saveValue = (int)(Integer.parseInt(Util.channelConfigMap.get("Midas_Rate"))*payParams.getPrice());
                    // Any value other than "true" in any letter case, including a missing one,
                    // gives false.
                    boolean isCanChange = Boolean.parseBoolean(Util.channelConfigMap.get("pay_change"));
                    // The drawable named sample_yuanbao is looked up by name and PNG-encoded into
                    // bytes that are passed to recharge. PNG is lossless, so the quality argument
                    // of 100 has no effect.
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                            MResource.getIdByName(context,"drawable", "sample_yuanbao"));

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] appResData = baos.toByteArray();
                    String extendInfo = payParams.getExtension();
                    YSDKApi.recharge(zoneId, "" + saveValue, isCanChange, appResData, extendInfo, new PayListener() {
                        public void OnPayNotify(PayRet ret) {
                            // ret is YSDK's overall result code. payState is read only when ret is
                            // 0, and flag only otherwise.
                            if (ret.ret == 0) {
                                // Only payState 0 forwards a result to the company server and then
                                // queries. Cancel, unknown and error states log and report the
                                // failure to callback with its YFPayCode.
                                switch (ret.payState) {
                                    case 0:
                                        Logger.msg("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel +
                                                ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                                        // amount is the sum YSDK actually charged, and money is
                                        // the order price. Both go to the server along with the
                                        // order id and callback URL from the order.
                                        Map<String, String> callbackInfo = new HashMap<String, String>();
                                        callbackInfo.put("amount", "" + ret.realSaveNum);
                                        callbackInfo.put("orderId", payParams.getOrderId());
                                        callbackInfo.put("callback_url", payParams.getCallbackurl());
                                        callbackInfo.put("money", payParams.getPrice() + "");
                                        // 发起支付结果回调公司服务器
                                        new PayCallbackUtil().setModle(callbackInfo).dowork(context, new NetCallBack<String, NetResultCode>() {
                                            @Override
                                            public void onInitSuccess(String result) {
                                                // Status "1" marks a fresh recharge, so the success
                                                // message will carry the amount and the server's
                                                // message.
                                                queryPayResult(context, payParams, roleParams, "1", callback);
                                            }

                                            @Override
                                            public void onInitFail(NetResultCode result) {
                                                //回调公司cp 充值失败
                                                callback.failure(result.code, result.msg);
                                            }
                                        });
                                        break;
                                    case 1:
                                        Logger.msg("用户取消支付");
                                        callback.failure(YFPayCode.PAY_ERR_BREAK_OFF, "用户取消支付");
                                        break;
                                    case -1:
                                        Logger.msg("用户支付结果未知，建议查询余额");
                                        callback.failure(YFPayCode.PAY_ERR, "用户支付结果未知，建议查询余额");
                                        break;
                                    case 2:
                                        Logger.msg("支付异常");
                                        callback.failure(YFPayCode.PAY_ERR, "支付异常");
                                        break;
                                }
                            } else {
                                // When ret is non-zero, only flag 3100 changes state: it logs YSDK
                                // out. Every flag is reported to callback as a failure with its
                                // YFPayCode.
                                switch (ret.flag) {
                                    case 4001:
                                        Logger.msg("用户取消支付");
                                        callback.failure(YFPayCode.PAY_ERR_BREAK_OFF, "用户取消支付");
                                        break;
                                    case 4002:
                                        Logger.msg("支付失败，参数错误");
                                        callback.failure(YFPayCode.PAY_ERR_PARAMETER, "支付失败，参数错误");
                                        break;
                                    case 3100:
                                        Logger.msg("登陆态过期，请重新登陆");
                                        YSDKApi.logout();
                                        callback.failure(YFPayCode.PAY_ERR_ACCOUNT_LOGIN, "登陆态过期，请重新登陆");
                                        break;
                                    default:
                                        Logger.msg("支付异常");
                                        callback.failure(YFPayCode.PAY_ERR, "支付异常");
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onInitFail(NetResultCode result) {
                // The order-creation failure is shown as a toast and reported to callback.
                Log.d("wjyjh", "Pay OnInitFail");
                try {
                    DialogUtil.dismissDialog();
                    // The failure toast is given the NetResultCode and no separate message text.
                    Util.showNetFailToast(context,null,result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.failure(result.code, result.msg);
            }
        });
    }

    /**
     * payStatus is "2" when the server reported the order as already paid, and "1" after a fresh
     * recharge whose result was posted to the server. Any value other than "2" takes the recharge
     * message path.
     */
    private void queryPayResult(final Activity context, final PayParams payParams, final RoleParams roleParams, final String payStatus, final YFListener.PayListener callback) {
        final Timer queryTimer = new Timer();
        TimerTask queryTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling first lets the Timer's thread end once this task returns. The query
                // itself finishes asynchronously through its callback.
                queryTimer.cancel();
                new QueryNetUtils().setModle(payParams).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                    public void onInitSuccess(NetResultCode resultCode) {
                        Logger.msg("请求支付回调成功");
                        RoleNetUtils roleNetUtils=new RoleNetUtils();
                        roleNetUtils.setChargeMoney(payParams.getPrice());
                        // The role upload with the charge amount is started with a null callback,
                        // so its outcome does not affect what callback receives.
                        roleNetUtils.setModle(roleParams).dowork(context,null);
                        updatePayParams(payParams);
                        // Both paths report success to the caller; the "1" path joins the amount and
                        // the server message into one string. The role upload and updatePayParams
                        // run first on both paths.
                        if ("2".equals(payStatus)) {
                            callback.succeed("支付成功,已从余额中成功完成扣费");
                        } else {
                            callback.succeed("金额：" + payParams.getPrice() + "msg：" + resultCode.msg);
                        }
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        callback.failure(result.code, result.msg);
                    }
                });
            }
        };
        // The query runs once, 300 ms later, on the Timer's own background thread rather than the
        // UI thread. A new Timer is created on every call and cancelled when its query runs.
        queryTimer.schedule(queryTimerTask, 300L);
    }
    /**
     * Server logout. On success it clears UserInfo, calls cb and then logs out of YSDK. On failure
     * it dismisses any loading dialog and calls cb, leaving UserInfo and the YSDK session
     * unchanged. In both cases cb is called.
     */
    void logout(final Activity activity, final YFListener.CommonListener cb){
        new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode result) {
                UserInfo.getInstance().recycleInstance();
                cb.callback();
                YSDKApi.logout();
            }

            @Override
            public void onInitFail(NetResultCode result) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.callback();
            }
        });
    }
    /**
     * Shows an exit confirmation. Confirming runs a server logout, and either result clears
     * UserInfo and then calls cl, or yfListener.exitGameCallback when cl is null. Cancelling only
     * closes the dialog.
     */
    void recycle(final Activity activity, final YFListener.CommonListener cl, final YFListener yfListener) {
        Logger.msg("YybSdk recycle" + activity);
        final CommonTipsDialog exitDialog = new CommonTipsDialog(activity);
        exitDialog.show("确认退出游戏吗？");
        exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                try {
                    // If a loading dialog is already showing, the click stops here after closing
                    // the confirmation, and no logout runs.
                    if (DialogUtil.isShowing()) return;
                    DialogUtil.showDialog(activity, "正在注销");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
                    @Override
                    public void onInitSuccess(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success and failure clear UserInfo the same way, so exiting never
                        // depends on the server responding successfully.
                        UserInfo.getInstance().recycleInstance();
                        if (cl != null) {
                            cl.callback();
                        } else {
                            yfListener.exitGameCallback();
                        }
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UserInfo.getInstance().recycleInstance();
                        if (cl != null) {
                            cl.callback();
                        } else {
                            yfListener.exitGameCallback();
                        }
                    }
                });
            }
        });
        exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Registered with YSDK by initSDK as both the user listener and the Bugly listener. Only
     * OnLoginNotify does real work. The crash hooks return null, adding no extra crash data, and
     * the other methods only log or do nothing.
     */
    public class YybSDKCallback implements IUiListener, BuglyListener, PayListener, UserListener {
        private Activity aContext;

        public YybSDKCallback(Activity aContext) {
            this.aContext = aContext;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public String OnCrashExtMessageNotify() {
            Logger.msg("YSDKCallback OnCrashExtMessageNotify");
            return null;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            Logger.msg("YSDKCallback OnCrashExtDataNotify");
            return null;
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Logger.msg("YSDKCallback OnLoginNotify");
            Logger.msg(ret.toString());
            // Set before the flag is checked, so the dialog learns that a result arrived whether
            // the login succeeded or failed.
            LoginWayDialog.isCallbackSucceed=true;
            if (ret.flag == 0) {
                Logger.msg("YybSdk loginSuccess");

                // User fields come from the stored login record, not from ret. The WeChat branch's
                // log prints ret.platform, but the branch tests the stored record's platform.
                UserLoginRet userLoginRet = new UserLoginRet();
                YSDKApi.getLoginRecord(userLoginRet);

                // UserInfo is filled from the YSDK record here, then sent to the server below.
                // This is the same UserInfo that login later reuses when a token is present.
                final UserInfo userInfo = UserInfo.getInstance();
                userInfo.setChannel_id(sdkParams.getString("channel_id"));
                userInfo.setOpen_id(userLoginRet.open_id);
                userInfo.setNick_name(userLoginRet.nick_name);
                // The creation timestamp is stored as its decimal string.
                userInfo.setReg_time(""+userLoginRet.create_timestamp);
                userInfo.setPayToken(userLoginRet.getPayToken());
                userInfo.setPf(userLoginRet.pf);
                userInfo.setPf_key(userLoginRet.pf_key);
                userInfo.setAccessToken(userLoginRet.getAccessToken());
                // Platform 1 stores "QQ" and platform 2 stores "WX". Guest (7) and any other
                // platform leave the stored login way unchanged.
                if (userLoginRet.platform == 1) {
                    Logger.msg("LoginWay, QQ");
                    userInfo.setLoginWay("QQ");
                } else if (userLoginRet.platform == 2) {
                    Logger.msg("LoginWay, 微信");
                    userInfo.setLoginWay("WX");
                    Logger.msg("weixin : platform = " + ret.platform + " 微信登录 \n");
                } else if (userLoginRet.platform == 7) {
                    Logger.msg("LoginWay, 游客");
                }
                // The same server login as in login. It also reports to yfListener with code 200
                // and the auto-login message, then to loginListener when one is set. This path
                // does not set the crash player id.
                new NetUtils().setModle(userInfo).dowork(aContext, new NetCallBack<UserInfo, NetResultCode>() {
                    @Override
                    public void onInitSuccess(UserInfo result) {
                        Logger.msg("YybSdk 聚合登录成功");
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoginResult loginResult=new LoginResult(result.getPlayer_id(),result.getChannel_id(),result.getAgent(),result.toStatJson().toString());
                        loginResult.setToken(result.getPlayer_token());
                        loginResult.setGameId(sdkParams.getString("game_id"));

                        // yfListener is called before loginListener, so the game's general
                        // listener hears of the login first.
                        yfListener.YFLoginCallback(loginResult, 200,"自动登录成功");
                        if (loginListener!=null){
                            loginListener.succeed(loginResult);
                        }
                        Logger.msg("loginResult1:"+loginResult.toString());
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        // Resets isFirst on failure. loginListener may be null here, and the
                        // exception from that is swallowed.
                        isFirst="0";
                        Logger.msg("YybSdk 聚合登录失败");
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            loginListener.failure(result.code,result.msg);
                        }catch (Exception ex){}
                        // The failure toast gets the result's text as its message.
                        Util.showNetFailToast(aContext,result.toString(),null);
                    }
                });


            } else {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Most failure flags show a toast and log out of YSDK. 3100 logs out without a
                // toast, 3101 shows a toast but keeps the YSDK session, and any unlisted flag logs
                // out silently.
                switch (ret.flag) {
                    case 0:
                        YFSDK.getInstance(this.aContext).login(this.aContext);
                        break;
                    case 1001:
                        toast(this.aContext, "用户取消授权，请重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 1002:
                        toast(this.aContext, "QQ登录失败，请重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 1003:
                        toast(this.aContext, "QQ登录异常，请重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 1004:
                        toast(this.aContext, "未安装手机QQ，请安装后重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 1005:
                        toast(this.aContext, "手机QQ版本过低，请升级后重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 2000:
                        toast(this.aContext, "手机未安装微信，请安装后重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 2001:
                        toast(this.aContext, "手机微信版本太低，请升级后重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 2002:
                        toast(this.aContext, "用户取消授权，请重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 2003:
                        YSDKApi.logout();
                        toast(this.aContext, "用户拒绝了授权，请重试（YF）");
                        break;
                    case 2004:
                        toast(this.aContext, "微信登录失败，请重试（YF）");
                        YSDKApi.logout();
                        break;
                    case 3100:
                        YSDKApi.logout();
                        break;
                    case 3101:
                        toast(this.aContext, "您的账号没有进行实名认证，请实名认证后重试（YF）");
                        break;
                    default:
                        YSDKApi.logout();
                        break;
                }
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            Logger.msg("YSDKCallback OnRelationNotify");
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            Logger.msg("YSDKCallback OnWakeupNotify");
        }

        @Override
        public void OnPayNotify(PayRet ret) {
            Logger.msg("YSDKCallback OnPayNotify");
        }
    }

    /**
     * Shows a long toast on the given Activity. Callers run it from YSDK's login callback.
     */
    private void toast(Activity activity, String string) {
        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
    }
    /**
     * Publishes the role params through RoleParams' static setter, which is where the shared copy
     * lives.
     */
    private void updateRoleParams(RoleParams roleParams){
        RoleParams.setRoleParams(roleParams);
    }

    /**
     * Publishes the paid order through PayParams' static setter. It is called only after the
     * payment query succeeds.
     */
    private void updatePayParams(PayParams payParams){
        PayParams.setPayParams(payParams);
    }
}
