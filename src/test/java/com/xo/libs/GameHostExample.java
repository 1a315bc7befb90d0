package com.xo.libs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the part of the Cocos game that hosts this code, and prints what reaches the Android log, among it
 * every JavaScript call the game receives (tag CocosJavascriptJavaBridge). Not a test; run it with
 * mvn -B test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void run() {
        // Robolectric keeps Android log calls to itself; pointing its stream at standard output is
        // what makes this run print every bridge call and SDK message as it happens.
        ShadowLog.stream = System.out;

        // The game's Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XO.getInstance().init(activity);
        IapUtils.initIapUtils();
        NativeADUtils.initAD();

        // What the game's scripts call.
        NativeADUtils.loadAD();
        NativeADUtils.showBanner();
        NativeADUtils.showInterstitial();
        NativeADUtils.showVideo();
        IapUtils.startIAPWithOrderIdAndProductID("order-1", "com.g.df.p1");
        IapUtils.restorePurchase();

        // The game's Activity again.
        IapUtils.onResume();
        IapUtils.onDestroy();
    }
}
