// Stand-in for AppLovin MAX (not the real SDK): told of each impression's revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
