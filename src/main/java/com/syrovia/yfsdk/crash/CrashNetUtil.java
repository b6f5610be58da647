/*
 * Uploads the crash report. getParames reads the JSON from the CrashInfo held by the
 * YFCrashHandler singleton, dowork posts it to Constant.URL_CRASH through a CNetTask, and
 * onPostExecute maps the reply to the callback. Because the request body is read from the
 * singleton, its fields must be filled before dowork runs.
 */
package com.syrovia.yfsdk.crash;

import android.content.Context;

import com.syrovia.yfsdk.net.CNetTask;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONObject;

public class CrashNetUtil extends NetModel<Object,NetResultCode,NetResultCode> {

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject object = YFCrashHandler.getInstance().getCrashInfo().toJson();
        Logger.msg("Crash采集数据："+object.toString());
        return object;
    }

    /**
     * Returns false right away; the outcome arrives only through the callback, which may be null.
     */
    @Override
    public boolean dowork(final Context ctx, final NetCallBack<NetResultCode,NetResultCode> callback) {
         new CNetTask(){
            @Override
            protected void onPostExecute(final JSONObject result) {
                // A null result counts as a network failure and is reported with code -1.
                if (JsonUtil.isNull(result)) {
                    if (null != callback) callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                } else {
                    Logger.msg("Crash返回参数："+result.toString());
                    // A reply with no code reads as 0, so only an explicit 200 counts as success.
                    // Any other value is reported as code 5 with the server's msg appended.
                    final int status_code = result.optInt("code", 0);
                    if (status_code == 200) {
                        if (null != callback) callback.onInitSuccess(new NetResultBuild(status_code, result.optString("msg")).create());
                    } else {
                        if(null != callback) callback.onInitFail(new NetResultBuild(5, "提交异常日志失败："+result.optString("msg")).create());
                    }
                }
            }
        }.execute(ctx,getUrl(), getParames(ctx).toString(), false, false, false, false);
        return false;
    }

    @Override
    protected String getUrl() {
        return Constant.URL_CRASH;
    }

    @Override
    public String name() {
        return "crash";
    }
}
