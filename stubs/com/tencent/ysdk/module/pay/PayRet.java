package com.tencent.ysdk.module.pay;

/** Stand-in for YSDK's payment result: flag 0 is paid. */
public class PayRet {
    public int flag;
    public String msg = "";
}
