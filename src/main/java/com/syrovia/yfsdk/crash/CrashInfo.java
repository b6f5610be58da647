/*
 * Holds one crash report as string fields, and toJson turns them into a JSONObject for upload.
 * YFCrashHandler fills the fields through the setters when an uncaught exception arrives, and
 * CrashNetUtil sends the resulting JSON. Every field starts as the string "0", so a field that is
 * never set is still sent with that value.
 */
package com.syrovia.yfsdk.crash;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo {

    /**
     * YFCrashHandler fills this from Constant.deviceMsg.androidId.
     */
    private  String device_id = "0";           //用户设备号
    private  String player_id = "0";           //角色ID
    /**
     * YFCrashHandler copies the SDK parameter "channel_id" here.
     */
    private  String channel_id = "0";          //渠道ID
    /**
     * Set to the fully qualified class name of the thrown exception, e.g.
     * java.lang.NullPointerException.
     */
    private  String crash_type = "0";          //crash的类型
    /**
     * YFCrashHandler fills this with the md5 of the crash text up to its first stack frame.
     */
    private  String crash_md5 = "0";           //md5值 根据部分崩溃信息进行md5
    /**
     * The printed stack trace of the exception, followed by the trace of each of its causes in
     * order.
     */
    private  String crash_info = "0";          //crash信息
    /**
     * Seconds since the Unix epoch as decimal text, e.g. "1700000000".
     */
    private  String crash_time = "0";          //崩溃时间的时间戳
    private  String device_name = "0";         //设备型号
    private  String device_cpu = "0";          //当前设备cpu类型
    /**
     * Written as height*width in pixels, e.g. "1920*1080" for a portrait screen 1080 wide and 1920
     * high.
     */
    private  String device_resolution = "0";   //分辨率 高宽
    private  String device_battery = "0";      //当前手机电量
    private  String system_version = "0";      //当前手机系统版本
    private  String agent_version = "0";       //当前接入渠道sdk的版本
    private  String sdk_version = "0";         //游戏sdk版本
    private  String pluy_version = "0";        //游戏配置的版本

    /**
     * Copies each field under a key equal to its field name, including the spelling pluy_version.
     * In org.json, putting a null value removes the key, so a field set to null is left out of the
     * object rather than sent as null.
     */
    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("device_id",device_id);
            object.put("player_id",player_id);
            object.put("channel_id",channel_id);
            object.put("crash_type",crash_type);
            object.put("crash_md5",crash_md5);
            object.put("crash_info",crash_info);
            object.put("crash_time",crash_time);
            object.put("device_name",device_name);
            object.put("device_cpu",device_cpu);
            object.put("device_resolution",device_resolution);
            object.put("device_battery",device_battery);
            object.put("system_version",system_version);
            object.put("agent_version",agent_version);
            object.put("sdk_version",sdk_version);
            object.put("pluy_version",pluy_version);
        } catch (JSONException e) {
            // If a put throws, the keys added before it stay and the partial object is still
            // returned.
            e.printStackTrace();
        }
        return object;
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * Setters store the value as given and none of them validates it; a null passed here makes
     * toJson omit the key.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCrash_type() {
        return crash_type;
    }

    public void setCrash_type(String crash_type) {
        this.crash_type = crash_type;
    }

    public String getCrash_md5() {
        return crash_md5;
    }

    public void setCrash_md5(String crash_md5) {
        this.crash_md5 = crash_md5;
    }

    public String getCrash_info() {
        return crash_info;
    }

    public void setCrash_info(String crash_info) {
        this.crash_info = crash_info;
    }

    public String getCrash_time() {
        return crash_time;
    }

    public void setCrash_time(String crash_time) {
        this.crash_time = crash_time;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_cpu() {
        return device_cpu;
    }

    public void setDevice_cpu(String device_cpu) {
        this.device_cpu = device_cpu;
    }

    public String getDevice_resolution() {
        return device_resolution;
    }

    public void setDevice_resolution(String device_resolution) {
        this.device_resolution = device_resolution;
    }

    public String getDevice_battery() {
        return device_battery;
    }

    public void setDevice_battery(String device_battery) {
        this.device_battery = device_battery;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAgent_version() {
        return agent_version;
    }

    public void setAgent_version(String agent_version) {
        this.agent_version = agent_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getPluy_version() {
        return pluy_version;
    }

    public void setPluy_version(String pluy_version) {
        this.pluy_version = pluy_version;
    }

}
