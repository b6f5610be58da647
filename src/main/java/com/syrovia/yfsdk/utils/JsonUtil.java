/*
 * Small helpers that check for empty JSON and build {code, msg, data} error objects.
 */
package com.syrovia.yfsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Null or empty.
	 */
	public static boolean isNull(JSONObject json) {
		return json == null || json.length() == 0;
	}

	public static JSONObject createErrorJson(int code, String msg) {
		return createErrorJson(code, msg, null);
	}

	/**
	 * raw, when given, is kept under "data".
	 */
	public static JSONObject createErrorJson(int code, String msg, String raw) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
			// A null raw or msg removes that key, so the two-argument form yields only code and
			// msg.
			json.put("data", raw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
