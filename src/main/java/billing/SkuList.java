/*
 * Wraps product ids and lists the ones the billing code asks the store about.
 */
package billing;

import java.util.ArrayList;

/**
 * The in-app products this app sells: one, the upgrade from Lite to Pro.
 */
public class SkuList {
    public static final String PRO = "timer555_lite_to_pro";
    public String productId;

    public SkuList(String productId) {
        this.productId = productId;
    }

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    public static ArrayList<SkuList> getAll() {
        ArrayList<SkuList> all = new ArrayList<>();
        all.add(new SkuList(PRO));
        return all;
    }
}
