/*
 * Forwards Android lifecycle callbacks to YSDKApi through a single shared instance, and keeps the
 * latest non-null Activity in currentActivity so the other adapters can reach it through getCtx
 * and getResource. onApplicationInit must run first. It sets logTag and appContext, then uses
 * reflection to go from the Application to its mLoadedApk and from there to mActivityThread.
 * Finally it swaps the thread's mInstrumentation for a DelegateInstrumentation and keeps the
 * original. onCreate also registers SdkAdapter as the bugly listener and a YsdkCallback as the
 * user listener.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.tencent.callback.YsdkCallback;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;

public class ActivityAdapter implements IActivityAdapter {
	/**
	 * Empty until onApplicationInit builds it from the channel name. Classes that copy it into
	 * their own static final fields get whatever value it holds when they are first initialized.
	 */
	public static String logTag = "";
	private static Context appContext;
	private Activity currentActivity;

	/**
	 * Filled by onApplicationInit in this order: loadedApk, then activityThread, then
	 * sysInstrumentation, which holds the instrumentation that was replaced.
	 */
	Object activityThread, sysInstrumentation,loadedApk;
	/**
	 * 内部静态holder类，进行懒加载
	 * 
	 */
	private static class AdapterHolder {
		private final static ActivityAdapter instance = new ActivityAdapter();
	}

	/**
	 * Reads appContext, so it works only after onApplicationInit. Like getIdentifier, it returns 0
	 * when no resource has that name and type.
	 */
	public static int getResId(String name, String type) {
		Resources r = appContext.getResources();
		return r.getIdentifier(name, type, appContext.getPackageName());
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public Activity getCtx() {
		return currentActivity;
	}

	/**
	 * Takes (type, name), the reverse of getResId's order. It needs currentActivity to have been
	 * set by an earlier lifecycle callback.
	 */
	public int getResource(String type, String name) {
		Resources r = currentActivity.getResources();
		return r.getIdentifier(name, type, currentActivity.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int responseCode, Intent intent) {
		Log.i(logTag, "onActivityResult ");
		if (activity != null) {
			currentActivity = activity;
		}
		// Forwarded even when activity is null, because only the codes and the intent are passed
		// on.
		YSDKApi.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	public void onApplicationInit(Context context) {
		logTag = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		appContext = context;
		Log.i(logTag, "onApplicationInit");
		
		// The cast requires context to be the Application itself. The order matters:
		// readActivityThread reads from loadedApk, and hookInstrumentation does nothing if
		// activityThread is still null.
		readLoadedApk(context.getClass(),(Application)context);
		readActivityThread(loadedApk.getClass(),loadedApk);
		hookInstrumentation();

	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(logTag, "onCreate");

		YSDKApi.onCreate(activity);
		
		YSDKApi.handleIntent(activity.getIntent());
		YSDKApi.setBuglyListener(SdkAdapter.getInstance());
		YSDKApi.setUserListener(new YsdkCallback(activity));
		
		if (activity != null) {
			currentActivity = activity;
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(logTag, "onDestroy");
		if (activity != null) {
			currentActivity = activity;
		}
		YSDKApi.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(logTag, "onNewIntent");
		YSDKApi.handleIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(logTag, "onPause");
		if (activity != null) {
			currentActivity = activity;
		}
		YSDKApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(logTag, "onRestart");
		if (activity != null) {
			currentActivity = activity;
		}
		YSDKApi.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(logTag, "onResume");
		if (activity != null) {
			currentActivity = activity;

		}
		YSDKApi.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(logTag, "onStart");
		// Unlike the other callbacks, onStart only records the activity and forwards nothing to
		// YSDK.
		if (activity != null) {
			currentActivity = activity;
		}
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(logTag, "onStop");
		if (activity != null) {
			currentActivity = activity;
		}
		YSDKApi.onStop(activity);
	}
	
	private void hookInstrumentation(){
		if(activityThread!=null){
			try {
				// getDeclaredField looks only at activityThread's runtime class. On any failure
				// the stack trace is printed and the thread keeps its current instrumentation.
				Field mInstrumentationField = activityThread.getClass().getDeclaredField("mInstrumentation");
				mInstrumentationField.setAccessible(true);
				// The original is read before the replacement is written, so getSysInstrumentation
				// can still return it.
				sysInstrumentation = mInstrumentationField.get(activityThread);
				mInstrumentationField.set(activityThread, new DelegateInstrumentation());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void readActivityThread(Class<?> clazz, Object fromloadedApk){
		// Moves up one superclass after each failed lookup until some class declares
		// mActivityThread, printing a stack trace for each miss.
		while(true){
			try {
				Field activityThreadField = clazz.getDeclaredField("mActivityThread");
				activityThreadField.setAccessible(true);
				activityThread = activityThreadField.get(fromloadedApk);
	            break;
			} catch (Exception e) {
				e.printStackTrace();
	            clazz = clazz.getSuperclass();
	        }
		}
	}
	
	/**
	 * Same walk as readActivityThread, but it starts at the Application's runtime class, so an
	 * Application subclass still reaches the class that declares mLoadedApk.
	 */
	private void readLoadedApk(Class<?> clazz, Application application){
		while(true){
			try {
				Field loadedApkField = clazz.getDeclaredField("mLoadedApk");
				loadedApkField.setAccessible(true);
				loadedApk = loadedApkField.get(application);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				clazz = clazz.getSuperclass();
			}
		}
	}
	
	/**
	 * Returns null until hookInstrumentation has succeeded.
	 */
	public Instrumentation getSysInstrumentation(){
		return (Instrumentation) sysInstrumentation;
	}

}
