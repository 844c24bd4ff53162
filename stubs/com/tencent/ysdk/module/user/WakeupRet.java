package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's result of a game woken up by QQ or WeChat. */
public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
}
