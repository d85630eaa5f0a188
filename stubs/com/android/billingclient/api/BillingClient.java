package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play Billing's BillingClient (no store is reachable here). It answers
 * unpaid: a purchase flow ends in BILLING_UNAVAILABLE with no purchase, and purchase queries
 * return OK with an empty list. Only a test's own call to grantPurchase makes it report a
 * purchase. Answers arrive on the main looper, as the real client's do.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Product id to product type, for the purchases a test granted. */
    private static final Map<String, String> granted = new ConcurrentHashMap<>();
    private static int orderCount;

    /** For tests only: from now on the store reports productId as bought. */
    public static void grantPurchase(String productId, String productType) {
        granted.put(productId, productType);
    }

    /** For tests only: forgets every granted purchase. */
    public static void clearPurchases() {
        granted.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        BillingResult result;
        List<Purchase> purchases;
        if (granted.containsKey(productId)) {
            result = new BillingResult(BillingResponseCode.OK);
            purchases = Collections.singletonList(newPurchase(productId));
        } else {
            result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
            purchases = null;
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(result, purchases));
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, String> entry : granted.entrySet()) {
            if (entry.getValue().equals(params.productType)) {
                purchases.add(newPurchase(entry.getKey()));
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    private static synchronized Purchase newPurchase(String productId) {
        return new Purchase(productId, "GPA.stand-in-" + (++orderCount));
    }
}
