package com.xo.libs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.cocos.lib.CocosHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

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

    private static final MaxAdViewAdListener adViewListener = new NativeADUtils$1();

    private static final MaxAdListener interstitialListener = new NativeADUtils$2();

    private static final MaxRewardedAdListener rewardedListener = new NativeADUtils$3();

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
        AppLovinSdk.initializeSdk(mActivity, new NativeADUtils$5(new NativeADUtils$4()));
    }

    public static void hideBanner()
    {
        mActivity.runOnUiThread(new NativeADUtils$6());
    }

    public static void showBanner()
    {
        mActivity.runOnUiThread(new NativeADUtils$7());
    }

    public static void showVideo()
    {
        mActivity.runOnUiThread(new NativeADUtils$8());
    }

    public static void showInterstitial()
    {
        mActivity.runOnUiThread(new NativeADUtils$9());
    }

    static void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new NativeADUtils$10(func));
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

}
