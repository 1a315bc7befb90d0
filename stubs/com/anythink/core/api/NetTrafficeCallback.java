// Stand-in for the AnyThink SDK (not the real SDK): the answer of ATSDK.checkIsEuTraffic.
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEUTraffic);

    void onErrorCallback(String message);
}
