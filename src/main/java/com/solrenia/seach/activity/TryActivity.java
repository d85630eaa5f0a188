/*
 * Offers the weekly subscription. onCreate shows the weekly price from ControllerModel, then
 * registers a PurchaseObserver that wraps this activity with the shared BillingManager so the
 * purchase outcome comes back here. The subscribe button launches the weekly purchase. A completed
 * purchase, already recorded in ControllerModel by PurchaseObserver, closes the screen, while a
 * failure code changes nothing. onDestroy unregisters so the manager keeps no reference to a
 * finished activity.
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.Purchase;
import com.solrenia.seach.R;
import com.solrenia.seach.databinding.ActivityTryBinding;
import com.solrenia.seach.model.ControllerModel;

import billing.BillingManager;
import billing.PurchaseObserver;

/**
 * Offers the weekly subscription; closes once it is bought.
 */
public class TryActivity extends BaseActivity implements View.OnClickListener, PurchaseObserver.PurchaseListener {
    public ActivityTryBinding binding;
    /**
     * The same object as BillingManager.instance, kept so onDestroy can unregister.
     */
    public BillingManager purchaseManager;

    /**
     * Expects an Activity context, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.barColor));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_try);
        binding.setOnClickListener(this);
        // The price is looked up by subsWeeklyString and formatted into the try_price string
        // resource.
        String price = ControllerModel.getInstance().getInAppPriceString(ControllerModel.subsWeeklyString);
        binding.tvPrice.setText(getString(R.string.try_price, price));
        purchaseManager = BillingManager.getInstance();
        // Must come before any launchPurchase; otherwise the outcome finds no observer and is
        // dropped.
        purchaseManager.register(this, new PurchaseObserver(this));
    }

    @Override
    public void onDestroy() {
        // Also clears the manager's purchasingActivity if this screen launched the last purchase.
        purchaseManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivClose) {
            finish();
        } else if (v == binding.btnSubscribe) {
            purchaseManager.launchPurchase(this, ControllerModel.subsSKUSWeekly);
        }
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // Runs after PurchaseObserver has marked the purchase in ControllerModel.
        finish();
    }

    /**
     * Failures and cancellations leave the screen open.
     */
    @Override
    public void onResponseCode(int responseCode) {
    }
}
