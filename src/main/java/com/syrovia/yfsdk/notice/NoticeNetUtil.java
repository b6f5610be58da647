/*
 * Fetches the SDK notice: dowork starts a NetTask that posts the base request parameters to the
 * notice URL, and the task's onPostExecute reports the outcome through the callback. A null or
 * empty result is reported as a network failure with code -1. A response whose "code" is 200 is
 * passed whole to onInitSuccess. Any other code becomes failure code 5, carrying the server's
 * "msg".
 */
package com.syrovia.yfsdk.notice;

import android.content.Context;

import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONObject;

public class NoticeNetUtil extends NetModel<Object, JSONObject, NetResultCode>{
	@Override
	protected JSONObject getParames(Context context) {
		JSONObject params = super.getParames(context);
		Logger.msg("公告请求参数："+params.toString());
		
		return params; 
	}
	@Override
	public boolean dowork(Context ctx, NetCallBack<JSONObject, NetResultCode> callback) {
		new NetTask(){
		@Override
	    protected void onPostExecute(JSONObject result) {
			if(JsonUtil.isNull(result)){
				//如果为空则代表是联网失败的异常           
				if(callback != null)callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
			}else{
				//请求成功后解析服务返回的错误码和错误信息
				Logger.msg("公告响应参数："+result.toString());	          
				// A missing "code" field reads as 0, so that response takes the failure branch.
				final int code = result.optInt("code", 0);
				if(code == 200){
					if(callback != null)callback.onInitSuccess(result);
				}else{
					 if(callback != null)callback.onInitFail(new NetResultBuild(5, "SDK初始化失败："+result.optString("msg")).create());
				}
			}
			
	    }
	}.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
	return true;
	}
	@Override
	public String name() {
		return "notice";
	}
	@Override
	public String getUrl() {
		return Constant.URL_NOTICE;
	}

}
