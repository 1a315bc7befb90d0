// Stand-in for Google Play Billing (not the real library): the outcome of a call, as a BillingResponseCode.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
