/*
 * Reports init and exit results to the QuickSDK notifiers and also acts as the YSDK bugly
 * listener. init checks the asset ysdkconf.ini to decide on debug mode, then marks the adapter
 * inited and reports success. A null activity or any failure while reading the file reports
 * failure instead. exit never shows a dialog of its own and just signals success.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SdkAdapter implements ISdkAdapter,BuglyListener {
	private final static String logTag = ActivityAdapter.logTag;
	
	/**
	 * Set only by a successful init and never cleared.
	 */
	private boolean inited;
	
	AlertDialog exitDialog;
	
	Activity activity;
	
	/**
	 * Written by UserAdapter.doConnectLogin with the platform of the accepted login record.
	 */
	public static int platform = ePlatform.None.val();
	/**
	 * 内部静态holder类，进行懒加载
	 * 
	 */
	private static class AdapterHolder {
		private final static SdkAdapter instance = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	@Override
	public void exit(final Activity activity) {
		Log.d(logTag, "exit");
		try {		
			// If the notifier throws, the exception is caught, logged and reported under the EXIT
			// node instead of being passed up.
			if (QuickSDK.getInstance().getExitNotifier() != null) {
				Log.d(logTag, "exit successed");
				QuickSDK.getInstance().getExitNotifier().onSuccess();
			}	
		} catch (Exception e) {
			Log.e(logTag,"exit Exception");
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.EXIT);
		}

	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.4.5";
	}

	@Override
	public String getSdkSubVersion() {
		return "56";
	}

	@Override
	public void init(Activity activity) {
		Log.d(logTag, "init");
		
		if (null == activity) {
			Log.e(logTag, "init error, context is null");
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				QuickSDK.getInstance().getInitNotifier().onFailed("context is null", "");
			}
			return;
		}
		
		// 测试环境配置时开启调试模式
		try (InputStream input = activity.getAssets().open("ysdkconf.ini")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String str;
            while ((str = reader.readLine()) != null) {
                // Lines starting with ";" are ini comments and are skipped. The first line that
                // matches the test-server YSDK_URL setting, ignoring case, turns debug mode on and
                // ends the scan.
                if (!str.startsWith(";")) {
                    if ("YSDK_URL=https://ysdktest.qq.com".equalsIgnoreCase(str)) {
                    	Log.d(logTag, "init setDebugMode true");
                    	AppConfig.getInstance().setDebugMode(true);
                        break;
                    }
                }
            }
		} catch (Exception e) {
			Log.e(logTag, "init Exception");
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.INIT);
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				QuickSDK.getInstance().getInitNotifier().onFailed("context is null", "");
			}
			return;
		}

		inited = true;
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			Log.d(logTag, "init successed");
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}

	}

	public boolean isInited() {
		Log.d(logTag, "=>isInited = " + inited);
		return inited;
	}

	@Override
	public boolean isShowExitDialog() {
		return false;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		// Both crash hooks return null, so they add nothing to a report.
		return null;
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}

}
