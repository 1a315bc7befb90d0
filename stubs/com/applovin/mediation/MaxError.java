// Stand-in for AppLovin MAX (not the real SDK): why an ad failed.
package com.applovin.mediation;

public class MaxError {
}
