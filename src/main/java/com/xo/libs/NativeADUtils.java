package com.xo.libs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
    private static Activity mActivity;


    private static String appId = "YOUR_APP_ID";

    private static String appKey = "YOUR_APP_KEY";

    private static View bannerView;

    private static MaxAdView adView;

    private static int interstitialRetryAttempt;

    private static MaxInterstitialAd interstitialAd;

    private static int rewardedRetryAttempt;

    private static MaxRewardedAd rewardedAd;

    private static FirebaseAnalytics mFirebaseAnalytics;

    private static final MaxAdViewAdListener adViewListener = new BannerListener();

    private static final MaxAdListener interstitialListener = new InterstitialListener();

    private static final MaxRewardedAdListener rewardedListener = new RewardedListener();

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


    public static void loadAD()
    {
        AppLovinSdk.initializeSdk(mActivity, new AdsLoader(new RevenueLogger()));
    }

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

    // What the NativeADUtils$N classes use: 00 reads a field, 02 assigns it, 08 increments it.
    static View access$000() {
        return bannerView;
    }

    static View access$002(View view) {
        return bannerView = view;
    }

    static Activity access$100() {
        return mActivity;
    }

    static MaxAdView access$200() {
        return adView;
    }

    static MaxAdView access$202(MaxAdView view) {
        return adView = view;
    }

    static int access$400() {
        return interstitialRetryAttempt;
    }

    static int access$402(int attempt) {
        return interstitialRetryAttempt = attempt;
    }

    static int access$408() {
        return interstitialRetryAttempt++;
    }

    static MaxInterstitialAd access$500() {
        return interstitialAd;
    }

    static MaxInterstitialAd access$502(MaxInterstitialAd ad) {
        return interstitialAd = ad;
    }

    static int access$600() {
        return rewardedRetryAttempt;
    }

    static int access$602(int attempt) {
        return rewardedRetryAttempt = attempt;
    }

    static int access$608() {
        return rewardedRetryAttempt++;
    }

    static MaxRewardedAd access$700() {
        return rewardedAd;
    }

    static MaxRewardedAd access$702(MaxRewardedAd ad) {
        return rewardedAd = ad;
    }

    static FirebaseAnalytics access$800() {
        return mFirebaseAnalytics;
    }

    static FirebaseAnalytics access$802(FirebaseAnalytics analytics) {
        return mFirebaseAnalytics = analytics;
    }

    static MaxAdViewAdListener access$900() {
        return adViewListener;
    }

    static MaxAdListener access$1000() {
        return interstitialListener;
    }

    static MaxRewardedAdListener access$1100() {
        return rewardedListener;
    }

    private static class BannerListener implements MaxAdViewAdListener {
        public void onAdLoaded(MaxAd ad) {
            if (NativeADUtils.access$200().getParent() == null) {
                int height = (int)(50.0F * NativeADUtils.access$100().getResources().getDisplayMetrics().density);
                NativeADUtils.access$100().addContentView(NativeADUtils.access$002(NativeADUtils.access$200()), new FrameLayout.LayoutParams(-1, height, 80));
            }

        }

        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        public void onAdDisplayed(MaxAd ad) {
        }

        public void onAdHidden(MaxAd ad) {
        }
    }

    private static class InterstitialListener implements MaxAdListener {
        public void onAdLoaded(MaxAd ad) {
            NativeADUtils.access$402(0);
        }

        public void onAdLoadFailed(String adUnitId, MaxError error) {
            NativeADUtils.access$408();
            long retryDelay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, (double)Math.min(6, NativeADUtils.access$400())));
            (new Handler()).postDelayed(new InterstitialRetry(this), retryDelay);
        }

        public void onAdDisplayed(MaxAd ad) {
        }

        public void onAdClicked(MaxAd ad) {
        }

        public void onAdHidden(MaxAd ad) {
            NativeADUtils.access$500().loadAd();
        }

        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            NativeADUtils.access$500().loadAd();
        }
    }

    private static class InterstitialRetry implements Runnable {
        final InterstitialListener outer;

        InterstitialRetry(InterstitialListener outer) {
            this.outer = outer;
        }

        public void run() {
            NativeADUtils.access$500().loadAd();
        }
    }

    private static class RewardedListener implements MaxRewardedAdListener {
        public void onAdLoaded(MaxAd ad) {
            NativeADUtils.access$602(0);
        }

        public void onAdLoadFailed(String adUnitId, MaxError error) {
            NativeADUtils.access$608();
            long retryDelay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, (double)Math.min(6, NativeADUtils.access$600())));
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    NativeADUtils.access$700().loadAd();
                }
            }, retryDelay);
        }

        public void onAdDisplayed(MaxAd ad) {
        }

        public void onAdClicked(MaxAd ad) {
        }

        public void onAdHidden(MaxAd ad) {
            NativeADUtils.access$700().loadAd();
        }

        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            NativeADUtils.access$700().loadAd();
        }

        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            NativeADUtils.callNativeFunction("window.xo.adUtils.showVideoCallBack()");
        }
    }

    private static class RevenueLogger implements MaxAdRevenueListener {
        public void onAdRevenuePaid(MaxAd ad) {
            double revenue = ad.getRevenue();
            NativeADUtils.access$802(FirebaseAnalytics.getInstance(NativeADUtils.access$100()));
            Bundle params = new Bundle();
            params.putString("ad_platform", "appLovin");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putDouble("value", revenue);
            params.putString("currency", "USD");
            NativeADUtils.access$800().logEvent("ad_impression", params);
        }
    }

    private static class AdsLoader implements AppLovinSdk.SdkInitializationListener {
        final MaxAdRevenueListener adRevenueListener;

        AdsLoader(MaxAdRevenueListener adRevenueListener) {
            this.adRevenueListener = adRevenueListener;
        }

        public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            NativeADUtils.access$202(new MaxAdView("YOUR_BANNER_AD_UNIT_ID", NativeADUtils.access$100()));
            NativeADUtils.access$200().setListener(NativeADUtils.access$900());
            NativeADUtils.access$200().setRevenueListener(this.adRevenueListener);
            NativeADUtils.access$200().loadAd();
            NativeADUtils.access$502(new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", NativeADUtils.access$100()));
            NativeADUtils.access$500().setListener(NativeADUtils.access$1000());
            NativeADUtils.access$500().setRevenueListener(this.adRevenueListener);
            NativeADUtils.access$402(0);
            NativeADUtils.access$500().loadAd();
            NativeADUtils.access$702(MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", NativeADUtils.access$100()));
            NativeADUtils.access$700().setListener(NativeADUtils.access$1100());
            NativeADUtils.access$700().setRevenueListener(this.adRevenueListener);
            NativeADUtils.access$602(0);
            NativeADUtils.access$700().loadAd();
        }
    }

    private static class HideBanner implements Runnable {
        public void run() {
            if (NativeADUtils.access$000() != null) {
                NativeADUtils.access$000().setVisibility(4);
            }

        }
    }

    private static class ShowBanner implements Runnable {
        public void run() {
            if (NativeADUtils.access$000() != null) {
                NativeADUtils.access$000().setVisibility(0);
            }

        }
    }

    private static class ShowVideo implements Runnable {
        public void run() {
            if (NativeADUtils.access$700() != null) {
                if (NativeADUtils.access$700().isReady()) {
                    NativeADUtils.access$700().showAd();
                } else {
                    NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
                }
            } else {
                NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
            }

        }
    }

    private static class ShowInterstitial implements Runnable {
        public void run() {
            if (NativeADUtils.access$500() != null && NativeADUtils.access$500().isReady()) {
                NativeADUtils.access$500().showAd();
            }

        }
    }
}
