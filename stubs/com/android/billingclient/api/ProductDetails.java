// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here;
// see BillingClient. Only the members this app calls.
package com.android.billingclient.api;

/**
 * The stand-in store lists no products, so none of these is ever made.
 */
public class ProductDetails {
    String productId;
    OneTimePurchaseOfferDetails offer;

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        String formattedPrice;

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
