/*
 * Acts as the host game's activity: onCreate registers one notifier of each kind on the shared
 * QuickSDK instance, then hands itself to ActivityAdapter and starts SdkAdapter.init. Each
 * notifier turns what it hears into a line in heard. A successful init goes straight on to
 * UserAdapter.login, so starting the activity runs init and then login. Every other lifecycle
 * method calls super first and then forwards the same event to ActivityAdapter.
 */
package com.quicksdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The host game's activity: it forwards its lifecycle to the adapter, prints what the notifiers
 * hear, inits the channel and logs in once init succeeds.
 */
public class GameActivity extends Activity {
    /** What the notifiers heard, in order; each line is printed too. */
    public final List<String> heard = new ArrayList<>();

    /**
     * Prints and records in one step, so tests read the lines in the order the console shows them;
     * heard only grows, so the newest line is at its end.
     */
    private void hear(String line) {
        System.out.println(line);
        heard.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notifiers are registered before init below, so a result that init reports at once
        // already has a listener to reach.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                hear("init onSuccess");
                // Login is started only here, so a failed init never opens the login flow.
                UserAdapter.getInstance().login(GameActivity.this);
            }

            @Override
            public void onFailed(String message, String trace) {
                hear("init onFailed: " + message);
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The line holds uid, user name and token in this order; tests match it whole or
                // by its prefix.
                hear("login onSuccess: uid=" + userInfo.getUID() + " userName="
                        + userInfo.getUserName() + " token=" + userInfo.getToken());
            }

            @Override
            public void onCancel() {
                hear("login onCancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                hear("login onFailed: " + message);
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                hear("logout onSuccess");
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                hear("exit onSuccess");
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                hear("pay onSuccess: " + orderInfo.getGoodsName());
            }

            @Override
            public void onFailed(String message, String trace) {
                hear("pay onFailed: " + message);
            }
        });
        // ActivityAdapter.onCreate comes before SdkAdapter.init, so init runs only after the
        // adapter has been handed this activity.
        ActivityAdapter.getInstance().onCreate(this);
        SdkAdapter.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityAdapter.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityAdapter.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityAdapter.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityAdapter.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityAdapter.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityAdapter.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent goes on here; unlike the other forwards, the activity is not passed.
        ActivityAdapter.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three result values go on with the activity, after super has handled them.
        ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
