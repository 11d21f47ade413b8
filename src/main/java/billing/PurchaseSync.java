/*
 * Matches the store's purchases against the product list and switches the app to Pro when one
 * matches.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.norritec.timer555calculator.Myapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the store's purchases over to the app: a PURCHASED product of ours makes it Pro.
 */
public class PurchaseSync {
    public static void sync(Myapp app, ArrayList<SkuList> skus, List<Purchase> purchases) {
        for (Purchase p : purchases) {
            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (SkuList sku : skus) {
                // Only ever turns Pro on; without a match the stored state is left as it was,
                // unlike Myapp.saveDemoItems.
                if (p.getProducts().contains(sku.productId)) app.setProVersion(true);
            }
        }
    }
}
