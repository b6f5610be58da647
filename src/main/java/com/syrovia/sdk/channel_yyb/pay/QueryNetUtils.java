/*
 * Asks the backend for the result of an order and maps the reply to success or failure on a
 * NetCallBack. getParames sends the player id and token from UserInfo together with the order id
 * held on the PayParams model, the field NetUtil's order reply writes. dowork runs a QueryNetTask
 * against Constant.URL_QURERY_ORDER, the one url that task polls, and reports the final reply in
 * onPostExecute.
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
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetUtils extends NetModel<PayParams, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        JSONObject jsonobj = super.getParames(context);
        try {
            jsonobj.put("player_id", UserInfo.getInstance().getPlayer_id());
            jsonobj.put("player_token", UserInfo.getInstance().getPlayer_token());

            // If no order id has been stored it is null, and org.json leaves the key out.
            jsonobj.put("order_id", model.getOrderId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("u8支付结果请求参数：" + jsonobj.toString());
        return jsonobj;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<NetResultCode, NetResultCode> callback) {
        boolean isWorking = true;
        Logger.msg("请求支付结果");
        if (NetworkImpl.isNetWorkConneted(cxt)) {
            QueryNetTask task = new QueryNetTask() {

                @Override
                protected void onPostExecute(JSONObject jsobj) {
                    // As an AsyncTask override, this runs on the main thread after the polling in
                    // doInBackground has finished.
                    if (JsonUtil.isNull(jsobj)) {
                        if (callback != null)
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    } else {
                        Logger.msg("u8支付结果返回参数:" + jsobj.toString());
                        int code = jsobj.optInt("code", 0);
                        // Both 200 and 210 count as success and pass the code and msg on, so the
                        // caller can tell them apart. A missing code reads as 0 and fails.
                        if (code == 200 || code == 210) {
                            if (callback != null)
                                callback.onInitSuccess(new NetResultBuild(code, jsobj.optString("msg")).create());
                        } else {
                            if (callback != null)
                                callback.onInitFail(new NetResultBuild(code, jsobj.optString("msg")).create());
                        }
                    }
                }
            };
            // Uses the argument layout QueryNetTask expects: context, url, body and four Encrypt
            // flags.
            task.execute(cxt, getUrl(), getParames(cxt).toString(), true, false, false, false);
        } else {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no network no query is sent, the dialog is dismissed and code 5 is reported.
            if (callback != null)
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
        }
        return isWorking;
    }

    @Override
    protected String name() {
        return "query";
    }

    @Override
    protected String getUrl() {
        // Must stay equal to the constant QueryNetTask compares against, or the task skips polling
        // and returns its parameter error.
        return Constant.URL_QURERY_ORDER;
    }


}
