/*
 * Asks the server whether a game update exists. getParames adds the SDK's "version_code" as
 * "vercode" to the base parameters, and dowork posts them to the update URL. In the task's result,
 * a null or empty response fails with -1. A "code" of 200 passes the whole JSON to onInitSuccess.
 * Anything else fails with code 5 and the server's "msg".
 */
package com.syrovia.yfsdk.update;

import android.content.Context;

import com.syrovia.yfsdk.YFSDK;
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

public class UpdateNetUtil extends NetModel<Object, JSONObject, NetResultCode>{

	@Override
	protected JSONObject getParames(Context context) {
		JSONObject params = super.getParames(context);
		try {
			params.put("vercode", YFSDK.getInstance(context).getSDKParams().getString("version_code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.msg("游戏更新请求参数："+params.toString());
		return params;
	}
	
	@Override
	public boolean dowork(Context cxt, final NetCallBack<JSONObject, NetResultCode> callback) {
		new NetTask(){
		@Override
		protected void onPostExecute(JSONObject result) {
			if(JsonUtil.isNull(result)){
				//如果为空则代表是联网失败的异常           
				if(callback != null)callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
			}else{
				//请求成功后解析服务返回的错误码和错误信息
				Logger.msg("游戏更新返回参数："+result.toString());	
				int code = result.optInt("code", 0);
				if(code == 200){
					if(callback != null)callback.onInitSuccess(result);
				}else{
					 if(callback != null)callback.onInitFail(new NetResultBuild(5, "游戏更新请求失败："+result.optString("msg")).create());
				}
			}
			
	    }
	}.execute(cxt, getUrl(), getParames(cxt).toString(), false, false, false, false);
	return true;
	}

	@Override
	public String name() {
		return "update";
	}

	@Override
	public String getUrl() {
		return Constant.URL_GAMEUPDATE;
	}

}
