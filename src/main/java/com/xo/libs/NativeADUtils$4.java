package com.xo.libs;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class NativeADUtils$4 implements MaxAdRevenueListener {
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
