// Stand-in for Google Play Billing's ProductDetailsResponseListener (billing 8.x public API).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
