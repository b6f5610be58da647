/*
 * Holds device details and turns some of them into request JSON.
 */
package com.syrovia.yfsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息，由YFSDK.init填写
 */
public class DeviceMsg {
	public String userua;
	public String androidId;
	public String deviceinfo;
	public String imeil;
	public int widthPixels;
	public int heightPixels;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// imeil and androidId go out as imei and device_id, null fields are dropped, and the
			// pixel sizes never appear.
			json.put("imei", imeil);
			json.put("deviceinfo", deviceinfo);
			json.put("device", 2);// 2：android
			json.put("userua", userua);
			json.put("device_id", androidId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
