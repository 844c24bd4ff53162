package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's login result and record; a new one is "not logged in" (flag -1). */
public class UserLoginRet {
    public int ret;
    public int flag = -1;
    public String msg = "not logged in";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String access_token = "";

    public String getAccessToken() {
        return access_token;
    }
}
