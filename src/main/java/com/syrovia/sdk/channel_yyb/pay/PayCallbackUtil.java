/*
 * Notifies a per-order callback url that a payment has completed and relays the server's reply.
 * The model is a plain string map read for callback_url, amount, orderId and money. getUrl reads
 * the address from that map rather than from a constant. getParames refreshes the channel login
 * fields in UserInfo from YSDKApi.getLoginRecord and then builds pay_info from them, so that
 * refresh must come first. dowork sends the request when a network is present and turns a 200
 * reply into the reply's msg string.
 */
package com.syrovia.sdk.channel_yyb.pay;

import android.content.Context;

import com.syrovia.sdk.channel_yyb.model.UserInfo;
import com.syrovia.sdk.channel_yyb.util.Logger;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCallbackUtil extends NetModel<Map<String, String>, String, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonobj = super.getParames(context);
        try {

            // Fills UserLoginRet from the stored login record and copies it into UserInfo, so the
            // openid, openkey and pf values below reflect the current login.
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

            Logger.msg("payCallback时的UserLoginRet:" + ret.toString());

            JSONObject payinfo = new JSONObject();

            // Unlike the order request, player_token and player_id are sent inside pay_info rather
            // than at the top level.
            payinfo.put("player_token", UserInfo.getInstance().getPlayer_token());
            payinfo.put("player_id", UserInfo.getInstance().getPlayer_id());

            payinfo.put("account_type", UserInfo.getInstance().getLoginWay());
            payinfo.put("openid", UserInfo.getInstance().getOpen_id());
            payinfo.put("openkey", UserInfo.getInstance().getAccessToken());
            // A "QQ" login sends the pay token as openkey, and every other login way keeps the
            // access token.
            if ("QQ".equals(UserInfo.getInstance().getLoginWay())) {
                payinfo.put("openkey", UserInfo.getInstance().getPayToken());
            }
            payinfo.put("pf", UserInfo.getInstance().getPf());
            payinfo.put("pfkey", UserInfo.getInstance().getPf_key());

            // An absent map key yields null, and org.json then leaves that field out of pay_info.
            // billno is taken from the orderId entry.
            payinfo.put("amount", model.get("amount"));
            payinfo.put("billno", model.get("orderId"));
            payinfo.put("money", model.get("money"));

            jsonobj.put("pay_info", payinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("u8回调请求参数：" + jsonobj.toString());
        return jsonobj;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<String, NetResultCode> callback) {
        boolean isWorking = true;
        if (NetworkImpl.isNetWorkConneted(cxt)) {
            NetTask task = new NetTask() {

                @Override
                protected void onPostExecute(JSONObject jsobj) {
                    if (JsonUtil.isNull(jsobj)) {
                        if (callback != null)
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    } else {
                        Logger.msg("u8回调返回参数" + jsobj.toString());
                        // A missing code reads as 0, so the reply goes to onInitFail with its msg.
                        int code = jsobj.optInt("code", 0);
                        if (code == 200) {
                            callback.onInitSuccess(jsobj.optString("msg"));
                        } else {
                            callback.onInitFail(new NetResultBuild(code, jsobj.optString("msg")).create());
                        }
                    }


                }
            };
            // The body is built only after the network check, so the UserInfo refresh in
            // getParames happens only when a request is actually sent.
            task.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
        } else {
            // Offline path: dismiss any dialog, ignoring its exceptions, and fail with code 5 if a
            // callback was given.
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null)
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
        }
        return isWorking;
    }


    @Override
    public String name() {
        return "payCallack";
    }

    @Override
    public String getUrl() {
        // The url depends entirely on the callback_url entry and is logged before use.
        Logger.msg(model.get("callback_url"));
        return model.get("callback_url");
    }
}
