/*
 * Covers the login flow from the game's first start: the chooser dialog, a login restored from
 * YSDK, logout, wakeups by another account, and each group of YSDK login result flags. GameHost
 * logs YSDK out before every test, so the chooser appears unless a test logs in to YSDK before
 * startGame. Results are read from the last line the game heard and from the dialogs that
 * Robolectric records.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Base64;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.example.GameActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoginTest extends GameHost {

    private static String lastHeard(GameActivity game) {
        return game.heard.get(game.heard.size() - 1);
    }

    /**
     * The message carries the flag, so a failure line reads, for 1004, login onFailed: flag 1004.
     */
    private static UserLoginRet loginResult(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.msg = "flag " + flag;
        return ret;
    }

    @Test
    public void loginByChooserReachesTheNotifierWithTheToken() throws Exception {
        GameActivity game = startGame();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());

        // Tapping QQ closes the chooser and completes the login with GameHost's account OPENID,
        // TOKEN, PF and PFKEY.
        click(chooser, "quick_img_qq");

        assertFalse(chooser.isShowing());
        assertEquals("login onSuccess: uid=OPENID userName=QQ_OPENID token="
                + UserAdapter.getInstance().getUserInfo(game).getToken(), lastHeard(game));
        // The token is Base64 without line wraps over a JSON object; its pf, access_token and
        // pf_key come from that account, and its platform is qq.
        JSONObject token = new JSONObject(new String(Base64.decode(
                UserAdapter.getInstance().getUserInfo(game).getToken(), Base64.NO_WRAP)));
        assertEquals("PF", token.getString("pf"));
        assertEquals("TOKEN", token.getString("access_token"));
        assertEquals("PFKEY", token.getString("pf_key"));
        assertEquals("qq", token.getString("platform"));
    }

    @Test
    public void restoredLoginSkipsTheChooserAndKeepsItsPlatformsPrefix() {
        YSDKApi.login(ePlatform.WX);
        // The flag says QQ while YSDK holds a WX login; the user name prefix and
        // SdkAdapter.platform must follow YSDK's platform, WX.
        UserAdapter.getInstance().qqLogin = true; // as after a tap on QQ

        GameActivity game = startGame();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(lastHeard(game).startsWith("login onSuccess: uid=OPENID userName=WX_OPENID "));
        assertEquals(ePlatform.WX.val(), SdkAdapter.platform);
    }

    @Test
    public void logoutClearsUserAndRoleAndTheYsdkLogin() {
        YSDKApi.login(ePlatform.QQ);
        GameActivity game = startGame();
        UserAdapter.getInstance().setGameRoleInfo(game, new GameRoleInfo(), false);

        UserAdapter.getInstance().logout(game);

        assertEquals("logout onSuccess", lastHeard(game));
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        assertNull(UserAdapter.getInstance().getGameRoleInfo());
        assertFalse(UserAdapter.getInstance().isLogined());
    }

    @Test
    public void wakeupByAnotherAccountAsksAndSwitchesOnlyOnConfirm() {
        YSDKApi.login(ePlatform.QQ);
        GameActivity game = startGame();
        WakeupRet ret = new WakeupRet();
        ret.flag = 3303;

        YSDKApi.getUserListener().OnWakeupNotify(ret);
        idle();
        // Declining the switch keeps the current login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(UserAdapter.getInstance().isLogined());

        YSDKApi.getUserListener().OnWakeupNotify(ret);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏已被其他账号拉起，是否切换到该账号？", shadowOf(ask).getMessage().toString());
        // Confirming the switch logs out, which the logout notifier reports.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("logout onSuccess", lastHeard(game));
        assertFalse(UserAdapter.getInstance().isLogined());
    }

    @Test
    public void badRecordLogsOutOfYsdkAndFails() {
        // A recorded login with no platform fails with an empty message and leaves the user logged
        // out.
        YSDKApi.login(ePlatform.None);

        GameActivity game = startGame();

        assertEquals("login onFailed: ", lastHeard(game));
        assertFalse(UserAdapter.getInstance().isLogined());
    }

    @Test
    public void cancelAndDenyReportCancelAndShowTheChooserAgain() {
        GameActivity game = startGame();
        for (int flag : new int[] {1001, 2003}) {
            // The chooser is closed first, so the isShowing check below can only pass on a chooser
            // shown again for this flag.
            UserAdapter.getInstance().dismissLoginView();
            YSDKApi.getUserListener().OnLoginNotify(loginResult(flag));
            assertEquals("login onCancel", lastHeard(game));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void notInstalledAndTooOldShowOneHintAndFailOnceWhenItCloses() {
        GameActivity game = startGame();
        for (int flag : new int[] {1004, 1005, 2001}) {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            int before = shown.size();
            int heard = game.heard.size();

            YSDKApi.getUserListener().OnLoginNotify(loginResult(flag));
            assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
            ShadowDialog.getLatestDialog().dismiss();
            idle();

            // Each flag shows exactly one new dialog, and closing it adds only one failure line,
            // carrying that flag's message.
            assertEquals(List.of("login onFailed: flag " + flag), game.heard.subList(heard, game.heard.size()));
        }
    }

    @Test
    public void expiredTokenShowsTheChooserOnlyWhileLoggingIn() {
        YSDKApi.login(ePlatform.QQ);
        startGame();
        // With the login already restored, flag 3100 shows no dialog; once a login is marked as in
        // progress, the same flag brings up the chooser.
        YSDKApi.getUserListener().OnLoginNotify(loginResult(3100));
        assertNull(ShadowDialog.getLatestDialog());

        UserAdapter.getInstance().setOnLogining(true);
        YSDKApi.getUserListener().OnLoginNotify(loginResult(3100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
