package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.linklemobile.linkle.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Purchases (job 14), against the billing stand-in's store, which sells only what the test puts in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class PurchasesJobTest {
    private static final String COINS = "{\"productId\":\"lcoin_200\",\"type\":\"inapp\",\"title\":\"200 coins\",\"name\":\"200 coins\","
            + "\"description\":\"Coins\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,"
            + "\"priceCurrencyCode\":\"USD\",\"offerToken\":\"offer-1\"}}";
    private static final String MONTHLY = "{\"productId\":\"csubs_12000\",\"type\":\"subs\",\"title\":\"Monthly\",\"name\":\"Monthly\","
            + "\"description\":\"Club\",\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer-2\",\"pricingPhases\":[{\"formattedPrice\":\"$9.99\","
            + "\"priceAmountMicros\":9990000,\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P1M\"}]}]}";

    private static String purchase(String productId, String token, int state) {
        return "{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.linklemobile.linkle\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + ",\"acknowledged\":false}";
    }

    private static String complete(String type, String json, String signature, boolean restore) {
        return "AndroidHandler.OnBillingCompleteAndroid(\"" + type + "\", " + JSONObject.quote(json) + ", \"" + signature + "\", " + restore + ")";
    }

    @Test
    public void buyCoinBuysWhatTheStoreSellsAndConsumeProductUsesItUp() throws Exception {
        BillingStandIn.addProduct(COINS);
        BillingStandIn.addProduct(MONTHLY);
        // Left unconsumed from an earlier session: bought, and one still pending at the bank.
        String earlier = purchase("lcoin_200", "token-0", 1);
        String pending = purchase("lcoin_200", "token-p", 4);
        BillingStandIn.addOwnedPurchase("inapp", new Purchase(earlier, "signature-0"));
        BillingStandIn.addOwnedPurchase("inapp", new Purchase(pending, "signature-p"));
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("onFirst");
        AppHost.run(300);

        bridge.getProductInfo("onProducts");
        JSONArray products = new JSONArray(PageLog.strings(PageLog.await("onProducts(")).get(0));
        assertEquals(1, products.length());
        JSONObject coins = new JSONObject(products.getString(0));
        assertEquals("lcoin_200", coins.getString("productId"));
        assertEquals("$1.99", coins.getString("price"));
        assertEquals(1990000, coins.getLong("price_amount_micros"));

        // The user buys the coins; the page sees them unconsumed, hands them back to be consumed,
        // and the store no longer lists them.
        String bought = purchase("lcoin_200", "token-1", 1);
        BillingStandIn.setFlowPurchase("inapp", new Purchase(bought, "signature-1"));
        bridge.buyCoin("lcoin_200", "");
        assertEquals(complete("inapp", bought, "signature-1", false), PageLog.await("AndroidHandler.OnBillingCompleteAndroid("));
        bridge.getNotConsumedOnetimeProducts("onOwned");
        assertEquals(3, new JSONArray(PageLog.strings(PageLog.await("onOwned(")).get(0)).length());
        bridge.consumeProduct("inapp", bought, "signature-1");
        // An unknown type and a pending purchase are not consumed.
        bridge.consumeProduct("coins", pending, "signature-p");
        bridge.consumeProduct("inapp", pending, "signature-p");
        AppHost.run(500);
        bridge.getNotConsumedOnetimeProducts("onLeft");
        JSONArray left = new JSONArray(PageLog.strings(PageLog.await("onLeft(")).get(0));
        assertEquals(2, left.length());
        assertEquals("token-0", left.getJSONObject(0).getString("purchaseToken"));
        assertEquals("token-p", left.getJSONObject(1).getString("purchaseToken"));

        // The page asks for what was bought but not consumed: it is handed over as a restore.
        bridge.consumePurchasedProduct();
        PageLog.until(() -> PageLog.all("AndroidHandler.OnBillingCompleteAndroid(").size() == 3);
        assertTrue(PageLog.all("AndroidHandler.OnBillingCompleteAndroid(").contains(complete("inapp", earlier, "signature-0", true)));

        // A product the store does not sell, and a purchase the user cancels, reach the page as errors.
        String error = activity.getString(R.string.billing_error);
        bridge.buyCoin("lcoin_999", "");
        assertEquals("AndroidHandler.OnBillingErrorWithResponse(\"" + error + " (E002)\", \"E002\", 0)",
                PageLog.await("AndroidHandler.OnBillingErrorWithResponse("));
        bridge.buyCoin("lcoin_200", "");
        PageLog.until(() -> PageLog.all("AndroidHandler.OnBillingErrorWithResponse(").size() == 2);
        assertEquals("AndroidHandler.OnBillingErrorWithResponse(\"\", \"E003\", 1)",
                PageLog.all("AndroidHandler.OnBillingErrorWithResponse(").get(1));

        // A subscription: bought, listed, and acknowledged when the page hands it back.
        bridge.getSubsProductInfo("onSubs");
        JSONObject monthly = new JSONObject(new JSONArray(PageLog.strings(PageLog.await("onSubs(")).get(0)).getString(0));
        assertEquals("P1M", monthly.getString("subscriptionPeriod"));
        String subscribed = purchase("csubs_12000", "token-s", 1);
        BillingStandIn.setFlowPurchase("subs", new Purchase(subscribed, "signature-s"));
        bridge.subscribe("csubs_12000", "");
        PageLog.until(() -> PageLog.all("AndroidHandler.OnBillingCompleteAndroid(").size() == 4);
        assertEquals(complete("subs", subscribed, "signature-s", false), PageLog.all("AndroidHandler.OnBillingCompleteAndroid(").get(3));
        bridge.consumeProduct("subs", subscribed, "signature-s");
        AppHost.run(500);
        bridge.getSubsPurchaseInfo();
        JSONArray subscriptions = new JSONArray(PageLog.strings(PageLog.await("AndroidHandler.OnReceivedSubsPurchaseInfo(")).get(0));
        assertEquals("token-s", subscriptions.getJSONObject(0).getString("purchaseToken"));
        assertTrue(subscriptions.getJSONObject(0).getBoolean("acknowledged"));

        // The Play Store drops the connection: the product list is asked for again and answered.
        BillingStandIn.disconnect();
        AppHost.run(300);
        bridge.getProductInfo("onProductsAgain");
        assertEquals(PageLog.await("onProducts(").substring("onProducts".length()), PageLog.await("onProductsAgain(").substring("onProductsAgain".length()));
    }
}
