// Stand-in for AppLovin MAX (not the real SDK): one ad as its listeners see it.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin stand-in";
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /** What one impression earns, in US dollars. */
    public double getRevenue() {
        // Fixed here, whereas AppLovin MAX reports each impression's own revenue.
        return 0.001;
    }
}
