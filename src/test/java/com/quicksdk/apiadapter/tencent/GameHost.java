package com.quicksdk.apiadapter.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.quicksdk.example.GameActivity;
import com.quicksdk.example.GameApplication;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs a test in the example's host: its application, then its game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public abstract class GameHost {

    /** The adapters and the YSDK stand-in are singletons that outlive a test: start each from scratch. */
    @Before
    public void resetSingletons() {
        // Listener, account, payment and balance go back to fixed values before any activity
        // starts.
        YSDKApi.setUserListener(null);
        YSDKApi.logout();
        YSDKApi.setAccount("OPENID", "TOKEN", "PF", "PFKEY");
        YSDKApi.setPaid(false);
        YSDKApi.setBalance(0);
        // Logout with a null activity clears the adapter's user without an activity.
        UserAdapter.getInstance().logout(null);
        // The logging-in flag also outlives a test, and the expired-token test depends on it
        // starting false.
        UserAdapter.getInstance().setOnLogining(false);
    }

    /** A dialog can only be closed in the test that showed it. */
    @After
    public void closeChooser() {
        // A chooser left open would show up as the latest dialog in the next test.
        UserAdapter.getInstance().dismissLoginView();
    }

    static GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as dialog callbacks and local broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the dialog, looked up by name as the adapter does. */
    static <T extends View> T view(Dialog dialog, String name) {
        // Ids are resolved by name through the adapter, so the test finds the same view the
        // adapter uses.
        return dialog.findViewById(ActivityAdapter.getInstance().getResource("id", name));
    }

    static void click(Dialog dialog, String name) {
        // The click's follow-up work is queued, so the looper runs before the caller checks
        // anything.
        view(dialog, name).performClick();
        idle();
    }
}
