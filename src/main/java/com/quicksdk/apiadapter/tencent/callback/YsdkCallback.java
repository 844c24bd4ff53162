/*
 * Turns YSDK user-module callbacks into actions on the adapter layer. The constructor stores the
 * host activity, its package name and a LocalBroadcastManager in static fields. Every instance and
 * the static sendResult therefore share whatever the latest construction set, and sendResult sends
 * nothing until one instance has been built. OnLoginNotify maps each login flag to one or more of:
 * a toast, the login view, an error dialog, an onCancel to QuickSDK's login notifier, or a login
 * retry through UserAdapter. OnRelationNotify forwards the result text as a local broadcast.
 * OnWakeupNotify records the platform in SdkAdapter before deciding whether to log the user out.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YsdkCallback implements UserListener {

    private final static String logTag = ActivityAdapter.logTag;
    public static Activity currentActivity;
    public static String packageName;
    /**
     * Null until the constructor runs; sendResult checks it so that results sent before then are
     * dropped instead of throwing.
     */
    private static LocalBroadcastManager localBroadcastManager;

    Context context;

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The broadcast
     * manager is taken from the application context, and all three static fields are overwritten
     * each time a new instance is built.
     */
    public YsdkCallback(Context context) {
        Log.d(logTag, "=>YsdkCallback");
        currentActivity = (Activity) context;
        packageName = currentActivity.getPackageName();
        localBroadcastManager = LocalBroadcastManager.getInstance(currentActivity.getApplicationContext());
    }


    /**
     * Sends an intent whose action is the package name and whose "Result" extra holds the text, so
     * it reaches receivers registered with this same LocalBroadcastManager for that action. Before
     * any instance exists the call only logs.
     */
    public static void sendResult(String result) {
        Log.d(logTag, "=>sendResult");
        if (localBroadcastManager != null) {
            Intent intent = new Intent(packageName);
            intent.putExtra("Result", result);
            Log.d(logTag, "=>sendResult...if result = " + result);
            localBroadcastManager.sendBroadcast(intent);
        }

    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d(logTag, "=>OnLoginNotify　ret.flag　= " + ret.flag);
        // Each case is labelled by the name in its log line. Any flag not listed reaches default
        // and is logged without further action.
        switch (ret.flag) {
            case -1:
                Log.d(logTag, "=>OnLoginNotify eFlag_Error");
                UserAdapter.getInstance().showLoginView();
                break;
            case 0:
                Log.d(logTag, "=>OnLoginNotify eFlag_Succ");
                Log.d(logTag, "=>UserAdapter.getInstance().isOnLogining()==" + UserAdapter.getInstance().isOnLogining());
                Log.d(logTag, "=>UserAdapter.getInstance().getUserInfo(mainActivity)==" + UserAdapter.getInstance().getUserInfo(currentActivity));
                // The login view is closed first. If a login is still marked in progress but
                // UserAdapter has no user info for the activity yet, letUserLogin is called to
                // carry the flow on.
                UserAdapter.getInstance().dismissLoginView();
                if (UserAdapter.getInstance().isOnLogining() && UserAdapter.getInstance().getUserInfo(currentActivity) == null) {
                    UserAdapter.getInstance().letUserLogin();
                }
                break;
            // No break here: the QQ_UserCancel case falls into WX_UserCancel, so both show the
            // same toast, report onCancel to the login notifier and reopen the login view.
            case 1001:
                Log.d(logTag, "=>OnLoginNotify QQ_UserCancel");
            case 2002:
                Log.d(logTag, "=>OnLoginNotify WX_UserCancel");
                UserAdapter.getInstance().showToastTips("用户取消授权，请重试");
                QuickSDK.getInstance().getLoginNotifier().onCancel();
                UserAdapter.getInstance().showLoginView();
                break;
            case 1002:
                Log.d(logTag, "=>OnLoginNotify QQ_LoginFail");
                UserAdapter.getInstance().showToastTips("QQ登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            case 1003:
                Log.d(logTag, "=>OnLoginNotify QQ_NetworkErr");
                UserAdapter.getInstance().showToastTips("QQ登录异常，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            // 1005 falls into 1004 and 2001 into 2000: each shows one hint dialog.
            case 1005:
                Log.d(logTag, "=>OnLoginNotify QQ_NotSupportApi");
            case 1004:
                Log.d(logTag, "=>OnLoginNotify QQ_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                break;
            case 2001:
                Log.d(logTag, "=>OnLoginNotify WX_NotSupportApi");
            case 2000:
                Log.d(logTag, "=>OnLoginNotify WX_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                break;
            case 2003:
                Log.d(logTag, "=>OnLoginNotify WX_UserDeny");
                UserAdapter.getInstance().showToastTips("用户拒绝了授权，请重试");
                QuickSDK.getInstance().getLoginNotifier().onCancel();
                UserAdapter.getInstance().showLoginView();
                break;
            case 2004:
                Log.d(logTag, "=>OnLoginNotify WX_LoginFail");
                UserAdapter.getInstance().showToastTips("微信登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            case 3100:
                Log.d(logTag, "=>OnLoginNotify Login_TokenInvalid");
                // A token-invalid notice is acted on only while a login is in progress; otherwise
                // it is ignored apart from the log.
                if (UserAdapter.getInstance().isOnLogining()) {
                    UserAdapter.getInstance().showToastTips("您尚未登录或者之前的登录已过期，请重试");
                    UserAdapter.getInstance().showLoginView();
                }
                break;
            case 3101:
                Log.d(logTag, "=>OnLoginNotify Login_NotRegisterRealName");
                UserAdapter.getInstance().showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                UserAdapter.getInstance().showLoginView();
                break;
            default:
                Log.d(logTag, "=>OnLoginNotify default = " + ret.flag);
                break;
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d(logTag, "OnRelationNotify");

        sendResult(ret.toString());
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d(logTag, "=>OnWakeupNotify");
        Log.d(logTag, "=>OnWakeupNotify " + ret.toString() + " flag = " + ret.flag);
        Log.d(logTag, "=>OnWakeupNotify " + ret.toString() + " msg = " + ret.msg);
        Log.d(logTag, "=>OnWakeupNotify " + ret.toString() + " platform = " + ret.platform);

        // Stored before any branch, so SdkAdapter holds the wake-up platform even when flag 3302
        // leaves the login state untouched.
        SdkAdapter.platform = ret.platform;

        // Flag 3302 skips every branch. 3303 shows the different-account prompt, while 3301 and
        // every other flag log the user out through the same call.
        if (3302 != ret.flag) {
            // 用户切换
            if (3303 == ret.flag) {
                Log.d(logTag, "=>OnWakeupNotify diff account");
                UserAdapter.getInstance().showDiffLogin();
            } else if (ret.flag == 3301) {
                Log.d(logTag, "=>OnWakeupNotify need user login");
                UserAdapter.getInstance().letUserLogout();
            } else { // 异常
                Log.d(logTag, "=>OnWakeupNotify logout");
                UserAdapter.getInstance().letUserLogout();
            }
        }
        Log.d(logTag, "<=OnWakeupNotify");
    }

}
