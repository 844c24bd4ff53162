package com.quicksdk.example;

import android.app.Dialog;
import android.widget.ImageView;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example under Robolectric: the host's application, then its game activity. Run it
 * with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleRun {

    @Test
    public void start() {
        // The account is set before the activity is built, because setup() runs onCreate, which
        // inits the channel and then logs in with it.
        YSDKApi.setAccount("OPENID_DEMO", "ACCESS_TOKEN_DEMO", "desktop_m_qq", "PF_KEY_DEMO");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // If no dialog was shown, this is null and the loop below throws.
        Dialog chooser = ShadowDialog.getLatestDialog();
        System.out.println("login chooser showing: " + (chooser != null && chooser.isShowing()));
        for (String name : new String[] {"quick_img_qq", "quick_img_wx"}) {
            // getIdentifier gives 0 for an unknown name and findViewById(0) gives null, so a
            // renamed view fails here with a NullPointerException.
            ImageView image = chooser.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            System.out.println(name + " shows " + image.getDrawable().getIntrinsicWidth() + "x"
                    + image.getDrawable().getIntrinsicHeight() + " image");
        }
    }
}
