// Not part of Google Play Billing: the test hook of this stand-in's in-memory store. The store
// starts (and resets to) UNPAID: no product, no purchase. Only a test's own call may fill it;
// nothing in the app's main code uses this class.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private static final Map<String, String> ownedTypes = new LinkedHashMap<>();
    private static final Map<String, Purchase> flowPurchases = new LinkedHashMap<>();
    private static Runnable dropConnection;

    private BillingStandIn() {
    }

    /** Makes a product known to the store; productDetailsJson uses ProductDetails' JSON keys. */
    public static synchronized ProductDetails addProduct(String productDetailsJson) throws JSONException {
        ProductDetails details = new ProductDetails(productDetailsJson);
        products.put(details.getProductType() + "/" + details.getProductId(), details);
        return details;
    }

    /** Adds a purchase the user owns, returned by queryPurchasesAsync for productType. */
    public static synchronized void addOwnedPurchase(String productType, Purchase purchase) {
        ownedPurchases.put(purchase.getPurchaseToken(), purchase);
        ownedTypes.put(purchase.getPurchaseToken(), productType);
    }

    /** The next purchase flow for productType completes with this purchase (once). */
    public static synchronized void setFlowPurchase(String productType, Purchase purchase) {
        flowPurchases.put(productType, purchase);
    }

    /** The Play Store drops the connection of the client that connected last. */
    public static void disconnect() {
        Runnable drop;
        synchronized (BillingStandIn.class) {
            drop = dropConnection;
        }
        if (drop != null) {
            drop.run();
        }
    }

    static synchronized void connected(Runnable drop) {
        dropConnection = drop;
    }

    public static synchronized void reset() {
        products.clear();
        ownedPurchases.clear();
        ownedTypes.clear();
        flowPurchases.clear();
    }

    static synchronized ProductDetails product(String productId, String productType) {
        return products.get(productType + "/" + productId);
    }

    static synchronized Purchase takeFlowPurchase(String productType) {
        Purchase purchase = flowPurchases.remove(productType);
        if (purchase != null) {
            addOwnedPurchase(productType, purchase);
        }
        return purchase;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, Purchase> e : ownedPurchases.entrySet()) {
            if (productType.equals(ownedTypes.get(e.getKey()))) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    static synchronized boolean consume(String purchaseToken) {
        ownedTypes.remove(purchaseToken);
        return ownedPurchases.remove(purchaseToken) != null;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        Purchase purchase = ownedPurchases.get(purchaseToken);
        if (purchase == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("acknowledged", true);
            ownedPurchases.put(purchaseToken, new Purchase(json.toString(), purchase.getSignature()));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
