/*
 * Base for one request type: a subclass gives the URL, does the request in dowork and reports
 * through a NetCallBack. getParames builds the common JSON payload from an apiToken, a timestamp
 * in seconds, from=1 and device info. When SDK config data is present it also adds the channel,
 * game and version fields. The token and the timestamp come from one clock reading, so both
 * describe the same second.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.Build;

import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.DateUtil;
import com.syrovia.yfsdk.utils.Logger;
import com.syrovia.yfsdk.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的model 用泛型表展任何想要的类型
 * 
 */
public abstract class NetModel<O, E, W> {
	/**
	 * 真正的请求内容
	 */
	protected O model;

	protected abstract String getUrl();

	/**
	 * 传递请求的参数
	 */
	public NetModel setModle(O model) {
		// Returns this so the call can be chained with dowork.
		this.model = model;
		return this;
	}

	/**
	 * 做网络请求
	 * 
	 * @param callBack 网络请求的回调
	 */
	public abstract boolean dowork(Context ctx, NetCallBack<E, W> callBack);

	protected JSONObject getParames(Context ctx) {
		JSONObject json = new JSONObject();
		try {
			// Seconds since the epoch; the same value goes into the token and the timestamp field.
			long timeStamp = System.currentTimeMillis() / 1000;
			json.put("apiToken", getApiToken(Constant.CLIENTKEY, timeStamp));
			Context context = ctx;
			SDKConfigData sdkProp = YFSDK.getInstance(context).getSDKParams();
			// With no SDK config data, the channel, game and version keys are left out entirely
			// instead of sent empty.
			if(sdkProp != null) {
				json.put("channel_id", sdkProp.getString("channel_id"));
				json.put("game_id", sdkProp.getString("game_id"));
				json.put("agent_version", sdkProp.getString("agent_version"));
				json.put("Syrovia_jh_version_name", sdkProp.getString("Syrovia_jh_version_name"));
				json.put("Syrovia_jh_version_code", sdkProp.getString("Syrovia_jh_version_code"));
				json.put("version_code", sdkProp.getString("version_code"));
				json.put("version_name", sdkProp.getString("version_name"));
				json.put("android_version_name", Build.VERSION.RELEASE);
			}
			json.put("timestamp", timeStamp);
			json.put("from", 1);
			json.put("device", Constant.deviceMsg.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null) {
			Logger.msg("jsonObject is null");
		}
		return json;
	}

	/**
	 * Subclasses can override this to give their own name, which forms the start of the apiToken's
	 * input; the default is "unknow".
	 */
	protected String name() {
		return "unknow";
	}

	private String getApiToken(String key, long timestamp) {
		DateUtil util = DateUtil.newInstance();
		// Token is md5 of name + formatted date of the timestamp (seconds, so times 1000 for the
		// milliseconds the formatter takes) + client key, in that order.
		return Md5Util.md5(name() + util.getCurrentDateFormatDefult(timestamp * 1000) + key);
	}
}
