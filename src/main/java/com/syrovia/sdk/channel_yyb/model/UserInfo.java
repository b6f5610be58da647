/*
 * Holds the current user's channel and server fields in one lazily created, process-wide instance.
 * Callers set the channel fields, and NetUtils sends toJson() at login and then writes player_id,
 * player_token, agent and is_reg back from the reply. toJson uses the login server's key names.
 * toStatJson builds a null-safe copy keyed by yfsdk Constant names, but only when
 * YybSdk.jhVersionCode is at least 120. resetInstance replaces the object but keeps the role
 * params, while recycleInstance drops the instance entirely.
 */
package com.syrovia.sdk.channel_yyb.model;

import com.syrovia.sdk.channel_yyb.YybSdk;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final String LOGIN_QQ = "QQ";
    public static final String LOGIN_WX = "WX";
    /**
     * Shared by all callers of getInstance and replaced only by resetInstance or recycleInstance.
     */
    private static UserInfo instance = null;
    private String accessToken;
    private String agent;
    private String channelToken;
    private String channel_id;
    private String is_reg;
    private String last_login_time;
    /**
     * Sent as "login_way" in toJson and stays "unknow" until setLoginWay is called.
     */
    private String loginWay = "unknow";
    private String nick_name;
    private String open_id;
    private String payToken;
    private String pf;
    private String pf_key;
    private String player_id;
    private String player_token;
    private String reg_time;
    private RoleParams roleParams;
    private String status;
    private String supply_info;
    private String user_name;

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpen_id() {
        return this.open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPf() {
        return this.pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPf_key() {
        return this.pf_key;
    }

    public void setPf_key(String pf_key) {
        this.pf_key = pf_key;
    }

    public String getPlayer_id() {
        return this.player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReg_time() {
        return this.reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getLast_login_time() {
        return this.last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getPlayer_token() {
        return this.player_token;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public String getAgent() {
        return this.agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public RoleParams getRoleParams() {
        return this.roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
    }

    public String getLoginWay() {
        return this.loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    /**
     * The first call creates an empty object, and later calls return that same object until it is
     * cleared or replaced.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Although this is an instance method, it clears the static field. Existing holders keep this
     * object, but the next getInstance returns a new empty one.
     */
    public void recycleInstance() {
        instance = null;
    }

    /**
     * Several keys differ from the field names: user_name becomes "userName", open_id becomes
     * "openid", accessToken becomes "openkey" and channelToken becomes "user_token". org.json's
     * put removes the key when the value is null, so unset fields are left out. pf, pf_key,
     * payToken, supply_info, is_reg and roleParams are not included.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("player_id", this.player_id);
            json.put("player_token", this.player_token);
            json.put("channel_id", this.channel_id);
            json.put("userName", this.user_name);
            json.put("status", this.status);
            json.put("reg_time", this.reg_time);
            json.put("last_login_time", this.last_login_time);
            json.put("agent", this.agent);
            json.put("openid", this.open_id);
            json.put("openkey", this.accessToken);
            json.put("nick_name", this.nick_name);
            json.put("login_way", this.loginWay);
            json.put("user_token", this.channelToken);
        } catch (JSONException e) {
            // If put fails, the keys written before the failure remain and that partial object is
            // returned.
            e.printStackTrace();
        }
        return json;
    }

    public void setChannelToken(String token) {
        this.channelToken = token;
    }

    public String getChannelToken() {
        return this.channelToken;
    }

    public String getSupply_info() {
        return this.supply_info;
    }

    public void setSupply_info(String supply_info) {
        this.supply_info = supply_info;
    }

    public String getIs_reg() {
        return this.is_reg;
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    /**
     * Does nothing when no instance exists yet. Otherwise it clears every field except roleParams,
     * so a role set with setRoleParams survives a reset while the tokens and ids are dropped.
     */
    public static void resetInstance() {
        if (instance != null) {
            RoleParams rp = instance.getRoleParams();
            instance = new UserInfo();
            instance.setRoleParams(rp);
        }
    }

    public JSONObject toStatJson() {
        JSONObject json = new JSONObject();
        // Below version 120, an empty JSON object is returned.
        if (YybSdk.jhVersionCode >= 120) {
            try {
                json.put(Constant.PLAYER_ID, this.player_id != null ? this.player_id : "");
                json.put(Constant.PLAYER_TOKEN, this.player_token != null ? this.player_token : "");
                json.put(Constant.USER_NAME, this.user_name != null ? this.user_name : "");
                json.put(Constant.NENAME, this.nick_name != null ? this.nick_name : "");
                json.put(Constant.CHANNEL_ID, this.channel_id != null ? this.channel_id : "");
                // open_id is reported under Constant.MEM_ID.
                json.put(Constant.MEM_ID, this.open_id != null ? this.open_id : "");
                json.put(Constant.CHANNEL_TOKEN, this.channelToken != null ? this.channelToken : "");
                json.put(Constant.AGENT, this.agent != null ? this.agent : "");
                json.put(Constant.STATUS, this.status != null ? this.status : "");
                json.put(Constant.REG_TIME, this.reg_time != null ? this.reg_time : "");
                json.put(Constant.LAST_LOGIN_TIME, this.last_login_time != null ? this.last_login_time : "");
                json.put(Constant.SUPPLEY_INFO, this.supply_info != null ? this.supply_info : "");
                // Unlike the other fields, which default to an empty string, is_reg defaults to
                // "0" when null.
                json.put(Constant.IS_REG, this.is_reg != null ? this.is_reg : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
