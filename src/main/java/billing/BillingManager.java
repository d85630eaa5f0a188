/*
 * Wraps one Play Billing client for the whole app. launchPurchase and the two purchase queries
 * each go through whenReady, which runs the request at once on a connected client or first opens
 * the connection. Screens register a PurchaseObserver keyed by their Activity, and launchPurchase
 * records the launching activity in purchasingActivity so the client's callback to
 * onPurchasesUpdated can find that observer. A failed product lookup or connection goes down the
 * same onPurchasesUpdated path with a null list, so the screen hears of it as a response code. A
 * screen should register before launching and unregister in onDestroy.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.solrenia.seach.App;
import com.solrenia.seach.model.ControllerModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The app's one billing client. Screens register an observer; a purchase update goes only to the
 * observer of the screen that launched the purchase.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set once by init and read directly by callers; getInstance creates it on first use.
     */
    public static BillingManager instance;

    private final BillingClient billingClient;
    /**
     * Keyed by the Activity object itself. ConcurrentHashMap rejects null keys and values, so
     * register needs both to be non-null.
     */
    private final Map<Activity, PurchaseObserver> observers = new ConcurrentHashMap<>();
    /**
     * volatile so that a value written by launchPurchase is seen by a billing callback that reads
     * it on another thread.
     */
    private volatile Activity purchasingActivity;

    private BillingManager(Context context, boolean enablePendingPurchases) {
        BillingClient.Builder builder = BillingClient.newBuilder(context).setListener(this);
        if (enablePendingPurchases) {
            // Only called when asked for. PurchaseObserver skips any purchase that is not in the
            // PURCHASED state, so pending purchases reach no screen.
            builder.enablePendingPurchases();
        }
        billingClient = builder.build();
    }

    /**
     * Makes the instance once, over the application context.
     */
    public static synchronized void init(boolean enablePendingPurchases) {
        // The synchronized check keeps the first instance, and a later call's flag is ignored; for
        // example, init(false) followed by getInstance() leaves pending purchases off.
        if (instance == null) {
            instance = new BillingManager(App.getContext(), enablePendingPurchases);
        }
    }

    public static BillingManager getInstance() {
        // Always goes through init with true, so the flag only differs when init(false) ran first.
        init(true);
        return instance;
    }

    public void register(Activity activity, PurchaseObserver observer) {
        // A second register for the same activity replaces its earlier observer.
        observers.put(activity, observer);
    }

    public void unregister(Activity activity) {
        observers.remove(activity);
        // Clears the target only when it is this activity, so closing another screen does not drop
        // the outcome of a purchase still in flight.
        if (purchasingActivity == activity) {
            purchasingActivity = null;
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // Read once into a local because the volatile field can change between the null check and
        // the lookup. An update that arrives with no launching activity, or after that activity
        // unregistered, is dropped.
        Activity activity = purchasingActivity;
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        PurchaseObserver observer = activity == null ? null : observers.get(activity);
        if (observer != null) {
            observer.onPurchasesUpdated(billingResult, purchases);
        }
    }

    /**
     * Looks the product up and starts the store's purchase flow for it; the weekly plan is a
     * subscription, every other product an in-app one.
     */
    public void launchPurchase(Activity activity, String productId) {
        // Set before any async work so both success and error outcomes reach this activity. A
        // later launch from another screen redirects the outcome of this one.
        purchasingActivity = activity;
        // The type is chosen by id: subsSKUSWeekly gives SUBS, and any other id, including null,
        // gives INAPP.
        String productType = ControllerModel.subsSKUSWeekly.equals(productId)
                ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()))
                .build();
        whenReady(() -> billingClient.queryProductDetailsAsync(params, (result, details) -> {
            // A failed lookup reaches the observer with its own code. An OK lookup that found no
            // products reaches it as OK with a null list, which PurchaseObserver reports through
            // onResponseCode(OK).
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                onPurchasesUpdated(result, null);
                return;
            }
            BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details.get(0));
            // Subscriptions need an offer token, and the first offer's token is used. In-app
            // products carry no subscription offers, so this step is skipped for them.
            if (details.get(0).getSubscriptionOfferDetails() != null) {
                productParams.setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            // The flow's outcome arrives later through onPurchasesUpdated, the listener set on the
            // builder.
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productParams.build()))
                    .build());
        }), result -> onPurchasesUpdated(result, null));
    }

    /**
     * Asks the store for purchases of in-app products and hands the answer to listener.
     */
    public void queryInAppPurchases(Activity activity, PurchaseListener listener) {
        queryPurchases(BillingClient.ProductType.INAPP, listener);
    }

    public void querySubsPurchases(Activity activity, PurchaseListener listener) {
        queryPurchases(BillingClient.ProductType.SUBS, listener);
    }

    /**
     * listener gets onSuccess with the list on an OK code and onFailed on any other code or on a
     * failed connection, once for each reply that comes back.
     */
    private void queryPurchases(String productType, PurchaseListener listener) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        whenReady(() -> billingClient.queryPurchasesAsync(params, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onSuccess(purchases);
            } else {
                listener.onFailed();
            }
        }), result -> listener.onFailed());
    }

    /**
     * Runs task once the client is connected; a failed connection goes to onError.
     */
    private void whenReady(Runnable task, Consumer<BillingResult> onError) {
        // On a connected client the task runs synchronously on the caller's thread.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        // Each call made while disconnected starts its own connection attempt.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup runs the task. Any other code goes to onError, so no task runs
                // on a client that failed to connect.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    onError.accept(billingResult);
                }
            }

            // A lost connection is not acted on here; the next whenReady finds isReady false and
            // connects again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
