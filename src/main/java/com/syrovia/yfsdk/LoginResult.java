/*
 * Holds one login's user data, with a static slot for sharing the current result. toString renders
 * the record as JSON text, and nests supplyInfo as a parsed object rather than as a string.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息参数
 * 
 */
public class LoginResult {

    /**
     * Stays null until setLoginResult stores an instance.
     */
    private static LoginResult loginResult;

    private String gameId;

    private String token; // jh的token

    private String uid; // jh的uid

    private String channelId;

    private String agent;

    private String supplyInfo;

    /**
     * Defaults to 0, so toString always writes login_time.
     */
    private long login_time;

    public static LoginResult getLoginResult() {
        return loginResult;
    }

    public static void setLoginResult(LoginResult loginResult) {
        LoginResult.loginResult = loginResult;
    }

    public String getGameId() {
        return gameId;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public LoginResult() {
        super();
    }

    public String getSupplyInfo() {
        return supplyInfo;
    }

    public void setSupplyInfo(String supplyInfo) {
        this.supplyInfo = supplyInfo;
    }

    /**
     * Sets four fields; token, gameId and login_time keep their defaults.
     */
    public LoginResult(String userId, String channelId, String agent, String supplyInfo) {
        super();
        this.uid = userId;
        this.channelId = channelId;
        this.agent = agent;
        this.supplyInfo = supplyInfo;
    }

    /**
     * gameId is never written, and null fields are dropped by put. For example, uid "u1" and
     * channelId "c" with all else unset give {"login_time":0,"uid":"u1","channelId":"c"}.
     */
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_time", login_time);
            jsonObject.put("uid", uid);
            jsonObject.put("channelId", channelId);
            jsonObject.put("token", token);
            jsonObject.put("agent", agent);
            // If supplyInfo is unset or not valid JSON object text, the supplyInfo key is left out
            // of the output.
            if (supplyInfo != null) {
                JSONObject supplyInfoJson = new JSONObject(supplyInfo);
                jsonObject.put("supplyInfo", supplyInfoJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
