// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (billing 8.x public API).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
