package consume;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import app.bridge.Analytics;
import app.bridge.ImageUtils;
import ui.GoogleBilling;

/**
 * Ends a consumption: "purchase_consume_finish" is logged for every result, then success drops
 * the purchase from the billing object's remembered purchases, and any other code is logged as an
 * error (6) or a failure.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    public final GoogleBilling billing;
    public final Purchase purchase;
    public final boolean isRestore;
    public final BillingClient consumer;

    public ConsumeCallback(GoogleBilling billing, Purchase purchase, boolean isRestore, BillingClient consumer) {
        this.billing = billing;
        this.purchase = purchase;
        this.isRestore = isRestore;
        this.consumer = consumer;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        Bundle bundle = GoogleBilling.createPurchaseBundle(responseCode, this.purchase);
        Analytics.logger.logEventSafely(bundle, "purchase_consume_finish");
        if (responseCode == 0) {
            synchronized (this.billing) {
                this.billing.purchasesByToken.remove(this.purchase.getSignature());
            }
            Analytics.logger.logEventSafely(bundle, "purchase_consume_ok");
            return;
        }
        Analytics.logger.logEventSafely(bundle, responseCode == 6 ? "purchase_consume_error" : "purchase_consume_failed");
        ImageUtils.logException(new Exception("Failed consumePurchase(). responseCode: " + responseCode + ". "
                + billingResult.getDebugMessage()));
    }
}
