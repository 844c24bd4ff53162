package com.quicksdk.example;

import android.app.Application;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.utility.AppConfig;

import java.lang.reflect.Field;

/**
 * The host's application part: it names the channel and lets the adapter hook the app.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The channel name is set before the adapter hooks the app, the same order
        // ApplicationStartTest uses before it expects logTag "channel.tencent".
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "tencent");
        ActivityAdapter.getInstance().onApplicationInit(this);
    }

    /**
     * Only emulators and Robolectric end an application; Robolectric then calls finish() on the
     * thread's instrumentation, which the hook's delegate can't serve, so the original goes back.
     */
    @Override
    public void onTerminate() {
        try {
            // ActivityThread is hidden API, so it is reached by reflection.
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field field = thread.getClass().getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            // The replaced instrumentation goes back before super.onTerminate, so Robolectric's
            // finish() reaches it.
            field.set(thread, ActivityAdapter.getInstance().getSysInstrumentation());
        } catch (ReflectiveOperationException e) {
            // onTerminate cannot throw checked exceptions, so any reflective failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
