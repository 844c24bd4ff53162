package com.quicksdk.apiadapter.tencent.payment;

import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * The order being paid and the notifier that hears how it ends.
 */
public class PaymentInfo {
	private final OrderInfo orderInfo;
	private final PayNotifier payCallback;

	/**
	 * Either value can be null. The callback is null when the game registered no pay notifier,
	 * which queryBalance checks for.
	 */
	public PaymentInfo(OrderInfo orderInfo, PayNotifier payCallback) {
		this.orderInfo = orderInfo;
		this.payCallback = payCallback;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public PayNotifier getPayCallback() {
		return payCallback;
	}
}
