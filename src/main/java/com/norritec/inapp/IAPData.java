/*
 * A mutable record that the billing code updates in place as answers from the store arrive.
 */
package com.norritec.inapp;

/**
 * One in-app product: its id, the price once the store has given it, and whether it is bought.
 */
public class IAPData {
    public String sku;
    /**
     * Stays empty until applyProductDetails sets the store's formatted price.
     */
    public String price = "";
    public boolean purchased;

    public IAPData(String desc, String sku, String thanksText, boolean purchased) {
        this.sku = sku;
        this.purchased = purchased;
    }
}
