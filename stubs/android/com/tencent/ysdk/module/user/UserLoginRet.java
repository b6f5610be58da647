package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's login record: flag 0 when signed in; platform 1 QQ, 2 WeChat.
 */
public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet flag:" + flag + " msg:" + msg + " platform:" + platform + " open_id:" + open_id;
    }
}
