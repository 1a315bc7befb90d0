// Stand-in for AppLovin MAX (not the real SDK): the banner's listener.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
