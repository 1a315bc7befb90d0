package com.xo.libs;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

class NativeADUtils$3 implements MaxRewardedAdListener {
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
