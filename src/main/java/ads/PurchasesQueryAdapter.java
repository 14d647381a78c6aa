package ads;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import ui.GoogleBilling;

/**
 * Hands the purchases of a query to callback. A failed query is logged and answers null, the same
 * answer as a client that was not ready.
 */
public final class PurchasesQueryAdapter implements PurchasesResponseListener {
    public final CaptureRequest callback;
    public final int kind;

    public PurchasesQueryAdapter(CaptureRequest callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed queryPurchasesAsync(). responseCode: "
                    + GoogleBilling.responseCodeName(responseCode) + ". " + billingResult.getDebugMessage());
            this.callback.onResult(null);
            return;
        }
        this.callback.onResult(purchases);
    }
}
