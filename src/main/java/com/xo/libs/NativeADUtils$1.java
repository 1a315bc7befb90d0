package com.xo.libs;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

class NativeADUtils$1 implements MaxAdViewAdListener {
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
