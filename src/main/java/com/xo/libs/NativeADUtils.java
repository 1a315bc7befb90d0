/*
 * Handles the game's ads. It first resolves GDPR consent and initializes ATSDK, then asks
 * JavaScript to load ads. The native loadAD starts AppLovin MAX, whose init callback creates and
 * loads one banner, one interstitial and one rewarded ad. Show and hide requests from JavaScript
 * are posted to the UI thread as small Runnable classes that act only when the ad objects exist.
 * Interstitial and rewarded ads reload after each close or display failure and retry failed loads
 * with exponential backoff. Results go back to JavaScript through window.xo.adUtils calls on the
 * game thread, and revenue from all three ads is logged to Firebase Analytics.
 */
package com.xo.libs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

public class NativeADUtils {
    /**
     * Taken from XO in initAD; loadAD, the show/hide entry points and the listeners all use it, so
     * initAD must run first.
     */
    private static Activity mActivity;


    /**
     * Passed with appKey to ATSDK.init on both consent paths.
     */
    private static String appId = "YOUR_APP_ID";

    private static String appKey = "YOUR_APP_KEY";

    /**
     * Set only when the first banner load attaches the view; until then HideBanner and ShowBanner
     * do nothing.
     */
    private static View bannerView;

    private static MaxAdView adView;

    /**
     * Count of consecutive failed interstitial loads, reset to 0 on success and used as the
     * backoff exponent.
     */
    private static int interstitialRetryAttempt;

    static MaxInterstitialAd interstitialAd;

    private static int rewardedRetryAttempt;

    static MaxRewardedAd rewardedAd;

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Each listener is created once at class load and reused, so retry counters live in the static
     * fields rather than in listener instances.
     */
    private static final MaxAdViewAdListener adViewListener = new BannerListener();

    private static final MaxAdListener interstitialListener = new InterstitialListener();

    private static final MaxRewardedAdListener rewardedListener = new RewardedListener();

    /**
     * Must follow XO.init. Only EU traffic whose ATSDK GDPR data level is 2 sees the consent
     * dialog; in every branch ATSDK.init runs before JavaScript is asked to load ads.
     */
    public static void initAD()
    {
        mActivity = XO.getInstance().getActivity();

        ATSDK.checkIsEuTraffic(mActivity.getApplicationContext(), new NetTrafficeCallback() {
            @Override
            public void onResultCallback(boolean isEUTraffic) {
                if (isEUTraffic && ATSDK.getGDPRDataLevel(mActivity.getApplicationContext()) == 2) {
                    ATSDK.showGDPRConsentDialog(mActivity, new ATGDPRConsentDismissListener() {
                        @Override
                        public void onDismiss(ConsentDismissInfo dismissInfo) {
                            ATSDK.init(mActivity, appId, appKey);
                            callNativeFunction("window.xo.adUtils.loadAD()");
                        }
                    });
                } else {
                    ATSDK.init(mActivity, appId, appKey);
                    callNativeFunction("window.xo.adUtils.loadAD()");
                }
            }

            @Override
            public void onErrorCallback(String s) {

                Log.i("Demoapplication", "onErrorCallback:"+s);
                onResultCallback(true); // unknown region: ask for consent unless an answer is kept
            }
        });
    }


    /**
     * Ad objects are created only in AdsLoader.onSdkInitialized, so before that ShowVideo reports
     * no video and ShowInterstitial does nothing.
     */
    public static void loadAD()
    {
        AppLovinSdk.initializeSdk(mActivity, new AdsLoader(new RevenueLogger()));
    }

    /**
     * Each public entry point posts its Runnable to the UI thread, where the banner view and ad
     * shows are handled.
     */
    public static void hideBanner()
    {
        mActivity.runOnUiThread(new HideBanner());
    }

    public static void showBanner()
    {
        mActivity.runOnUiThread(new ShowBanner());
    }

    public static void showVideo()
    {
        mActivity.runOnUiThread(new ShowVideo());
    }

    public static void showInterstitial()
    {
        mActivity.runOnUiThread(new ShowInterstitial());
    }

    static void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(func);
            }
        });
    }

    private static class BannerListener implements MaxAdViewAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // The view is attached only on its first load; later refreshes find it already has a
            // parent and skip this.
            if (adView.getParent() == null) {
                // Converts 50 density-independent pixels to pixels; for example, density 2.75
                // gives 137.5, truncated to 137.
                int height = (int)(50.0F * mActivity.getResources().getDisplayMetrics().density);
                mActivity.addContentView(bannerView = adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }
    }

    private static class InterstitialListener implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            interstitialRetryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            interstitialRetryAttempt++;
            // The delay is 2 to the power min(6, attempts) seconds: the 1st failure waits 2 s, the
            // 3rd waits 8 s, and from the 6th on the wait stays at 64 s.
            long retryDelay = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, interstitialRetryAttempt)));
            // new Handler() binds to the looper of the thread running this callback.
            new Handler().postDelayed(new InterstitialRetry(this), retryDelay);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Reloads as soon as the ad closes, so the next showInterstitial can find one ready.
            interstitialAd.loadAd();
        }

        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            interstitialAd.loadAd();
        }
    }

    private static class InterstitialRetry implements Runnable {
        /**
         * Holds the listener but only reloads the shared interstitialAd.
         */
        final InterstitialListener outer;

        InterstitialRetry(InterstitialListener outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            interstitialAd.loadAd();
        }
    }

    private static class RewardedListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            rewardedRetryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            rewardedRetryAttempt++;
            // Same backoff as the interstitial, with its own counter.
            long retryDelay = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, rewardedRetryAttempt)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            }, retryDelay);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            rewardedAd.loadAd();
        }

        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            rewardedAd.loadAd();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // The reward reaches JavaScript only from this callback, not when the ad closes.
            NativeADUtils.callNativeFunction("window.xo.adUtils.showVideoCallBack()");
        }
    }

    private static class RevenueLogger implements MaxAdRevenueListener {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            double revenue = ad.getRevenue();
            // The FirebaseAnalytics instance is fetched again on every paid impression and stored
            // in the shared field; each event carries the revenue labelled as USD.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
            Bundle params = new Bundle();
            params.putString("ad_platform", "appLovin");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putDouble("value", revenue);
            params.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("ad_impression", params);
        }
    }

    private static class AdsLoader implements AppLovinSdk.SdkInitializationListener {
        final MaxAdRevenueListener adRevenueListener;

        AdsLoader(MaxAdRevenueListener adRevenueListener) {
            this.adRevenueListener = adRevenueListener;
        }

        @Override
        public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            // All three ad objects are created here, so until SDK init finishes the show paths see
            // null.
            adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", mActivity);
            adView.setListener(adViewListener);
            adView.setRevenueListener(this.adRevenueListener);
            adView.loadAd();
            interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", mActivity);
            interstitialAd.setListener(interstitialListener);
            interstitialAd.setRevenueListener(this.adRevenueListener);
            interstitialRetryAttempt = 0;
            interstitialAd.loadAd();
            rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", mActivity);
            rewardedAd.setListener(rewardedListener);
            rewardedAd.setRevenueListener(this.adRevenueListener);
            rewardedRetryAttempt = 0;
            rewardedAd.loadAd();
        }
    }

    private static class HideBanner implements Runnable {
        @Override
        public void run() {
            if (bannerView != null) {
                // INVISIBLE keeps the view in the layout, so the banner's space stays taken while
                // it is hidden.
                bannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class ShowBanner implements Runnable {
        @Override
        public void run() {
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static class ShowVideo implements Runnable {
        @Override
        public void run() {
            // A missing rewarded ad and one that is not ready both report noVideoToShow.
            if (rewardedAd != null) {
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
                }
            } else {
                NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
            }
        }
    }

    private static class ShowInterstitial implements Runnable {
        @Override
        public void run() {
            // Unlike ShowVideo, a missing or unready interstitial is skipped with no JavaScript
            // callback.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            }
        }
    }
}
