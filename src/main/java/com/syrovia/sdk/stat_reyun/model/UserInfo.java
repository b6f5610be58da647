/*
 * Keeps one shared user record for the whole process. getInstance and JsonToUserInfo both create
 * that shared object lazily, and JsonToUserInfo fills it from the "supplyInfo" object of a JSON
 * string, using keys from Constant. toJson writes the fields back out under literal keys, and
 * recycleInstance drops the shared reference so the next call starts from an empty object. Callers
 * that already hold the old object keep it, and later parses do not change it.
 */
package com.syrovia.sdk.stat_reyun.model;

import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录设备信息
 * 
 */
public class UserInfo {

	/**
	 * Every field is a String that stays null until a setter or JsonToUserInfo assigns it.
	 */
	private String player_id;// 用户id
	private String player_token;// 服务器返回的token
	private String username;// 登录返回的账号
	private String nename;// 用户昵称/角色名
	private String channel_id;// 当前登录的渠道
	private String mem_id;// 渠道用户id
	private String channel_token;// 渠道token
	private String agent;// 代理商id
	private String status;// 账号状态
	private String reg_time;// 渠道注册时间
	private String last_login_time;// 最后渠道登录时间
	private String is_reg;// 是否为注册用户
	/**
	 * Read from the Constant.SUPPLEY_INFO key inside the parsed supplyInfo object, and written out
	 * by toJson under "suppley_info".
	 */
	private String supplyInfo;

	/**
	 * Shared by getInstance and JsonToUserInfo; only recycleInstance resets it to null.
	 */
	private static UserInfo instance;

	public static UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	// 从json的supplyInfo对象中读取用户信息
    public static UserInfo JsonToUserInfo(String str) {
        // Fills the existing shared object rather than a new one, so anyone holding the result of
        // getInstance sees the parsed values.
        if (instance == null) {
            instance = new UserInfo();
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Throws JSONException if str is not a JSON object or has no "supplyInfo" object. In
            // that case the catch below runs and the instance comes back with its earlier field
            // values untouched.
            JSONObject supplyInfo = jsonObject.getJSONObject("supplyInfo");
            // optString yields "" for an absent key, so a missing key clears that field to an
            // empty string instead of keeping its old value. No optString call throws, so either
            // every field is set or none is.
            instance.setPlayer_id(supplyInfo.optString(Constant.PLAYER_ID));
            instance.setPlayer_token(supplyInfo.optString(Constant.PLAYER_TOKEN));
            instance.setUsername(supplyInfo.optString(Constant.USER_NAME));
            instance.setNename(supplyInfo.optString(Constant.NENAME));
            instance.setChannel_id(supplyInfo.optString(Constant.CHANNEL_ID));
            instance.setMem_id(supplyInfo.optString(Constant.MEM_ID));
            instance.setChannel_token(supplyInfo.optString(Constant.CHANNEL_TOKEN));
            instance.setAgent(supplyInfo.optString(Constant.AGENT));
            instance.setStatus(supplyInfo.optString(Constant.STATUS));
            instance.setReg_time(supplyInfo.optString(Constant.REG_TIME));
            instance.setLast_login_time(supplyInfo.optString(Constant.LAST_LOGIN_TIME));
            instance.setSupplyInfo(supplyInfo.optString(Constant.SUPPLEY_INFO));
            instance.setIs_reg(supplyInfo.optString(Constant.IS_REG));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return instance;
    }


	/**
	 * JSONObject.put with a null value removes the key, so unset fields are left out. For example,
	 * an object with only username set gives {"username":"..."}.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("player_id", player_id);
			jsonObject.put("player_token", player_token);
			jsonObject.put("username", username);
			jsonObject.put("nename", nename);
			jsonObject.put("channel_id", channel_id);
			jsonObject.put("mem_id", mem_id);
			jsonObject.put("channel_token", channel_token);
			jsonObject.put("agent", agent);
			jsonObject.put("status", status);
			jsonObject.put("reg_time", reg_time);
			jsonObject.put("last_login_time", last_login_time);
			jsonObject.put("is_reg", is_reg);
            jsonObject.put("suppley_info", supplyInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * @return the player_id
	 */
	public String getPlayer_id() {
		return player_id;
	}

	/**
	 * @param player_id
	 *            the player_id to set
	 */
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	/**
	 * @return the player_token
	 */
	public String getPlayer_token() {
		return player_token;
	}

	/**
	 * @param player_token
	 *            the player_token to set
	 */
	public void setPlayer_token(String player_token) {
		this.player_token = player_token;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the nename
	 */
	public String getNename() {
		return nename;
	}

	/**
	 * @param nename
	 *            the nename to set
	 */
	public void setNename(String nename) {
		this.nename = nename;
	}

	/**
	 * @return the channel_id
	 */
	public String getChannel_id() {
		return channel_id;
	}

	/**
	 * @param channel_id
	 *            the channel_id to set
	 */
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	/**
	 * @return the mem_id
	 */
	public String getMem_id() {
		return mem_id;
	}

	/**
	 * @param mem_id
	 *            the mem_id to set
	 */
	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	/**
	 * @return the agent
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * @param agent
	 *            the agent to set
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getChannel_token() {
		return channel_token;
	}

	public void setChannel_token(String channel_token) {
		this.channel_token = channel_token;
	}

	public String getIs_reg() {
		return is_reg;
	}

	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}

	public String getSupplyInfo() {
		return supplyInfo;
	}

	public void setSupplyInfo(String supplyInfo) {
		this.supplyInfo = supplyInfo;
	}

	/**
	 * Only clears the static reference; the object itself is not reset.
	 */
	public static void recycleInstance() {
		instance = null;
	}
}
