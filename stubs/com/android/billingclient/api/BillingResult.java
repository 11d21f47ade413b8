// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here;
// see BillingClient. Only the members this app calls.
package com.android.billingclient.api;

public class BillingResult {
    final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
