/*
 * Sends the player's role data to the heartbeat endpoint. getParames adds the model's JSON under
 * "role", and adds "money" when the data type is 5, so setChargeMoney must be called before dowork
 * for a charge report. dowork first checks connectivity. Offline, it dismisses the shared dialog
 * and fails with code 5. Online, it posts the parameters; a 200 response passes the "refer_id"
 * from "data" to onInitSuccess, and any other response passes the server's code and "msg" to
 * onInitFail.
 */
package com.syrovia.yfsdk.update;

import android.content.Context;

import com.syrovia.yfsdk.HeartBeatParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatNetUtils extends NetModel<HeartBeatParams, NetResultCode, NetResultCode> {

	/**
	 * Sent as "money" only when the model's data type is 5; stays 0.0 unless setChargeMoney was
	 * called.
	 */
	private double chargeMoney;//充值金额元一定是double类型

	@Override
	protected JSONObject getParames(Context context) {
		JSONObject params = super.getParames(context);
		try {
			params.put("role", this.model.toJson());
			if(this.model.getDataType() == 5){//表示充值
				params.put("money", chargeMoney);
			}
			Logger.msg("心跳请求参数："+params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public boolean dowork(Context ctx,final NetCallBack<NetResultCode, NetResultCode> callback) {
		boolean iscon = NetworkImpl.isNetWorkConneted(ctx);
		if(iscon){
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject result) {
					 if(JsonUtil.isNull(result)){
						//如果为空则代表是联网失败的异常           
						if(callback != null)callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
					}else{
						//请求成功后解析服务返回的错误码和错误信息
						Logger.msg("心跳响应参数："+result.toString());	
						final int code = result.optInt("code", 0);
						if(code == 200){
							// Unlike the failure branch, the success result carries the server's
							// own code, 200, with the refer_id string as its message.
							JSONObject data = result.optJSONObject("data");
							if(callback != null){
								callback.onInitSuccess(new NetResultBuild(code,data.optString("refer_id")).create());
							}
						}else{
							 if(callback != null){
								 callback.onInitFail(new NetResultBuild(code,result.optString("msg")).create());
							 }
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
			if(callback != null)callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
		}

		return true;
	}
	@Override
	protected String name() {
		return "HeartBeatNetUtils";
	}

	@Override
	protected String getUrl() {
		return Constant.URL_HEART_BEAT;
	}
	
	public void setChargeMoney(double money){
		this.chargeMoney = money;
	}

}
