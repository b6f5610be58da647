/*
 * Holds the SDK's server endpoints, each joined to baseUrl when the class loads. It also holds
 * mutable app, game and channel identifiers and the key names used for player data fields.
 */
package com.syrovia.yfsdk.utils;

import com.syrovia.yfsdk.net.DeviceMsg;

public class Constant {

	//服务器运行的基础地址----------------url-----------------
	public static String baseUrl = "https://api.sdk.example";
	//SDK初始化-----初始化接口URL地址
	public static String URL_INIT = baseUrl+"/index/system/open";
	//CP的app安装通知
	public static String URL_INSTALL = baseUrl+"/index/system/install";
	//sdk公告请求地址
	public static String URL_NOTICE = baseUrl+"/index/system/notice";
	//用户角色信息发送请求
	public static String URL_HEART_BEAT = baseUrl+"/player/user/heartbeat";
	//pCE  CP数据对应的认证密钥
	public static String CLIENTKEY = "CLIENT_KEY_PLACEHOLDER";
	//pCE  APP对应的APP_ID
	public static String APPID;
	/**
	 * Starts null, as do APPID, GAMEID, ChannelId and deviceMsg, until some caller assigns it at
	 * runtime.
	 */
	public static String CLIENTID;
	//pCE  游戏对应的游戏ID
	public static String GAMEID;
	//pCE  游戏对应的渠道号
	public static String ChannelId;
	//pCE  游戏defice对象
	public static DeviceMsg deviceMsg;
	
	//SDK初始化--崩溃信息收集-----------后端url-----------
	public static String URL_CRASH = baseUrl+"/api/crash/post_crash";
	
    /**
     * Like the other endpoints, this is concatenated at class initialization, so assigning baseUrl
     * afterwards leaves every URL field unchanged.
     */
    public static String URL_GAMEUPDATE = baseUrl+"/api/update/get_channel_update";
	
	/**
	 * These hold key names for player data, not the data itself.
	 */
	public static String PLAYER_ID = "player_id";
	public static String PLAYER_TOKEN = "player_token";
	public static String USER_NAME = "user_name";
	public static String NENAME = "nename";
	public static String CHANNEL_ID = "channel_id";
	public static String MEM_ID = "mem_id";
	public static String CHANNEL_TOKEN = "channel_token";
	public static String AGENT = "agent";
	public static String STATUS = "status";
	public static String REG_TIME = "reg_time";
	public static String LAST_LOGIN_TIME = "last_login_time";
	public static String SUPPLEY_INFO = "supply_info";
	public static String IS_REG = "is_reg";
	
}
