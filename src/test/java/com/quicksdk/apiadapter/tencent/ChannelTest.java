/*
 * Exercises the channel adapters in the host that GameHost sets up. It covers lifecycle forwarding
 * to YSDK, init and exit reaching their notifiers, extra functions through ExtendAdapter, and the
 * relation and wakeup results that YSDK hands to the registered user listener. Each test starts
 * the game first, which also runs init and login. Results are read from the activity's heard list
 * or from YSDK's recorded state.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quicksdk.apiadapter.tencent.callback.YsdkCallback;
import com.quicksdk.example.GameActivity;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Lifecycle, init, exit, extras, relation and wakeup, from the example's host. */
public class ChannelTest extends GameHost {

    /**
     * Setting up the first activity registers the listeners and passes on its intent. The
     * remembered activity then follows the latest lifecycle event: it moves to the second activity
     * when that one starts, and back to the first when the first pauses.
     */
    @Test
    public void lifecycleRegistersWithYsdkAndRemembersTheActivity() {
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(SdkAdapter.getInstance(), YSDKApi.getBuglyListener());
        assertTrue(YSDKApi.getUserListener() instanceof YsdkCallback);
        assertSame(first.get().getIntent(), YSDKApi.getLastIntent());

        GameActivity second = startGame();
        assertSame(second, ActivityAdapter.getInstance().getCtx());
        first.pause();
        assertEquals("onPause", YSDKApi.getLastCall());
        assertSame(first.get(), ActivityAdapter.getInstance().getCtx());
    }

    @Test
    public void initReachesTheNotifierAndTheShippedFileLeavesDebugModeOff() {
        GameActivity game = startGame();

        // Index 0 is checked because the init notifier hears first; the login lines come after it.
        assertEquals("init onSuccess", game.heard.get(0));
        assertTrue(SdkAdapter.getInstance().isInited());
        assertFalse(AppConfig.getInstance().isDebugMode());
    }

    @Test
    public void initWithoutAnActivityFails() {
        GameActivity game = startGame();
        // A null activity makes init fail through the notifier that the started game registered;
        // the failure is the newest line.
        SdkAdapter.getInstance().init(null);
        assertEquals("init onFailed: context is null", game.heard.get(game.heard.size() - 1));
    }

    @Test
    public void exitReachesTheNotifier() {
        GameActivity game = startGame();
        SdkAdapter.getInstance().exit(game);
        assertEquals("exit onSuccess", game.heard.get(game.heard.size() - 1));
    }

    @Test
    public void extrasReachTheImmersiveIconAndOthersAreUnsupported() {
        GameActivity game = startGame();
        ExtendAdapter extend = ExtendAdapter.getInstance();

        // Functions 101 and 999 both return an empty string and open the immersive icon, 101 with
        // appcenter and 999 with vplayer; 102 is reported unsupported and leaves the last feature
        // at vplayer.
        assertEquals("", extend.callFunction(game, 101));
        assertEquals("appcenter", ImmersiveIconApi.getInstance().getLastFeature());
        assertEquals("", extend.callFunction(game, 999));
        assertEquals("vplayer", ImmersiveIconApi.getInstance().getLastFeature());

        assertFalse(extend.isFunctionSupported(102));
        assertEquals("Failed, no such function", extend.callFunction(game, 102));
        assertEquals("vplayer", ImmersiveIconApi.getInstance().getLastFeature());
    }

    @Test
    public void relationResultIsBroadcastLocallyUnderThePackageName() {
        GameActivity game = startGame();
        List<String> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(game).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The relation result arrives in the extra Result, sent under an action equal to
                // the package name.
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(game.getPackageName()));
        UserRelationRet ret = new UserRelationRet();
        ret.msg = "friends";

        YSDKApi.getUserListener().OnRelationNotify(ret);
        // Runs the main looper so that a broadcast queued on it is delivered before the check.
        idle();

        assertEquals(List.of(ret.toString()), results);
    }

    @Test
    public void wakeupRecordsThePlatformAndKeepsTheLoginOnlyFor3302() {
        startGame();
        // Each round logs in to YSDK as QQ again, because a wakeup with a flag other than 3302
        // ends the login; every flag still records the woken platform, WX.
        for (int flag : new int[] {3302, 3301, 3000}) {
            YSDKApi.login(ePlatform.QQ);
            WakeupRet ret = new WakeupRet();
            ret.flag = flag;
            ret.platform = ePlatform.WX.val();

            YSDKApi.getUserListener().OnWakeupNotify(ret);

            assertEquals(ePlatform.WX.val(), SdkAdapter.platform);
            assertEquals(flag == 3302, UserAdapter.getInstance().isLogined());
        }
    }
}
