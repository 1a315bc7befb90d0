package com.xo.libs;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

class NativeADUtils$2 implements MaxAdListener {
   public void onAdLoaded(MaxAd ad) {
      NativeADUtils.access$402(0);
   }

   public void onAdLoadFailed(String adUnitId, MaxError error) {
      NativeADUtils.access$408();
      long retryDelay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, (double)Math.min(6, NativeADUtils.access$400())));
      (new Handler()).postDelayed(new NativeADUtils$2$1(this), retryDelay);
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
