/*
 * Turns a purchase update into calls on a screen's listener. A failure code or a missing list
 * reports only the code. Otherwise each purchase in the PURCHASED state marks its known products
 * in ControllerModel and is then passed on, one at a time. Purchases in any other state are
 * skipped without a call.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.solrenia.seach.model.ControllerModel;

import java.util.List;

/**
 * Hands a screen the outcome of a purchase flow. Each purchased product is recorded in
 * ControllerModel before the screen hears of it.
 */
public class PurchaseObserver implements PurchasesUpdatedListener {

    /**
     * The callback a screen implements; it is distinct from billing.PurchaseListener, which
     * answers purchase queries.
     */
    public interface PurchaseListener {
        void onPurchaseSuccess(Purchase purchase);

        void onResponseCode(int responseCode);
    }

    private final PurchaseListener listener;

    public PurchaseObserver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list, as BillingManager sends when a lookup finds no product,
        // still takes this branch and reports code OK.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener.onResponseCode(billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String product : purchase.getProducts()) {
                if (ControllerModel.inAppSKUData.equals(product)) {
                    ControllerModel.setInAppData(true);
                } else if (ControllerModel.subsSKUSWeekly.equals(product)) {
                    ControllerModel.setSubsWeekly(true);
                }
            }
            // Called once for each purchased item, even when its products match neither known id.
            listener.onPurchaseSuccess(purchase);
        }
    }
}
