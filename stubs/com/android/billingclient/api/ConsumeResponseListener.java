// Stand-in for Google Play Billing's ConsumeResponseListener (billing 8.x public API).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
