package com.quicksdk.notifier;

/** Stand-in for the host SDK's logout callback. */
public interface LogoutNotifier {
    void onSuccess();
}
