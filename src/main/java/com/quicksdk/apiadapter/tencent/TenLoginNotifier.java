/*
 * Wraps the QuickSDK login notifier given at construction and forwards cancel, failure and success
 * to it, logging each one. If the wrapped notifier is null, every event is dropped.
 */
package com.quicksdk.apiadapter.tencent;

import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * 渠道登录回调
 * 
 *
 */
class TenLoginNotifier implements LoginNotifier {

	final UserAdapter adapter;
	/**
	 * Can be null, because UserAdapter passes QuickSDK's current login notifier without checking
	 * it.
	 */
	private LoginNotifier notifier;

	public TenLoginNotifier(UserAdapter userAdapter, LoginNotifier callback) {
		adapter = userAdapter;
		notifier = callback;
	}

	@Override
	public void onCancel() {
		if (notifier != null) {
			Log.d(UserAdapter.logTag,"TenLoginNotifier...notifier.onCancel");
			notifier.onCancel();
		}
	}

	@Override
	public void onFailed(String message, String platform) {
		if (notifier != null) {
			Log.d(UserAdapter.logTag,"TenLoginNotifier...notifier.onFailed");
			notifier.onFailed(message, platform);
		}
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		if (notifier != null) {
			Log.d(UserAdapter.logTag,"TenLoginNotifier...notifier.onSuccess");			
			notifier.onSuccess(userInfo);
		}
	}

}
