// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here;
// see BillingClient. Only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no store here, so the client answers as for a user who has bought nothing: setup ends
 * in BILLING_UNAVAILABLE, the client is never ready, product queries, acknowledgements and
 * purchase flows fail, and the purchase query answers OK with the purchases that a test has
 * handed in through setOwnedPurchases (none unless a test does).
 */
public class BillingClient {
    static List<Purchase> ownedPurchases = new ArrayList<>();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the purchases that the purchase query answers with from now on.
     */
    public static void setOwnedPurchases(List<Purchase> purchases) {
        ownedPurchases = new ArrayList<>(purchases);
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE));
    }

    public boolean isReady() {
        return false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // The listener runs before this returns, where the real client calls back later; the
        // product type is not looked at.
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), new ArrayList<>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class Builder {
        /**
         * The listener is dropped, so onPurchasesUpdated is never called, where the real client
         * calls it when purchases change.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
