/*
 * Holds the channel's request URLs, each built once at class load by appending a path to the
 * shared base URL, so a later change to that base URL does not reach them. The four ID fields
 * start null.
 */
package com.syrovia.sdk.channel_yyb.util;

public class Constant {
    public static String APPID;
    public static String CLIENTID;
    public static String CLIENTKEY;
    public static String GAMEID;
    //请求URL路径（接口名称）
    public static String URL_LOGIN = com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/user/login";//登陆
    public static String URL_LOGOUT = com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/userLogout/logout";//登出
    public static String URL_PAY = com.syrovia.yfsdk.utils.Constant.baseUrl + "/pay/pay/index";//支付
    public static String URL_QURERY_ORDER = com.syrovia.yfsdk.utils.Constant.baseUrl + "/pay/pay/checkorder";//查询订单状态
    public static String URL_ROLE_UPDATE = com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/userrole/updateRoleInfo";//角色信息上传

}
