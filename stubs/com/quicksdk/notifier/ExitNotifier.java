package com.quicksdk.notifier;

/** Stand-in for the host SDK's exit callback. */
public interface ExitNotifier {
    void onSuccess();
}
