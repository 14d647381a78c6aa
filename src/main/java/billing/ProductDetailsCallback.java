package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import app.bridge.AppContainer;
import app.bridge.ImageUtils;
import app.tasks.TaskRunnable;
import ui.GoogleBilling;

/**
 * Receives the product details of one type (in-app when isInapp, otherwise subscriptions) and
 * hands them to TaskRunnable type 23, which stores them on the billing object and answers a
 * waiting page callback. A failed query is only logged; the cached JSON keeps its value.
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final GoogleBilling billing;
    public final boolean isInapp;

    public ProductDetailsCallback(GoogleBilling billing, boolean isInapp) {
        this.billing = billing;
        this.isInapp = isInapp;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed queryProductDetailsAsync(). responseCode: "
                    + GoogleBilling.responseCodeName(responseCode) + ". " + billingResult.getDebugMessage());
            return;
        }
        ArrayList list = new ArrayList(productDetailsResult.getProductDetailsList());
        AppContainer.instance.execute(new TaskRunnable(this, this.billing, list), null);
    }
}
