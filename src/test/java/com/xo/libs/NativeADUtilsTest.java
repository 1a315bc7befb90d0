package com.xo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.FullscreenAd;
import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class NativeADUtilsTest {
    private static final String LOAD_AD = "window.xo.adUtils.loadAD()";

    private Activity activity;

    private void startTheGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XO.getInstance().init(activity);
        NativeADUtils.initAD();
    }

    private void startTheAds() {
        startTheGame();
        NativeADUtils.loadAD();
    }

    /**
     * Looks only at direct children of the content view and returns null when none is a MaxAdView.
     */
    private MaxAdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return (MaxAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void outsideTheEuTheSdkStartsAtOnce() {
        startTheGame();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("init YOUR_APP_ID YOUR_APP_KEY"), Logs.of("ATSDK"));
        assertEquals(LOAD_AD, Logs.last(Logs.GAME));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEuTheSdkStartsOnceTheConsentDialogIsDismissed() {
        startTheGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Logs.of("ATSDK").isEmpty());
        assertNull(Logs.last(Logs.GAME));

        // The positive button stores consent. The dismiss listener that starts the SDK runs
        // through the main looper's queue, so the looper is idled before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("init YOUR_APP_ID YOUR_APP_KEY"), Logs.of("ATSDK"));
        assertEquals(LOAD_AD, Logs.last(Logs.GAME));

        // With consent already stored, a second initAD shows no new dialog (the latest is still
        // the first one) and asks the game to load again, which gives two LOAD_AD calls.
        NativeADUtils.initAD();
        assertSame("consent given: no other dialog", dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(LOAD_AD, LOAD_AD), Logs.of(Logs.GAME));
    }

    @Test
    public void loadingLoadsTheThreeAdsAndPutsTheBannerAtTheBottomOfTheWindow() {
        startTheAds();

        assertNotNull(banner());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertTrue(NativeADUtils.interstitialAd.isReady());
        assertTrue(NativeADUtils.rewardedAd.isReady());
    }

    @Test
    public void theBannerHidesAndShows() {
        startTheAds();

        NativeADUtils.hideBanner();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        NativeADUtils.showBanner();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void aRewardedVideoRewardsTheGameAndLoadsAgain() {
        startTheAds();

        NativeADUtils.showVideo();
        assertEquals("window.xo.adUtils.showVideoCallBack()", Logs.last(Logs.GAME));
        assertTrue(NativeADUtils.rewardedAd.isReady());

        // Only the next reload fails, so the first of the two shows below plays but its reload
        // fails, and the second show finds no video.
        NativeADUtils.rewardedAd.failNextLoads = 1;
        NativeADUtils.showVideo();
        NativeADUtils.showVideo();
        assertEquals("window.xo.adUtils.noVideoToShow()", Logs.last(Logs.GAME));
    }

    @Test
    public void anInterstitialShowsWhenReadyAndLoadsAgain() {
        startTheAds();

        NativeADUtils.showInterstitial();
        assertEquals(2, Logs.of("FirebaseAnalytics").size());
        assertTrue(NativeADUtils.interstitialAd.isReady());

        // As in the video case, the next show plays and logs the third event but its reload fails,
        // so the show after it is skipped.
        NativeADUtils.interstitialAd.failNextLoads = 1;
        NativeADUtils.showInterstitial();
        NativeADUtils.showInterstitial();
        assertEquals("not ready: not shown", 3, Logs.of("FirebaseAnalytics").size());
    }

    @Test
    public void eachShownAdLogsItsRevenue() {
        startTheAds();
        NativeADUtils.showInterstitial();
        NativeADUtils.showVideo();

        List<String> events = Logs.of("FirebaseAnalytics");
        String[][] ads = {{"BANNER", "YOUR_BANNER_AD_UNIT_ID"}, {"INTER", "YOUR_INTERSTITIAL_AD_UNIT_ID"},
                {"REWARDED", "YOUR_REWARDED_AD_UNIT_ID"}};
        assertEquals(ads.length, events.size());
        for (int i = 0; i < ads.length; i++) {
            for (String param : new String[] {"ad_platform=appLovin", "ad_source=AppLovin stand-in", "ad_format=" + ads[i][0],
                    "ad_unit_name=" + ads[i][1], "value=0.001", "currency=USD"}) {
                assertTrue(events.get(i), events.get(i).startsWith("ad_impression ") && events.get(i).contains(param));
            }
        }
    }

    @Test
    public void aFailedLoadIsRetriedAfterABackoffThatResetsOnceOneLoads() {
        startTheAds();

        assertRetriedWithBackoff(NativeADUtils.interstitialAd, NativeADUtils::showInterstitial);
        assertRetriedWithBackoff(NativeADUtils.rewardedAd, NativeADUtils::showVideo);
    }

    /**
     * With two failures, the reload after the show fails, the retry at 2000 ms fails, and the
     * retry 4000 ms later succeeds, so the delay doubles. One further failure is then retried at
     * 2000 ms rather than 8000, which shows that the delay resets once an ad loads.
     */
    private static void assertRetriedWithBackoff(FullscreenAd ad, Runnable show) {
        ad.failNextLoads = 2;
        show.run();
        assertReadyAfter(ad, 2000);
        assertReadyAfter(ad, 4000);
        assertTrue(ad.isReady());

        ad.failNextLoads = 1;
        show.run();
        assertReadyAfter(ad, 2000);
        assertTrue(ad.isReady());
    }

    /** The ad is not ready until the retry delay has passed, then it loads again. */
    private static void assertReadyAfter(FullscreenAd ad, long delayMillis) {
        // Idles to 1 ms short of the delay and expects no load yet. The final 1 ms lets the retry
        // run, and the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis - 1));
        assertFalse(ad.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }
}
