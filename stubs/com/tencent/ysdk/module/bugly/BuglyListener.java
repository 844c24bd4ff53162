package com.tencent.ysdk.module.bugly;

/** Stand-in for YSDK's crash report hooks: extra text and data for a crash report. */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
