// Stand-in for AppLovin MAX (not the real SDK): the rewarded ad's listener.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
