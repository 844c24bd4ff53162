package com.quicksdk.apiadapter;

import android.app.Activity;

/** Stand-in for the host SDK's interface to a channel's extra functions, called by number. */
public interface IExtendAdapter {
    boolean isFunctionSupported(int function);

    String callFunction(Activity activity, int function);
}
