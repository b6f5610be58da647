/*
 * Uploads a player's role data to the role-update endpoint. getParames adds the role JSON and the
 * logged-in player's token and id to the base request fields, plus the charge amount for type-5
 * records. dowork sends that body when the device is online, then reports success with the same
 * role model or failure with a code and message through the callback.
 */
package com.syrovia.sdk.channel_yyb.role;

import android.content.Context;

import com.syrovia.sdk.channel_yyb.model.UserInfo;
import com.syrovia.sdk.channel_yyb.util.Constant;
import com.syrovia.sdk.channel_yyb.util.Logger;
import com.syrovia.yfsdk.RoleParams;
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

public class RoleNetUtils extends NetModel<RoleParams, RoleParams, NetResultCode> {
	/**
	 * Sent as money only for data type 5, and stays 0.0 unless setChargeMoney is called before
	 * dowork.
	 */
	private double chargeMoney;

	@Override
	protected String name() {
		return "updateRoleInfo";
	}

	@Override
	protected JSONObject getParames(Context context) {
		JSONObject jsonObject = super.getParames(context);
		try {
			jsonObject.put("role", model.toJson());
			jsonObject.put("player_token", UserInfo.getInstance().getPlayer_token());
			jsonObject.put("player_id", UserInfo.getInstance().getPlayer_id());
			// 数据类型 5：充值，附带充值金额
			if (this.model.getDataType() == 5) {
				jsonObject.put("money", chargeMoney);
			}
			Logger.msg("RoleUpdate请求参数：" + jsonObject.toString());
		} catch (JSONException e) {
			// A failed put is only printed, so the body is still returned with the fields added
			// before it.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected String getUrl() {
		return Constant.URL_ROLE_UPDATE;
	}

	@Override
	public boolean dowork(Context ctx,
			final NetCallBack<RoleParams, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			NetTask netTask = new NetTask() {
				@Override
				protected void onPostExecute(JSONObject result) {
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常")
									.create());
						}
						return;
					} else {
						Logger.msg("RoleUpdate响应参数：" + result.toString());
						// A response without a code reads as 0, so it takes the failure path with
						// its msg.
						int code = result.optInt("code", 0);
						if (code == 200) {
							if (callback != null) {
								callback.onInitSuccess(model);
							}
						} else {
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code, result.optString("msg"))
										.create());
							}
						}
					}
				}
			};
			// The body is built here, at send time, so chargeMoney and the model must be set
			// beforehand.
			netTask.execute(ctx, getUrl(), getParames(ctx).toString(), true, false, false, false);
		} else {
			// When offline, any showing progress dialog is closed and code 5 is reported without
			// sending a request.
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(5,
						"请检查网络").create());
			}
		}
		// Returns true in both branches, so the outcome arrives only through the callback.
		return true;
	}

	public void setChargeMoney(double chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

}
