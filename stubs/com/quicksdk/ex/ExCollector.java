package com.quicksdk.ex;

import android.util.Log;

/** Stand-in for the host SDK's error report: it logs the error with the step it happened in. */
public class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("ExCollector", node + ": " + e);
    }
}
