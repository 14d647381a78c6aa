// Stand-in for Google Play Billing's PurchasesResponseListener (billing 8.x public API).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
