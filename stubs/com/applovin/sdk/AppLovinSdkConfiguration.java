// Stand-in for AppLovin MAX (not the real SDK): what initialisation hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
