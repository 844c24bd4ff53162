/*
 * Checks that the application hook swaps the activity thread's instrumentation for a
 * DelegateInstrumentation, keeps the replaced one, and still lets an activity run through it.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Instrumentation;

import com.quicksdk.example.GameActivity;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * This test does not extend GameHost, so GameApplication does not hook the app first; the test
 * does the hook itself and can record the thread's instrumentation beforehand.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationInitHooksTheInstrumentationAndActivitiesStillRun() {
        ActivityThread thread = ActivityThread.currentActivityThread();
        Instrumentation original = thread.getInstrumentation();
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "tencent");
        ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
        try {
            assertEquals("channel.tencent", ActivityAdapter.logTag);
            assertTrue(thread.getInstrumentation() instanceof DelegateInstrumentation);
            assertSame(original, ActivityAdapter.getInstance().getSysInstrumentation());

            // The activity is built through the hooked thread, so YSDK reaching onResume shows
            // that the delegate forwarded the lifecycle.
            Robolectric.buildActivity(GameActivity.class).setup();
            assertEquals("onResume", YSDKApi.getLastCall());
        } finally {
            // The original goes back even when an assertion fails, as in
            // GameApplication.onTerminate, before Robolectric ends the application.
            ReflectionHelpers.setField(thread, "mInstrumentation", original);
        }
    }
}
