/*
 * Runs QQ/WeChat login through YSDK and hands the result to QuickSDK. login first reads YSDK's
 * stored login record. If it is usable, letUserLogin checks it and doConnectLogin packs pf, access
 * token, pf_key and platform into a Base64 JSON token, builds the UserInfo and passes it to
 * Connect.login with a TenLoginNotifier. If not, showLoginView offers QQ and WeChat buttons that
 * start a YSDK login. Dialogs use ActivityAdapter.getCtx, so lifecycle callbacks must have run
 * first.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {
	static final String logTag = ActivityAdapter.logTag;
	/** 是否正在登录 */
	private boolean onLogining = false; 
	Activity activity = null;
	private Dialog loginDialog = null;
	/**
	 * Set by the chooser buttons: whether QQ was the platform last chosen.
	 */
	boolean qqLogin = true;
	
	
	/** 用户信息 */
	private UserInfo userInfo;
	private GameRoleInfo gameRoleInfo;
	private boolean skmLogin;
	/**
	 * Overwritten by each isLogined call with the record's platform.
	 */
	public static int platform = ePlatform.None.val();
	/**
	 * 内部静态holder类，进行懒加载
	 * 
	 */
	private static class AdapterHolder {
		private final static UserAdapter instance = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public void dismissLoginView() {
		Log.d(logTag, "dismissLoginView");
		// The reference is cleared only if the dialog was showing, so a hidden dialog stays
		// referenced.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
			loginDialog = null;
		}

	}

	public GameRoleInfo getGameRoleInfo() {
		return gameRoleInfo;
	}

	
	@Override
	public UserInfo getUserInfo(Activity ctx) {
		return userInfo;
	}

	public boolean isLogined() {
		// Reads the cached record without starting a login. As a side effect it overwrites the
		// static platform field.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		platform = ret.platform;
		//flag == 0 means logged in
		return ret.flag == 0;
	}

	public boolean isOnLogining() {
		return onLogining;
	}
	
	public boolean isSkmLogin() {
		return skmLogin;
	}

	/**
	 * Clears the in-progress flag first, then accepts the record only when ret is 0, platform is QQ
	 * or WX and flag is 0. Every other case logs out of YSDK and reports failure.
	 */
	public void letUserLogin() {
		Log.d(logTag, "letUserLogin");
		// Cleared before any check, so onLogining is false on every exit from this method, success
		// or failure.
		onLogining = false;
		final UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);

		Log.d(logTag, "letUserLogin platform = " + ret.platform);
		// A nonzero ret fails before the platform is even checked: YSDK is logged out and the
		// notifier gets ret.msg.
		if (ret.ret != 0) {
			letUserLogout();
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				Log.d(logTag, "login failed" + ret.msg);
				QuickSDK.getInstance().getLoginNotifier()
						.onFailed(ret.msg, "");
			}
			return;
		}

		// Example: QQ with flag 0 goes to doConnectLogin. WX with a nonzero flag logs out and
		// reports failure. Any other platform, such as None, fails the same way.
		if(ret.platform == ePlatform.QQ.val()){
			if(ret.flag == 0){
				doConnectLogin(ret); // 使用登录态直接登录cp
			}else{
				letUserLogout();
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					Log.d(logTag, "qq login failed" + ret.msg);
					QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg, "");
				}
			}
		}else if(ret.platform == ePlatform.WX.val()){
			if(ret.flag == 0){
				doConnectLogin(ret); // 使用登录态直接登录cp
			}else{
				letUserLogout();
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					Log.d(logTag, "wx login failed" + ret.msg);
					QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg, "");
				}
			}
		} else {
			letUserLogout();
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				QuickSDK.getInstance().getLoginNotifier()
						.onFailed(ret.msg, "");
			}
		}
	}

	public void letUserLogout() {
		YSDKApi.logout();
	}
	
	private void doConnectLogin(UserLoginRet ret) {
		Activity acti = ActivityAdapter.getInstance().getCtx();
		userInfo = new UserInfo();

		JSONObject jsonObj = new JSONObject();
		try {
			// The return values are thrown away; the JSON takes pf and pf_key from the record
			// instead.
			YSDKApi.getPf();
			YSDKApi.getPfKey();
			
			/*token*/
			jsonObj.put("pf", ret.pf);
			jsonObj.put("access_token",ret.getAccessToken());
			jsonObj.put("pf_key", ret.pf_key);
			
			/*扩展属性*/
			if(ret.platform == ePlatform.WX.val()){
				jsonObj.put("platform", "wx");
			}else if(ret.platform == ePlatform.QQ.val()){
				jsonObj.put("platform", "qq");
			}
			
			Log.d(logTag,"login json platform = "+ jsonObj.optString("platform"));
		} catch (Exception e) {
			// A JSON error is only logged, and the token is still built from whatever keys were
			// already added.
			Log.e(logTag ,"login Exception = "+ e.getMessage());
			e.printStackTrace();
		}
		
		byte[] dataToSend = jsonObj.toString().getBytes();
		// NO_WRAP keeps the Base64 token on one line with no line breaks.
		String tokenEncodeString = Base64.encodeToString(dataToSend, Base64.NO_WRAP);
        userInfo.setToken(tokenEncodeString);
		
		userInfo.setUID(ret.open_id);
		
		String userName = "";
		// The prefix follows the record's platform, so a restored login keeps its own.
		if(ret.platform == ePlatform.QQ.val()){
		// Example: open_id "abc" on QQ gives "QQ_abc". Every other platform, WX included, gives
		// "WX_abc".
		userName = "QQ_"+ret.open_id;
		}else{
		userName = "WX_"+ret.open_id;
		}
		userInfo.setUserName(userName);

		SdkAdapter.platform = ret.platform;
		
		// Wraps whichever notifier QuickSDK holds right now; if that is null, Connect's results go
		// nowhere.
		LoginNotifier loginNotifier = 
				new TenLoginNotifier(this, QuickSDK.getInstance().getLoginNotifier());
		
		Connect.getInstance().login(acti, userInfo, loginNotifier);
	}
	
	@Override
	public void login(final Activity activity) {	
		Log.d(logTag, "login");
		// Returns without notifying anyone and leaves onLogining as it was.
		if (activity==null){
			Log.e(logTag, "login failed, the activity is null");
			return;
		}
		
		try {
			this.activity = activity;
			onLogining = true;
			if (this.isLogined()) {
				Log.d(logTag, "letUserLogin");
				letUserLogin();
			} else {
				Log.d(logTag, "showLoginView");
				// getInstance() returns this same single instance.
				getInstance().showLoginView();
			}
		} catch (Exception e) {
			Log.e(logTag, "login Exception");
			ExUtils.printThrowableInfo(e);
			// The exception is only reported: onLogining stays true and no login notifier is
			// called.
			ExCollector.reportError(e, ExNode.LOGIN);
		}
		
	}

	@Override
	public void logout(final Activity activity) {
		Log.d(logTag, "logout");
		// Local state is cleared before the YSDK logout, and success is reported without checking
		// any YSDK result.
		userInfo = null;
		gameRoleInfo = null;
		letUserLogout();
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			Log.d(logTag, "logout successed");
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(Activity ctx, GameRoleInfo roleInfo, boolean logOut) {
		Log.d(logTag, "setGameRoleInfo");
		this.gameRoleInfo = roleInfo;
	}
	
	public void setOnLogining(boolean onLogining) {
		this.onLogining = onLogining;
	}

	public void showDiffLogin() {
		Log.d(logTag, "showDiffLogin");
		final Activity acti = ActivityAdapter.getInstance().getCtx();
		// With no activity to show a dialog on, YSDK is logged out directly, without clearing
		// userInfo or calling the logout notifier.
		if(acti == null){
			letUserLogout();
		} else {
			acti.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(acti);
					builder.setTitle("提示");
					builder.setMessage("游戏已被其他账号拉起，是否切换到该账号？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirm runs the full logout, which also calls the logout notifier;
							// cancel only closes the dialog.
							logout(acti);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}});
		}
	}
	
	public void showLoginErrorDialog(final UserLoginRet ret) {
		Log.d(logTag, "showLoginErrorDialog");
		Activity ctx = ActivityAdapter.getInstance().getCtx();
		
		// Builds and shows the dialog on the caller's thread; unlike showDiffLogin, nothing is
		// posted to the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("提示");
		String dialogMsg = "";
		String pl = "QQ"; //平台
		String prefix = "";
		
		// 1004/1005: QQ 未安装/版本过低, 2000/2001: 微信 未安装/版本过低
		switch (ret.flag) {
		case 1004:
			pl = "QQ";
			prefix = String.format("您的手机没有安装%s，", pl);
			break;
		case 1005:
			pl = "QQ";
			prefix = String.format("您的%s版本太低，", pl);
			break;
		case 2000:
			pl = "微信";
			prefix = String.format("您的手机没有安装%s，", pl);
			break;
		case 2001:
			pl = "微信";
			prefix = String.format("您的%s版本太低，", pl);
			break;
		default:
				QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg, "");
			return;
		}
		
		dialogMsg = String.format("%s请到官网下载最新版本的%s后再进行登录", prefix,pl);
		
		builder.setMessage(dialogMsg);
		builder.setPositiveButton("确定", null);
		AlertDialog dialog = builder.create();
		// Failure is reported whenever the dialog closes, whether by OK or any other dismissal.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg, "");
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the QQ/WeChat login choice dialog.
	 */
	public void showLoginView() {
		// keep the dialog already shown
		if(loginDialog != null && loginDialog.isShowing()) {
			return;
		}

		final Activity acti = ActivityAdapter.getInstance().getCtx();
		LayoutInflater inflater = acti.getLayoutInflater();
		// login view
		int style = acti.getResources().getIdentifier("qk_game_style_loading", "style", acti.getPackageName());
		loginDialog = new Dialog(acti, style);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId = ActivityAdapter.getInstance().getResource("layout", "quick_tencent_login");
		View dLayout = inflater.inflate(layoutId, null);
		
		int qqImgId = ActivityAdapter.getInstance().getResource("id", "quick_img_qq");
		ImageView qq = dLayout.findViewById(qqImgId);
	   
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking does not close the chooser; it stays open until dismissLoginView runs.
				qqLogin = true;
				YSDKApi.login(ePlatform.QQ);
			}
		});
		int wxImgId = ActivityAdapter.getInstance().getResource("id", "quick_img_wx");
		ImageView wx = dLayout.findViewById(wxImgId);
		wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qqLogin = false;
				YSDKApi.login(ePlatform.WX);
			}
		});
		loginDialog.setContentView(dLayout);
		// Back or an outside tap clears onLogining but sends nothing to the login notifier.
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onLogining = false;
			}
		});
		loginDialog.show();
	}
	
	public void showToastTips(final String msg) {
		// Uses the activity recorded by login, not ActivityAdapter's current one, so it does
		// nothing before the first login call.
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
