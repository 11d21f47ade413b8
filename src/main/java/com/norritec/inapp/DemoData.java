/*
 * Keeps the billing screens' product list in step with the store: it builds the product query,
 * copies in the prices, and sets the bought and pending flags from the purchases. The title suffix
 * and Myapp.saveDemoItems both read the purchased flags, so they reflect a store answer only after
 * applyPurchases has run.
 */
package com.norritec.inapp;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app product as the billing screens show it, with the rules that carry the store's answers
 * over to the products.
 */
public class DemoData {
    public IAPData iapData;
    public boolean btn_enabled;
    /**
     * Set by applyPurchases and counted by countPending.
     */
    boolean pending;

    public static boolean anyPurchased(ArrayList<DemoData> items) {
        for (DemoData d : items) {
            // An empty list has no bought product, so the title reads "Lite".
            if (d.iapData.purchased) return true;
        }
        return false;
    }

    /**
     * "Pro" once any product is bought, else "Lite".
     */
    public static String buildTitleSuffix(ArrayList<DemoData> items) {
        return anyPurchased(items) ? "Pro" : "Lite";
    }

    /**
     * A product counts as bought when the list holds a PURCHASED purchase of it, and as pending
     * when it holds a PENDING one.
     */
    public static void applyPurchases(ArrayList<DemoData> items, List<Purchase> purchases) {
        for (DemoData d : items) {
            // Each item is reset first, so a product missing from the new purchases loses both
            // flags.
            d.iapData.purchased = false;
            d.pending = false;
            for (Purchase p : purchases) {
                // One purchase can cover several products, so the check uses contains.
                if (!p.getProducts().contains(d.iapData.sku)) continue;
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) d.iapData.purchased = true;
                if (p.getPurchaseState() == Purchase.PurchaseState.PENDING) d.pending = true;
            }
        }
    }

    public static List<QueryProductDetailsParams.Product> buildProductIdList(ArrayList<DemoData> items) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (DemoData d : items) {
            // "inapp" asks for one-time products rather than subscriptions.
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(d.iapData.sku).setProductType("inapp").build());
        }
        return products;
    }

    public static void applyProductDetails(List<ProductDetails> details, ArrayList<DemoData> items) {
        for (ProductDetails p : details) {
            for (DemoData d : items) {
                // Products the store did not return keep their earlier price, which is "" until a
                // price arrives.
                if (d.iapData.sku.equals(p.getProductId())) {
                    d.iapData.price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
    }

    public static int countPending(ArrayList<DemoData> items) {
        int count = 0;
        for (DemoData d : items) {
            if (d.pending) count++;
        }
        return count;
    }
}
