package listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import ui.GoogleBilling;

/**
 * Receives the result of a purchase flow. Each purchase is handled on its own; a result without
 * purchases is handled once with a null purchase, so the page hears of it.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final GoogleBilling billing;

    public PurchaseUpdateListener(GoogleBilling billing) {
        this.billing = billing;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (purchases == null || purchases.isEmpty()) {
            GoogleBilling.handlePurchaseResult(this.billing, responseCode, null);
            return;
        }
        for (Purchase purchase : purchases) {
            GoogleBilling.handlePurchaseResult(this.billing, responseCode, purchase);
        }
    }
}
