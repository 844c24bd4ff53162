package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for Tencent YSDK's entry point, whose QQ/WeChat sign-in and payment services can't be
 * had here. It keeps the listeners it is given, the last lifecycle call and intent, a login record
 * and a coin balance. The account that a login records is set beforehand with setAccount.
 * It is a billing stand-in: a recharge answers unpaid and the balance stays 0 unless a test's own
 * call sets them.
 */
public class YSDKApi {
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static String lastCall;
    private static Intent lastIntent;
    private static UserLoginRet record = new UserLoginRet();
    private static String openId = "", accessToken = "", pf = "", pfKey = "";
    private static boolean paid;
    private static int balance;

    /**
     * These lifecycle hooks only record their own name in this stub, whereas YSDK does its own
     * work in them.
     */
    public static void onCreate(Activity activity) {
        lastCall = "onCreate";
    }

    public static void onRestart(Activity activity) {
        lastCall = "onRestart";
    }

    public static void onResume(Activity activity) {
        lastCall = "onResume";
    }

    public static void onPause(Activity activity) {
        lastCall = "onPause";
    }

    public static void onStop(Activity activity) {
        lastCall = "onStop";
    }

    public static void onDestroy(Activity activity) {
        lastCall = "onDestroy";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastCall = "onActivityResult";
    }

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }

    public static String getLastCall() {
        return lastCall;
    }

    public static Intent getLastIntent() {
        return lastIntent;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static UserListener getUserListener() {
        return userListener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static BuglyListener getBuglyListener() {
        return buglyListener;
    }

    /** The account that the next login records, as QQ or WeChat would hand it over. */
    public static void setAccount(String openId, String accessToken, String pf, String pfKey) {
        YSDKApi.openId = openId;
        YSDKApi.accessToken = accessToken;
        YSDKApi.pf = pf;
        YSDKApi.pfKey = pfKey;
    }

    /**
     * Unlike YSDK, which opens QQ or WeChat sign-in and reports back later, this stub records the
     * preset account and notifies at once.
     */
    public static void login(ePlatform platform) {
        record = new UserLoginRet();
        record.flag = 0;
        record.msg = "";
        record.platform = platform.val();
        record.open_id = openId;
        record.access_token = accessToken;
        record.pf = pf;
        record.pf_key = pfKey;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = record.ret;
        ret.flag = record.flag;
        ret.msg = record.msg;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.access_token = record.access_token;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
    }

    public static void logout() {
        record = new UserLoginRet();
    }

    public static String getPf() {
        return record.pf;
    }

    public static String getPfKey() {
        return record.pf_key;
    }

    /** Whether a recharge is paid; only a test's own call sets it. */
    public static void setPaid(boolean paid) {
        YSDKApi.paid = paid;
    }

    /** Only a test's own call sets the balance; a paid recharge adds its coins to it. */
    public static void setBalance(int coins) {
        balance = coins;
    }

    public static int getBalance() {
        return balance;
    }

    public static void recharge(int coins, PayListener listener) {
        PayRet ret = new PayRet();
        if (paid) {
            balance += coins;
        } else {
            ret.flag = -1;
            ret.msg = "unpaid";
        }
        listener.OnPayNotify(ret);
    }
}
