package com.xo.libs;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class NativeADUtils$5 implements AppLovinSdk.SdkInitializationListener {
   final MaxAdRevenueListener adRevenueListener;

   NativeADUtils$5(MaxAdRevenueListener adRevenueListener) {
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
