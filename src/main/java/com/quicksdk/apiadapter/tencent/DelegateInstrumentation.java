/*
 * Forwards each activity call the activity thread makes, from creating the activity to saving and
 * restoring its state, to the instrumentation ActivityAdapter kept from before the swap, so
 * activities run as they did without the hook. Every override passes its arguments through
 * unchanged, and newActivity also passes back the result and the exceptions. Instrumentation
 * methods that are not overridden here run on this object's own base class instead.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * Installed by ActivityAdapter.onApplicationInit in place of the activity thread's
 * instrumentation; hands the activity calls on to the one it replaced, so the app runs as before.
 */
public class DelegateInstrumentation extends Instrumentation {

	/**
	 * Fetched from the adapter on each call rather than kept in a field, so each forward reaches
	 * whatever instrumentation the adapter holds at that moment.
	 */
	private Instrumentation sys() {
		return ActivityAdapter.getInstance().getSysInstrumentation();
	}

	@Override
	public Activity newActivity(ClassLoader cl, String className, Intent intent)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		return sys().newActivity(cl, className, intent);
	}

	@Override
	public void callActivityOnCreate(Activity activity, Bundle icicle) {
		sys().callActivityOnCreate(activity, icicle);
	}

	@Override
	public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
		sys().callActivityOnPostCreate(activity, icicle);
	}

	@Override
	public void callActivityOnNewIntent(Activity activity, Intent intent) {
		sys().callActivityOnNewIntent(activity, intent);
	}

	@Override
	public void callActivityOnStart(Activity activity) {
		sys().callActivityOnStart(activity);
	}

	@Override
	public void callActivityOnRestart(Activity activity) {
		sys().callActivityOnRestart(activity);
	}

	@Override
	public void callActivityOnResume(Activity activity) {
		sys().callActivityOnResume(activity);
	}

	@Override
	public void callActivityOnPause(Activity activity) {
		sys().callActivityOnPause(activity);
	}

	@Override
	public void callActivityOnStop(Activity activity) {
		sys().callActivityOnStop(activity);
	}

	@Override
	public void callActivityOnDestroy(Activity activity) {
		sys().callActivityOnDestroy(activity);
	}

	@Override
	public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
		sys().callActivityOnSaveInstanceState(activity, outState);
	}

	@Override
	public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		sys().callActivityOnRestoreInstanceState(activity, savedInstanceState);
	}
}
