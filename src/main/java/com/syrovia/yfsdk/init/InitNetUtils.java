/*
 * Builds and sends the SDK init request and turns its JSON reply into init callbacks. getParames
 * adds an open count and the device id to the base parameters. dowork starts an asynchronous task
 * with those parameters and returns at once, so the outcome arrives only through the callback's
 * onInitSuccess or onInitFail.
 */
package com.syrovia.yfsdk.init;

import android.content.Context;

import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化模块
 **/
public class InitNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {
    @Override
    public String name() {
        return "init";
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject params = super.getParames(context);
        try {
            // A JSONException here is only printed, so the parameters are still returned, possibly
            // without open_cnt or device_id.
            params.put("open_cnt",1);
            params.put("device_id", Constant.deviceMsg.androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("sdk初始化请求参数："+params.toString());
        return params;
    }

    @Override
    public String getUrl() {
        return Constant.URL_INIT;
    }

    @Override
    public boolean dowork(final Context cxt, final NetCallBack<NetResultCode, NetResultCode> callback) {
        NetTask task = new NetTask() {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // A null or empty reply is reported as a network failure with code -1.
                if (JsonUtil.isNull(jsonObject)) {
                    if(callback != null){
                        callback.onInitFail(new NetResultBuild(-1,"网络异常").create());
                    }
                }else{
                    Logger.msg("sdk初始化返回参数："+jsonObject.toString());
                    // A missing code defaults to 0, which falls into the failure branch below.
                    int code = jsonObject.optInt("code", 0);
                    if (code == 200) {
                        //心跳间隔
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(callback != null){
                            // The success payload joins two fields with a comma in a fixed order,
                            // e.g. heartbeat 30 and cert abc give "30,abc", so callers must split
                            // it in that order.
                            callback.onInitSuccess(new NetResultBuild(code,data.optString("heartbeat_time")+","+data.optString("md5_cer")).create());
                        }
                    } else {
                        if(callback != null){
                            callback.onInitFail(new NetResultBuild(5,"SDK初始化失败："+jsonObject.optString("msg")).create());
                        }
                    }
                }
            }
        };
        // The body goes out as a JSON string, and the call only starts the task, so true is
        // returned before any reply exists.
        task.execute(cxt,getUrl(),getParames(cxt).toString(),true,false,false,false);
        return true;
    }
}
