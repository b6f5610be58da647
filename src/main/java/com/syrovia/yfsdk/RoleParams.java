/*
 * Role details reported by the game. Most string fields default to "0", serverName to "" and
 * roleLevel to "1", so toJson writes them even when the game never sets them. The two time setters
 * take milliseconds and store seconds, and a static slot shares one instance.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏明细参数
 * 
 */
public class RoleParams {

    private String roleid = "0"; // 角色编号

    private String roleVip = "0"; // 角色VIP等级

    private String roleName = "0"; // 角色名

    private String serverId = "0"; // 所在区ID

    private String serverName = ""; // 所在区服名

    private String partyName = "0";// 帮派

    private String roleLevel = "1";// 角色等级

    private String roleBalance = "0";// 角色游戏币余额

    private int dataType; // 数据类型

    private String currencyName = "0";// 货币名称

    /**
     * Both times are stored in seconds, but their setters expect milliseconds.
     */
    private long roleCreateTime;// 角色创建时间，单位秒
    private long roleLevelUpTime;// 角色升级时间，单位秒

    private String supplyInfo;// 渠道信息

    /**
     * Stays null until setRoleParams stores an instance.
     */
    private static RoleParams roleParams;

    public RoleParams() {

    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        // Integer division truncates: 1500 stores 1 and 999 stores 0. Passing the getter's value
        // back into the setter divides by 1000 a second time.
        this.roleCreateTime = roleCreateTime/1000;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime/1000;
    }

    public String getSupplyInfo() {
        return supplyInfo;
    }

    public void setSupplyInfo(String supplyInfo) {
        this.supplyInfo = supplyInfo;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public static RoleParams getRoleParams() {
        return roleParams;
    }

    public static void setRoleParams(RoleParams roleParams1) {
        roleParams = roleParams1;
    }

    /**
     * supplyInfo is not written. roleid goes out as "roleId" and dataType as "type", and a string
     * field set to null drops its key.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId",roleid);
            jsonObject.put("roleVip",roleVip);
            jsonObject.put("roleName",roleName);
            jsonObject.put("serverId",serverId);
            jsonObject.put("serverName",serverName);
            jsonObject.put("partyName",partyName);
            jsonObject.put("roleLevel",roleLevel);
            jsonObject.put("roleBalance",roleBalance);
            jsonObject.put("type",dataType);
            jsonObject.put("currencyName",currencyName);
            jsonObject.put("roleCreateTime",roleCreateTime);
            jsonObject.put("currencyName",currencyName);
            jsonObject.put("roleLevelUpTime",roleLevelUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
