// Stand-in for Google Play Billing's PurchasesUpdatedListener (billing 8.x public API).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
