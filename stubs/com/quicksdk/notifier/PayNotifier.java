package com.quicksdk.notifier;

import com.quicksdk.entity.OrderInfo;

/** Stand-in for the host SDK's payment callback. */
public interface PayNotifier {
    void onSuccess(OrderInfo orderInfo);

    void onFailed(String message, String trace);
}
