package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.util.QuickUIHelper;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

/**
 * Recharges the order's coins through YSDK, then checks the coin balance against the order in
 * the QuickUIHelper dialogs.
 */
public class PayAdapter implements IPayAdapter {
	private final static String logTag = ActivityAdapter.logTag;

	/** Coins for one yuan. */
	public static int payRate = 10;

	private PaymentInfo paymentInfo;

	/**
	 * 内部静态holder类，进行懒加载
	 * 
	 */
	private static class AdapterHolder {
		private final static PayAdapter instance = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * The order's coins, truncated as QuickUIHelper counts them.
	 */
	private static int coinsDue(OrderInfo orderInfo) {
		// The cast truncates toward zero: 6.99 yuan × 10 = 69.9, so 69 coins are due.
		return (int) (orderInfo.getAmount() * payRate);
	}

	/**
	 * Paid: the pay-finished dialog, whose dismiss queries the balance. Anything else: the coin
	 * refresh dialog with the current balance.
	 */
	@Override
	public void pay(final Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(logTag, "pay");
		// Each pay() replaces the last order. queryBalance reads this field, so pay() must have
		// run first.
		paymentInfo = new PaymentInfo(orderInfo, QuickSDK.getInstance().getPayNotifier());
		YSDKApi.recharge(coinsDue(orderInfo), new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {
				Log.d(logTag, "OnPayNotify flag = " + ret.flag);
				// Only flag 0 counts as paid; every other flag leads to the refresh dialog.
				if (ret.flag == 0) {
					QuickUIHelper.showPayResultDialog(activity, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The balance is read when the pay-finished dialog is dismissed, not
							// when the pay notice arrives.
							queryBalance(activity);
						}
					});
				} else {
					// The balance shown is the one read at notify time.
					QuickUIHelper.showCoinRefreshDialog(activity, paymentInfo, YSDKApi.getBalance());
				}
			}
		});
	}

	/**
	 * Shows the balance against the order; a balance that covers it reports the order paid.
	 */
	public void queryBalance(Activity activity) {
		int balance = YSDKApi.getBalance();
		Log.d(logTag, "queryBalance balance = " + balance);
		QuickUIHelper.showQueryResultView(activity, paymentInfo, balance, balance);
		// A balance of at least the coins due reports success: for 6 yuan, 60 coins pass and 40 do
		// not. Without a pay notifier, nothing is reported.
		if (balance >= coinsDue(paymentInfo.getOrderInfo()) && paymentInfo.getPayCallback() != null) {
			paymentInfo.getPayCallback().onSuccess(paymentInfo.getOrderInfo());
		}
	}

	/**
	 * A null message means the user closed the payment dialogs.
	 */
	public void handlePayFail(String message, PayNotifier notifier) {
		Log.d(logTag, "handlePayFail " + message);
		if (notifier != null) {
			// The trace is always empty here; a null message is passed on as null.
			notifier.onFailed(message, "");
		}
	}
}
