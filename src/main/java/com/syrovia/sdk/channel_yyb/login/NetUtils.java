/*
 * Logs the player in with the channel server. getParames nests the UserInfo model's toJson() under
 * "user_info", and dowork posts it to Constant.URL_LOGIN through a NetTask. On code 200, fields
 * from the reply's "data" object are written back into the same model, which is then passed to
 * onInitSuccess. Other codes and null results go to onInitFail. With no network, the dialog is
 * dismissed and the call fails with code 5 without sending anything.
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

public class NetUtils extends NetModel<UserInfo, UserInfo, NetResultCode> {
    public String name() {
        return "login";
    }

    public String getUrl() {
        return Constant.URL_LOGIN;
    }

    public JSONObject getParames(Context ctx) {
        JSONObject rawJObject = null;
        try {
            rawJObject = super.getParames(ctx);
            // The whole user object goes as one nested JSON value, so every field that toJson
            // writes, tokens included, is sent.
            rawJObject.put("user_info", model.toJson());
            Logger.msg("登陆请求参数" + rawJObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            rawJObject = null;
        }
        return rawJObject;
    }

    public boolean dowork(final Context ctx, final NetCallBack<UserInfo, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {
                protected void onPostExecute(JSONObject result) {
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("登陆返回参数:" + result.toString());
                        // A reply without "code" counts as 0 and is treated as a failure.
                        int code = result.optInt("code", 0);
                        if (code == 200) {
                            JSONObject jData = result.optJSONObject("data");
                            // optString returns "" for a missing key, so an absent field
                            // overwrites the stored value with an empty string rather than keeping
                            // it.
                            model.setPlayer_id(jData.optString("player_id"));
                            model.setPlayer_token(jData.optString("player_token"));
                            model.setAgent(jData.optString("agent"));
                            model.setIs_reg(jData.optString("is_reg"));
                            if (callback != null) {
                                // The callback receives the model object itself, now holding the
                                // server-issued player_id and player_token that logout later
                                // sends.
                                callback.onInitSuccess(model);
                            }
                        } else if (callback != null) {
                            callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
        } else {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            }
        }
        // Always true; results arrive only through the callback.
        return true;
    }
}
