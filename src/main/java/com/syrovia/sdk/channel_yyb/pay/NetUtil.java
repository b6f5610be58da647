/*
 * Places a pay order with the backend and reports the outcome through a NetCallBack. dowork first
 * checks connectivity. It then sends the body built by getParames to Constant.URL_PAY through a
 * NetTask and parses the reply in onPostExecute. getParames reads player data from the UserInfo
 * singleton and refreshes its channel login fields from YSDKApi.getLoginRecord before building
 * pay_info, so that refresh has to come first. On a 200 reply the order id and callback url are
 * written back into the PayParams model for later steps.
 */
package com.syrovia.sdk.channel_yyb.pay;

import android.content.Context;

import com.syrovia.sdk.channel_yyb.model.UserInfo;
import com.syrovia.sdk.channel_yyb.util.Constant;
import com.syrovia.sdk.channel_yyb.util.Logger;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil extends NetModel<PayParams, Map<String, String>, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        // Starts from the base request fields from NetModel. Any JSONException below leaves a
        // partly filled object that is still logged and returned.
        JSONObject jsonobj = super.getParames(context);
        try {
            jsonobj.put("player_token", UserInfo.getInstance().getPlayer_token());
            jsonobj.put("player_id", UserInfo.getInstance().getPlayer_id());
            jsonobj.put("pay", model.toPayJson());
            jsonobj.put("role", model.toRoleJson());

            // getLoginRecord fills the empty UserLoginRet passed in. Its values are copied into
            // UserInfo so that the pay_info fields below read the current login.
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);

            UserInfo userInfo = UserInfo.getInstance();
            userInfo.setOpen_id(ret.open_id);
            userInfo.setNick_name(ret.nick_name);
            userInfo.setReg_time(ret.create_timestamp + "");
            userInfo.setPayToken(ret.getPayToken());
            userInfo.setPf(ret.pf);
            userInfo.setPf_key(ret.pf_key);
            userInfo.setAccessToken(ret.getAccessToken());

            JSONObject payinfo = new JSONObject();

            payinfo.put("account_type", UserInfo.getInstance().getLoginWay());
            payinfo.put("openid", UserInfo.getInstance().getOpen_id());
            // openkey defaults to the access token. When the login way is exactly "QQ" it is
            // replaced by the pay token, and any other login way keeps the access token.
            payinfo.put("openkey", UserInfo.getInstance().getAccessToken());
            if ("QQ".equals(UserInfo.getInstance().getLoginWay())) {
                payinfo.put("openkey", UserInfo.getInstance().getPayToken());
            }
            payinfo.put("pf", UserInfo.getInstance().getPf());
            payinfo.put("pfkey", UserInfo.getInstance().getPf_key());

            // appremark carries the PayParams extension through to the server.
            payinfo.put("appremark", model.getExtension());

            jsonobj.put("pay_info", payinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("u8支付请求参数：" + jsonobj.toString());
        return jsonobj;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<Map<String, String>, NetResultCode> callback) {
        boolean isWorking = true;
        if (NetworkImpl.isNetWorkConneted(cxt)) {
            NetTask task = new NetTask() {

                @Override
                protected void onPostExecute(JSONObject jsobj) {
                    if (JsonUtil.isNull(jsobj)) {
                        if (callback != null)
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    } else {
                        Logger.msg("u8支付返回参数" + jsobj.toString());
                        // A missing code reads as 0, which takes the failure branch with the
                        // server msg.
                        int code = jsobj.optInt("code", 0);
                        if (code == 200) {
                            JSONObject data = jsobj.optJSONObject("data");
                            String orderId = data.optString("order_id", null);
                            // Order id and callback url are stored on the model before the null
                            // check. A reply without order_id still overwrites them, with null and
                            // "" respectively.
                            model.setOrderId(orderId);
                            model.setCallbackurl(data.optString("callback_url", ""));
                            if (orderId == null) {
                                callback.onInitFail(new NetResultBuild(5, "下单失败").create());
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            Logger.msg("下单pay_status:" + data.optString("pay_status", "unknow"));
                            // pay_status defaults to "1" in the result map, while the log line
                            // above shows "unknow" when it is absent.
                            map.put("pay_status", data.optString("pay_status", "1"));
                            callback.onInitSuccess(map);
                        } else {
                            callback.onInitFail(new NetResultBuild(code, jsobj.optString("msg")).create());
                        }
                    }
                }
            };
            // Arguments are context, url, JSON body and four flags. The same order and flag values
            // are passed to every task in this package.
            task.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
        } else {
            // Without a network no request is made: any open dialog is dismissed and the callback
            // gets code 5.
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null)
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
        }
        // This is true on both paths, so failure is reported only through the callback.
        return isWorking;
    }

    @Override
    public String name() {
        return "pay";
    }

    @Override
    public String getUrl() {
        return Constant.URL_PAY;
    }
}
