package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The answer to a purchases query.
 */
public interface PurchaseListener {
    void onFailed();

    void onSuccess(@NonNull List<Purchase> purchases);
}
