/*
 * Mutable holder for heartbeat report fields, with one static slot through which an instance can
 * be shared. toJson copies the fields into JSON and renames several of them: usertoken becomes
 * "player_token", role_id becomes "roleId", service_id becomes "serverId" and dataType becomes
 * "type". String fields left null are dropped from the output.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道明细参数
 */
public class HeartBeatParams {

    private String channelID;// 渠道id
    private String agent_id; // 代理id
    private String device_id; // 设备唯一id
    private String usertoken; // 用户token
    private String refer_id;// 推广渠道
    /**
     * Defaults to 0 and is always written as a number by toJson.
     */
    private long login_time;// 渠道登录时间
    private String role_id;// 角色id
    private String service_id;// 服id
    private String game_id;// 游戏id
    private String player_id;// 用户名id
    /**
     * Defaults to 0 and is always written under "type".
     */
    private int dataType;  // 数据类型
    private String heartbeat_time;
    /**
     * No lazy creation: it stays null until setRoleParams stores an instance.
     */
    private static HeartBeatParams heartBeatParams;

    public String getHeartbeat_time() {
        return heartbeat_time;
    }

    public void setHeartbeat_time(String heartbeat_time) {
        this.heartbeat_time = heartbeat_time;
    }

    public long getLoginTime() {
        return login_time;
    }

    public void setLoginTime(long login_time) {
        this.login_time = login_time;
    }

    public String getGameId() {
        return game_id;
    }

    public void setGameId(String gameid) {
        this.game_id = gameid;
    }

    public String getPlayerId() {
        return player_id;
    }

    public void setPlayerId(String playerid) {
        this.player_id = playerid;
    }

    public String getServiceId() {
        return service_id;
    }

    public void setServiceId(String serviceid) {
        this.service_id = serviceid;
    }

    public String getchannelID() {
        return channelID;
    }

    public void setchannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getAgentId() {
        return agent_id;
    }

    public void setAgentId(String agentid) {
        this.agent_id = agentid;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String deviceid) {
        this.device_id = deviceid;
    }

    public String getPlayerToken() {
        return usertoken;
    }

    public void setPlayerToken(String playerToken) {
        this.usertoken = playerToken;
    }

    public String getRefer() {
        return refer_id;
    }

    public void setRefer(String refer) {
        this.refer_id = refer;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    /**
     * Returns whatever instance setRoleParams last stored, or null.
     */
    public static HeartBeatParams getRoleParams() {
        return heartBeatParams;
    }

    public static void setRoleParams(HeartBeatParams roleParams1) {
        heartBeatParams = roleParams1;
    }

    /**
     * put with a null value removes the key. A new object with only channelID set therefore gives
     * {"channel_id":"...","login_time":0,"type":0}.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("heartbeat_time", heartbeat_time);
            jsonObject.put("channel_id", channelID);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("device_id", device_id);
            jsonObject.put("player_token", usertoken);
            jsonObject.put("refer_id", refer_id);
            jsonObject.put("login_time", login_time);
            jsonObject.put("roleId", role_id);
            jsonObject.put("serverId", service_id);
            jsonObject.put("game_id", game_id);
            jsonObject.put("player_id", player_id);
            jsonObject.put("type", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
