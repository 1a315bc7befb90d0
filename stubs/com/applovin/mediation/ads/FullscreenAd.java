// Stand-in for AppLovin MAX (not the real SDK): what the interstitial and the rewarded ad share. An ad loads at once
// unless a test has set failNextLoads; showing it displays it, pays, rewards a rewarded ad and hides it.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class FullscreenAd {
    /** How many loads fail before one succeeds; only tests set it. */
    public int failNextLoads;

    private final MaxAd ad;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (failNextLoads > 0) {
            failNextLoads--;
            listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError());
            return;
        }
        ready = true;
        listener.onAdLoaded(ad);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onAdDisplayed(ad);
        revenueListener.onAdRevenuePaid(ad);
        if (ad.getFormat() == MaxAdFormat.REWARDED) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
