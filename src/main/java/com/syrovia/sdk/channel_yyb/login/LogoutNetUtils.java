/*
 * Sends a logout request for the player held in the inherited model. getParames adds the model's
 * player_id and player_token to the base params from NetModel. dowork posts those params to
 * Constant.URL_LOGOUT through a NetTask and turns the JSON reply into one callback: onInitSuccess
 * for code 200, and onInitFail for any other code or a null result. Because getParames reads
 * model, the model must already hold the logged-in user when dowork runs.
 */
package com.syrovia.sdk.channel_yyb.login;

import android.content.Context;

import com.syrovia.sdk.channel_yyb.model.UserInfo;
import com.syrovia.sdk.channel_yyb.util.Constant;
import com.syrovia.sdk.channel_yyb.util.Logger;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends NetModel<UserInfo, NetResultCode, NetResultCode> {
    public String name() {
        return "login";
    }

    public String getUrl() {
        return Constant.URL_LOGOUT;
    }

    public JSONObject getParames(Context ctx) {
        JSONObject rawJObject = null;
        try {
            rawJObject = super.getParames(ctx);
            rawJObject.put("player_id", model.getPlayer_id());
            rawJObject.put("player_token", model.getPlayer_token());
            Logger.msg("logout请求参数：" + rawJObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error, null is returned rather than a partly filled object.
            rawJObject = null;
        }
        return rawJObject;
    }

    public boolean dowork(final Context ctx, final NetCallBack<NetResultCode, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {
                protected void onPostExecute(JSONObject result) {
                    // When JsonUtil.isNull reports the result, the failure is reported as code -1
                    // with a network-error message.
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("logout响应参数：" + result);
                        // A missing "code" defaults to 0, which is not 200, so a reply such as
                        // {"msg":"x"} ends in onInitFail(0, "x").
                        int code = result.optInt("code", 0);
                        if (code == 200) {
                            if (callback != null) {
                                callback.onInitSuccess(new NetResultBuild(code, result.optString("msg")).create());
                            }
                        } else if (callback != null) {
                            callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        } else {
            try {
                // Any open dialog is dismissed first. An exception from that step is only logged,
                // so the callback below still runs.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                // No request is sent when the device is offline, and the failure uses code 5.
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            }
        }
        // Returns true whether or not the request was sent or succeeded; the outcome arrives only
        // through the callback.
        return true;
    }
}
