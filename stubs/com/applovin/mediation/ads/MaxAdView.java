// Stand-in for AppLovin MAX (not the real SDK): a banner that is a solid placeholder; it loads at once and earns
// its impression then.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads only once in this stub; MAX banners refresh on their own.
     */
    public void loadAd() {
        listener.onAdLoaded(ad);
        revenueListener.onAdRevenuePaid(ad);
    }
}
