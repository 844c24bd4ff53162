package com.quicksdk.apiadapter;

import android.app.Activity;

/** Stand-in for the host SDK's interface to a channel's init, exit and versions. */
public interface ISdkAdapter {
    void init(Activity activity);

    void checkUpdate(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
