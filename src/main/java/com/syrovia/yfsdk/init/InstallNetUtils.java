/*
 * Activates the app once per channel, recording a successful activation as a flag keyed by
 * "install" plus the channel id in private shared preferences. When the flag is already set,
 * dowork returns true with no request and no callback. Otherwise it starts the request and returns
 * false. The task's reply later either stores the flag and calls onInitSuccess with null, or calls
 * onInitFail.
 */
package com.syrovia.yfsdk.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONObject;

/**
 * 激活应用
 **/

public class InstallNetUtils extends NetModel{
    @Override
    public String name() {
        return "install";
    }

    @Override
    public String getUrl() {
        return Constant.URL_INSTALL;
    }

    @Override
    public boolean dowork(final Context cxt, final NetCallBack callback) {
        // The channel id is part of the flag key, so a different channel id triggers a fresh
        // activation.
        final String channel_id = YFSDK.getInstance(null).getSDKParams().getString("channel_id");
        final SharedPreferences sharedPreferences = cxt.getSharedPreferences("com.syrovia.com.jhSdk",Context.MODE_PRIVATE);
        //已经激活过
        boolean isInstalled = sharedPreferences.getBoolean("install"+channel_id, false);
        if(!isInstalled){
            NetTask task = new NetTask() {
                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    Logger.msg("激活应用：返回参数"+jsonObject);
                    if (JsonUtil.isNull(jsonObject)) {
                        if(callback != null){
                            callback.onInitFail(new NetResultBuild(-1,"网络异常").create());
                        }
                    }else{
                        int code = jsonObject.optInt("code", 0);
                        if (code == 200) {
                            // commit writes synchronously, so the flag is stored before
                            // onInitSuccess runs, and only a 200 reply sets it, so any failure
                            // leaves the next call to try again.
                            sharedPreferences.edit().putBoolean("install"+channel_id, true).commit();
                            if(callback != null){
                                callback.onInitSuccess(null);
                            }
                        } else {
                            if(callback != null){
                                // Server-side failures use code 5 with the server's msg, while a
                                // null reply uses -1.
                                callback.onInitFail(new NetResultBuild(5,"设备激活失败："+jsonObject.optString("msg")).create());
                            }
                        }
                    }
                }
            };
            task.execute(cxt,getUrl(),getParames(cxt).toString(),true,false,false,false);
            // getParames runs a second time here only for logging and builds the parameters anew.
            Logger.msg("激活应用,请求参数getParams"+getParames(cxt).toString());
            return false;
        }
        return true;
    }
}
