package com.syrovia.sdk.stat_reyun.model;

import org.json.JSONObject;

/**
 * Contract for model objects that can be written to and read back from a JSONObject under a short
 * name.
 */
public interface JsonParseInterface {

	/**
	 * 构建json对象
	 * @return
	 */
	public JSONObject buildJson();

	/**
	 * 获取当前实体类简写
	 * @return
	 */
	public String getShotName();
	
	/**
	 * 解析json对象
	 * @param json
	 */
	public void parseJson(JSONObject json);
}
