/*
 * Offers two extra channel features by integer code, 101 and 999, and each opens a YSDK
 * immersive-icon feature. isFunctionSupported accepts exactly the codes that callFunction handles.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copied when this class is initialized, so it matches ActivityAdapter.logTag only if
	 * onApplicationInit ran before that.
	 */
	private final static String logTag = ActivityAdapter.logTag;

	/**
	 * 内部静态holder类，进行懒加载
	 * 
	 */
	private static class AdapterHolder {
		private final static ExtendAdapter instance = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity ctx, int function) {
		Log.d(logTag, "callFunction, funcType = " + function);
		// Stays empty when a feature was started. Any unknown code gets an error text and causes
		// no side effect.
		String result = "";
		switch (function) {

		// 101: app center, 999: video player
		case 101:
			// Only code 101 is posted to the UI thread; 999 runs on the caller's thread.
			ctx.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ImmersiveIconApi.getInstance().performFeature(
							"appcenter");
				}
			});
			break;
		case 999:
			ImmersiveIconApi.getInstance().performFeature(
					"vplayer");
			break;
		default:
			result = "Failed, no such function";

		}
		return result;
	}

	@Override
	public boolean isFunctionSupported(int function) {
		Log.d(logTag, "isFunctionSupported funcType = " + function);
		boolean isSupport = true;
		switch (function) {

		case 101:
		case 999:	
		break;

		default:
			isSupport = false;
			Log.d(logTag, "isFunctionSupported return false");
		}
		return isSupport;
	}
}
