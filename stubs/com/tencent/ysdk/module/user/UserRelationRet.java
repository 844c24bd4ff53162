package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's result of a relation (friends) query. */
public class UserRelationRet {
    public int flag;
    public String msg = "";

    @Override
    public String toString() {
        return "UserRelationRet{flag=" + flag + ", msg=" + msg + "}";
    }
}
