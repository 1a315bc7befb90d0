// Stand-in for AppLovin MAX (not the real SDK): what a rewarded ad gives.
package com.applovin.mediation;

public class MaxReward {
}
