/*
 * Wraps the Play Billing client for one activity: it builds and rebuilds the client, loads product
 * details, launches purchase flows, and consumes or acknowledges purchases. Each outcome reaches
 * the web page as an AndroidHandler script call through BridgeHolder.bridge. The constructor only
 * starts a remote config fetch, and createBillingClient is a separate step that every query path
 * depends on, since each path first checks the current client with isReadyBillingClient. Product
 * ids come from the static id lists when they are set, and from the built-in SKU lists otherwise.
 * Loaded details land in per-type maps and JSON strings, which are then handed to waiting page
 * callbacks. Purchase updates pass through handlePurchaseResult, and release tears everything down
 * once.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.InterstitialAdHolder;
import ads.PurchasesQueryAdapter;
import app.bridge.Analytics;
import app.bridge.AppContainer;
import app.bridge.AppPrefs;
import app.bridge.CallbackDispatcher;
import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import app.bridge.RemoteConfig;
import app.chat.core.TaggedDelegate;
import app.font.ResourceAdapter;
import billing.ProductDetailsCallback;
import consume.ConsumeCallback;
import listeners.PurchaseUpdateListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.linklemobile.linkle.R;

import java.util.Objects;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import vixr.bermuda.MainActivity;

public final class GoogleBilling {
    public final MainActivity activity;
    /**
     * Receives purchase updates from the library; createBillingClient sets it on every client it
     * builds.
     */
    public final PurchaseUpdateListener stateListener;
    /**
     * Set once by release; it blocks a second teardown and makes recoverPendingPurchases do
     * nothing.
     */
    public boolean closed;
    public BillingClient billingClient;
    /**
     * Static, so release on any instance clears it for all instances.
     */
    public static String cachedProductsJson = null;
    /**
     * When non-null, these replace the built-in SKU lists in queryProductDetails; release sets
     * them back to null, so the defaults apply again.
     */
    public static ArrayList inappProductIds = null, subsProductIds = null;
    /**
     * Default one-time product ids, ten in all, used while inappProductIds is null.
     */
    public static final List inappSkus = Arrays.asList("lcoin_200", "lcoin_299", "lcoin_310", "lcoin_500", "lcoin_550", "lcoin_1200", "lcoin_2500", "lcoin_6500", "lcoin_14000", "lcoin_33000");
    /**
     * Default subscription id, used while subsProductIds is null.
     */
    public static final List subsSkus = Arrays.asList("csubs_12000");
    /**
     * Product id to ProductDetails; handlePurchaseResult looks up a purchase's first product here
     * to tell inapp from subs.
     */
    public final HashMap inappProductDetails, subsProductDetails;
    /**
     * Product lists serialized for the page. Null means not loaded, reset by destroyBillingClient,
     * or a failed serialization; an empty string means the id list itself was empty.
     */
    public String inappProductsJson, subsProductsJson;
    /**
     * Page callbacks waiting for product JSON; onProductDetailsLoaded clears the subs one before
     * posting it, so it fires at most once.
     */
    public JsCallback pendingInappCallback, pendingSubsCallback;
    /**
     * Inapp purchases keyed by the value handlePurchaseResult uses as token, which is the purchase
     * signature.
     */
    public final HashMap purchasesByToken;
    /**
     * Must be true for recoverPendingPurchases to query anything.
     */
    public boolean recoveryPending;

    /**
     * Starts with no client, empty maps and no pending callbacks; the remote config callback
     * receives this instance.
     */
    public GoogleBilling(MainActivity activity) {
        this.activity = activity;
        this.closed = false;
        this.billingClient = null;
        this.inappProductDetails = new HashMap();
        this.inappProductsJson = null;
        this.subsProductDetails = new HashMap();
        this.subsProductsJson = null;
        this.pendingInappCallback = null;
        this.pendingSubsCallback = null;
        this.purchasesByToken = new HashMap();
        this.recoveryPending = false;
        this.stateListener = new PurchaseUpdateListener(this);
        RemoteConfig.instance.fetch(activity, new ResourceAdapter(this));
    }

    /**
     * Replaces any existing client with a fresh one. The old client is torn down first so two
     * connections are not held at once, and the new one is stored before startConnection so the
     * connection callback can see it. Failures are only logged. If building throws, billingClient
     * stays null; if startConnection throws, the unconnected client stays stored.
     */
    public final void createBillingClient() {
        ImageUtils.logMessage("[BMD] BGoogleBilling", "createBillingClient()");
        if (this.billingClient != null) {
            destroyBillingClient();
        }

        try {
            BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
            builder.setListener(this.stateListener);
            // Pending purchases are enabled for one-time products only, so inapp purchases can
            // arrive in a pending state.
            builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
            // Lets the library restore a dropped service connection by itself, in addition to the
            // rebuild done in isReadyBillingClient.
            builder.enableAutoServiceReconnection();
            BillingClient client = builder.build();
            this.billingClient = client;

            // AppCallbackHandler receives the setup result. The connection is set up
            // asynchronously, so isReady can still be false right after this returns.
            client.startConnection(new AppCallbackHandler(this));
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }

    }

    /**
     * Ends the connection if a client exists, and always clears both product JSON strings, so
     * product lists must be queried again after a rebuild. With no client, only the JSON fields
     * are reset.
     */
    public final void destroyBillingClient() {
        ImageUtils.logMessage("[BMD] BGoogleBilling", "destoryBillingClient()");
        if (this.billingClient != null) {
            try {
                this.billingClient.endConnection();
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            // Nulled even when endConnection threw, so the field never keeps the old client.
            this.billingClient = null;
        }

        this.inappProductsJson = null;
        this.subsProductsJson = null;
    }

    /**
     * Synchronized and guarded by closed, so teardown runs at most once per instance. It also
     * clears the static caches that every instance shares.
     */
    public final synchronized void release() {
        if (!this.closed) {
            this.closed = true;
            destroyBillingClient();
            cachedProductsJson = null;
            inappProductIds = null;
            subsProductIds = null;
        }
    }

    /**
     * Last-resort cleanup when the object is collected; the closed check in release makes this a
     * no-op after an explicit release.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * "inapp" is ready when isReady() is true, and "subs" when the subscriptions feature check
     * returns response code 0. Any other type, or any exception, counts as not ready. With
     * autoReconnect, a not-ready result rebuilds this.billingClient unless it is connecting (1). The passed-in client is not replaced, so
     * this call still returns false and only a later call sees the new client.
     */
    public final boolean isReadyBillingClient(BillingClient billingClient, String productType, boolean autoReconnect) {
        boolean ready = false;
        if (billingClient == null) {
            ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed isReadyBillingClient(). Because: billingClient == null. productType: " + productType);
        } else {
            try {
                String code;
                if ("inapp".equals(productType)) {
                    if (billingClient.isReady()) {
                        ready = true;
                    } else {
                        ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed isReadyBillingClient(). Because: billingClient.isReady() == false");
                    }
                } else if ("subs".equals(productType)) {
                    // Subscriptions need a feature check, not only isReady, because a connected
                    // client can still report subscriptions as unsupported.
                    BillingResult billingResponseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                    int responseCode = billingResponseCode.getResponseCode();
                    if (responseCode == 0) {
                        ready = true;
                    } else {
                        code = responseCodeName(responseCode);
                        ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed isReadyBillingClient(). Because: billingResponseCode(" + code + ") != BillingResponseCode.OK. Error: " + billingResponseCode.getDebugMessage());
                    }
                } else {
                    ImageUtils.logMessage("[BMD] BGoogleBilling", "Failed isReadyBillingClient(). Because: Unknown productType: " + productType);
                }
            } catch (Throwable throwable) {
                ImageUtils.logException(throwable);
            }
        }

        // Example: queryPurchases with autoReconnect on a disconnected client gets false, and a
        // new client is left connecting for the next call.
        if (!ready && autoReconnect) {
            if (billingClient == null || billingClient.getConnectionState() != 1) {
                destroyBillingClient();
                createBillingClient();
            }
        }

        return ready;
    }

    /**
     * Static, and takes the instance as an argument. It picks the id list for the type and records
     * an empty JSON string when that list is empty; otherwise it sends one async details query for
     * all ids. It never reconnects, because autoReconnect is false, so a client that is not ready
     * makes the call a silent no-op. Unknown types return with no change, and a null productType
     * throws.
     */
    public static void queryProductDetails(GoogleBilling billing, String productType) {
        boolean isInapp;
        List skus;
        int i = 0;
        if (productType.equals("inapp")) {
            isInapp = true;
            // Example: with inappProductIds null, the ten built-in inapp ids are queried.
            skus = Objects.requireNonNullElse(inappProductIds, inappSkus);
        } else {
            if (!productType.equals("subs")) {
                return;
            }
            isInapp = false;
            skus = Objects.requireNonNullElse(subsProductIds, subsSkus);
        }

        if (skus.isEmpty()) {
            if (isInapp) {
                // An empty string, not null, so this case differs from the null left by
                // destroyBillingClient.
                billing.inappProductsJson = "";
            } else {
                billing.subsProductsJson = "";
            }
        } else {
            // Read once into a local, so the ready check and the query use the same client even if
            // the field is replaced meanwhile.
            BillingClient billingClient = billing.billingClient;
            if (billing.isReadyBillingClient(billingClient, productType, false)) {
                try {
                    ArrayList productList = new ArrayList();
                    int size = skus.size();
                    while (i < size) {
                        String sku = (String) skus.get(i);
                        QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
                        builder.setProductId(sku);
                        builder.setProductType(productType);
                        // A null sku throws here; the catch below only logs it.
                        QueryProductDetailsParams.Product product = builder.build();
                        productList.add(product);
                        i++;
                    }

                    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                    paramsBuilder.setProductList(productList);
                    // isInapp tells the callback which type the result belongs to.
                    ProductDetailsCallback listener = new ProductDetailsCallback(billing, isInapp);
                    billingClient.queryProductDetailsAsync(paramsBuilder.build(), listener);
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
            }
        }
    }

    /**
     * Builds the flow params for one product and opens the purchase screen. Every failure path
     * reports to the page through notifyBillingError with id E003. Inapp uses the first one-time
     * offer token when one exists, and no token otherwise; subs require the first subscription
     * offer and its token. Any exception, such as an empty offer token, is logged and reported as
     * code 6.
     */
    public final void launchPurchaseFlow(String productType, ProductDetails productDetails) {
        String productId = productDetails.getProductId();
        BillingClient billingClient = this.billingClient;
        // Unknown product types also fail here, since isReadyBillingClient accepts only inapp and
        // subs, and with autoReconnect true that failure also starts a client rebuild.
        boolean ready = isReadyBillingClient(billingClient, productType, true);
        GoogleBilling billing = this;
        if (!ready) {
            String ErrorCode = "E003";
            int responseCode = -1;
            // The message reads as the localized billing_error text followed by " (E003, code:
            // -1)".
            StringBuilder errorMsg = (new StringBuilder()).append(billing.activity.getString(R.string.billing_error));
            errorMsg.append(" (");
            errorMsg.append(ErrorCode);
            errorMsg.append(", code: ");
            errorMsg.append(responseCode);
            errorMsg.append(')');
            String ErrorMsg = errorMsg.toString();
            notifyBillingError(responseCode, ErrorMsg, ErrorCode);
            return;
        }

        try {
            ArrayList list = new ArrayList();
            if ("inapp".equals(productType)) {
                List oneTimePurchaseOfferDetailsList = productDetails.getOneTimePurchaseOfferDetailsList();
                ProductDetails.OneTimePurchaseOfferDetails offerDetails;
                String offerToken;
                // Only the first offer is used; an empty list makes get(0) throw, and the catch
                // reports code 6.
                if (oneTimePurchaseOfferDetailsList != null && (offerDetails = (ProductDetails.OneTimePurchaseOfferDetails) oneTimePurchaseOfferDetailsList.get(0)) != null) {
                    offerToken = offerDetails.getOfferToken();
                } else {
                    offerToken = null;
                }
                if (offerToken != null) {
                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    paramsBuilder.setProductDetails(productDetails);
                    if (TextUtils.isEmpty(offerToken)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    paramsBuilder.setOfferToken(offerToken);
                    list.add(paramsBuilder.build());
                } else {
                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    paramsBuilder.setProductDetails(productDetails);
                    list.add(paramsBuilder.build());
                }
            } else if ("subs".equals(productType)) {
                // Unlike inapp, subs cannot go on without an offer, so a missing offer list or a
                // missing first offer is reported and nothing is launched.
                List subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                if (subscriptionOfferDetailsList == null) {
                    String ErrorCode = "E003";
                    int responseCode = -1;
                    StringBuilder errorMsg = (new StringBuilder()).append(billing.activity.getString(R.string.billing_error));
                    errorMsg.append(" (");
                    errorMsg.append(ErrorCode);
                    errorMsg.append(", code: ");
                    errorMsg.append(-2);
                    errorMsg.append(')');
                    String ErrorMsg = errorMsg.toString();
                    notifyBillingError(responseCode, ErrorMsg, ErrorCode);
                    return;
                }

                ProductDetails.SubscriptionOfferDetails offerDetails = (ProductDetails.SubscriptionOfferDetails) subscriptionOfferDetailsList.get(0);
                if (offerDetails == null) {
                    String ErrorCode = "E003";
                    int responseCode = -1;
                    StringBuilder errorMsg = (new StringBuilder()).append(billing.activity.getString(R.string.billing_error));
                    errorMsg.append(" (");
                    errorMsg.append(ErrorCode);
                    errorMsg.append(", code: ");
                    errorMsg.append(-2);
                    errorMsg.append(')');
                    String ErrorMsg = errorMsg.toString();
                    notifyBillingError(responseCode, ErrorMsg, ErrorCode);
                    return;
                }

                String offerToken = offerDetails.getOfferToken();
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                paramsBuilder.setProductDetails(productDetails);
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                paramsBuilder.setOfferToken(offerToken);
                list.add(paramsBuilder.build());
            } else {
                String ErrorCode = "E003";
                int responseCode = -2;
                StringBuilder errorMsg = (new StringBuilder()).append(billing.activity.getString(R.string.billing_error));
                errorMsg.append(" (");
                errorMsg.append(ErrorCode);
                errorMsg.append(", code: ");
                errorMsg.append(responseCode);
                errorMsg.append(')');
                String ErrorMsg = errorMsg.toString();
                notifyBillingError(responseCode, ErrorMsg, ErrorCode);
                return;
            }

            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            ArrayList productDetailsParamsList = list;
            billingFlowParamsBuilder.setProductDetailsParamsList(new ArrayList(productDetailsParamsList));
            // The stored fbuid preference is hashed with SHA-256 and set as the account id on the
            // flow; with no stored value the hash is null and the id is left unset.
            String accountId = sha256Hex(AppPrefs.instance.getString(null, "fbuid", null, false));
            if (accountId != null) {
                billingFlowParamsBuilder.setObfuscatedAccountId(accountId);
            }

            // Only the launch result is handled here; the final purchase outcome arrives later
            // through the listener set in createBillingClient.
            int responseCode = billingClient.launchBillingFlow(billing.activity, billingFlowParamsBuilder.build()).getResponseCode();
            // Code 0 logs purchase_start, 1 logs a user cancel, and 7 (ITEM_ALREADY_OWNED) is
            // passed over without a page call. Every other code is sent to the page with the code
            // in its message.
            if (responseCode == 0) {
                Bundle tagBundle = new Bundle();
                String key = "product";
                tagBundle.putString(key, productId);
                Analytics.logger.logEventSafely(tagBundle, "purchase_start");
            } else if (responseCode == 1) {
                Bundle tagBundle = new Bundle();
                String key = "product";
                tagBundle.putString(key, productId);
                Analytics.logger.logEventSafely(tagBundle, "purchase_usercancel");
            } else if (responseCode != 7) {
                String ErrorCode = "E003";
                StringBuilder errorMsg = (new StringBuilder()).append(activity.getString(R.string.billing_error));
                errorMsg.append(" (");
                errorMsg.append(ErrorCode);
                errorMsg.append(", code: ");
                errorMsg.append(responseCode);
                errorMsg.append(')');
                String ErrorMsg = errorMsg.toString();
                notifyBillingError(responseCode, ErrorMsg, ErrorCode);
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
            String ErrorCode = "E003";
            StringBuilder errorMsg = (new StringBuilder()).append(billing.activity.getString(R.string.billing_error));
            errorMsg.append(" (");
            errorMsg.append(ErrorCode);
            errorMsg.append(", code: ");
            errorMsg.append(6);
            errorMsg.append(')');
            String ErrorMsg = errorMsg.toString();
            notifyBillingError(6, ErrorMsg, ErrorCode);
        }
    }

    /**
     * Hands the callback null at once when the client is not ready, so callers must treat null as
     * no result; otherwise the async purchase query reports through PurchasesQueryAdapter. With
     * autoReconnect, the not-ready case also starts a rebuild.
     */
    public final void queryPurchases(String productType, boolean autoReconnect, CaptureRequest callback) {
        BillingClient billingClient = this.billingClient;
        if (!isReadyBillingClient(billingClient, productType, autoReconnect)) {
            callback.onResult(null);
        } else {
            PurchasesQueryAdapter listener = new PurchasesQueryAdapter(callback, 1);
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener);
        }
    }

    /**
     * Acts only while open and with recoveryPending set. Without a client, or while connecting (1),
     * it logs purchase_recovery_deferred and returns. Otherwise it queries "inapp" purchases with
     * reconnecting enabled.
     */
    public final synchronized void recoverPendingPurchases() {
        if (!this.closed && this.recoveryPending) {
            BillingClient billingClient = this.billingClient;
            if (billingClient == null || billingClient.getConnectionState() == 1) {
                Analytics.logger.logEventSafely(null, "purchase_recovery_deferred");
                return;
            }

            // The dispatcher, built with 2, gets the purchase list, or null if the client turns
            // out not ready.
            this.queryPurchases("inapp", true, new CallbackDispatcher(this, 2));
        }

    }

    /**
     * Runs AndroidHandler.OnBillingCompleteAndroid in the page with three JSON-quoted strings and
     * the restore flag. Example: ("p1", "s", null, false) becomes OnBillingCompleteAndroid("p1",
     * "s", "null", false).
     */
    public static void notifyBillingComplete(boolean isRestore, String productId, String storeId, String orderId) {
        InterstitialAdHolder bridge = BridgeHolder.bridge;
        bridge.runScript("AndroidHandler.OnBillingCompleteAndroid(" + jsString(productId) + ", " + jsString(storeId) + ", " + jsString(orderId) + ", "
                + isRestore + ")", false);
    }

    /**
     * Null becomes the quoted text null, never a bare script null; JSONObject.quote escapes quotes
     * and backslashes, so they stay inside the string literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * The page receives (message, error id, numeric code). Example: a user cancel runs
     * OnBillingErrorWithResponse("", "E003", 1).
     */
    public static void notifyBillingError(int responseCode, String str, String errorId) {
        BridgeHolder.bridge.runScript(String.format("AndroidHandler.OnBillingErrorWithResponse(%s, %s, %d)", jsString(str), jsString(errorId), Integer.valueOf(responseCode)),
                false);
    }

    /**
     * Turns one purchase update into analytics events and a page call, and logs purchase_finished
     * for every result. A cancel (1) sends an empty message. Every other non-success code,
     * including 7, logs purchase_failed and sends the localized error with the code. A result of 0
     * with a null purchase falls to the last branch and reports code 0.
     */
    public static void handlePurchaseResult(GoogleBilling googleBilling, int result, Purchase purchase) {
        Context context = googleBilling.activity;
        Bundle bundle = createPurchaseBundle(result, purchase);
        Analytics.logger.logEventSafely(bundle, "purchase_finished");
        String store = "";
        String token, product;
        if (result == 0 && purchase != null) {
            token = purchase.getSignature();
            // Only the first entry of getProducts() is classified.
            product = (String) purchase.getProducts().get(0);
            // Inapp is checked first, so an id found in both maps counts as inapp, and an id found
            // in neither gives an empty store type.
            HashMap mapRm7 = googleBilling.inappProductDetails;
            if (mapRm7.get(product) != null) {
                store = "inapp";
            } else {
                HashMap mapRm62 = googleBilling.subsProductDetails;
                if (mapRm62.get(product) != null) {
                    store = "subs";
                }
            }
            // Only inapp purchases are remembered; subscriptions are not stored.
            if ("inapp".equals(store)) {
                googleBilling.purchasesByToken.put(token, purchase);
            }
            // The page gets the store type, the purchase's original JSON and its signature in the
            // productId, storeId and orderId positions, in that order.
            notifyBillingComplete(false, store, purchase.getOriginalJson(), token);
        } else if (result == 1) {
            Analytics.logger.logEventSafely(bundle, "purchase_usercancel");
            notifyBillingError(result, "", "E003");
        } else if (result == 7) {
            Analytics.logger.logEventSafely(bundle, "purchase_failed");
            product = context.getString(R.string.billing_error);
            StringBuilder tmpRm = (new StringBuilder()).append(product);
            tmpRm.append(" ");
            // With result 7 the text becomes the billing_error string followed by " (E003, code:
            // 7)", the same format that launchPurchaseFlow uses.
            tmpRm.append("(" + "E003");
            tmpRm.append(", code: ");
            tmpRm.append(result);
            tmpRm.append(')');
            notifyBillingError(result, tmpRm.toString(), "E003");
        } else {
            Analytics.logger.logEventSafely(bundle, "purchase_failed");
            product = context.getString(R.string.billing_error);
            StringBuilder sbRm6 = (new StringBuilder()).append(product);
            sbRm6.append(" ");
            sbRm6.append("(" + "E003");
            sbRm6.append(", code: ");
            sbRm6.append(result);
            sbRm6.append(')');
            notifyBillingError(result, sbRm6.toString(), "E003");
        }

    }

    /**
     * Maps a billing response code to its constant name for log text; a code not listed, such as
     * 9, gives UNKNOWN.
     */
    public static String responseCodeName(int responseCode) {
        String name;
        switch(responseCode) {
            case -2:
                name = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                name = "SERVICE_DISCONNECTED";
                break;
            case 0:
                name = "OK";
                break;
            case 1:
                name = "USER_CANCELED";
                break;
            case 2:
                name = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                name = "BILLING_UNAVAILABLE";
                break;
            case 4:
                name = "ITEM_UNAVAILABLE";
                break;
            case 5:
                name = "DEVELOPER_ERROR";
                break;
            case 6:
                name = "ERROR";
                break;
            case 7:
                name = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                name = "ITEM_NOT_OWNED";
                break;
            case 12:
                name = "NETWORK_ERROR";
                break;
            default:
                name = "UNKNOWN";
        }
        return name;
    }

    /**
     * Starts an async consume on the given client, which need not be this.billingClient.
     * ConsumeCallback gets the purchase, the restore flag and that client to finish the work. A
     * missing token or a throwing call is only logged, with response 6 in a
     * purchase_consume_failed event.
     */
    public final void consumePurchase(BillingClient consumer, Purchase purchase, boolean isRestore) {
        try {
            String token = purchase.getPurchaseToken();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            ConsumeParams request = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            consumer.consumeAsync(request, new ConsumeCallback(this, purchase, isRestore, consumer));
        } catch (Throwable t) {
            ImageUtils.logException(t);
            Bundle bundle = createPurchaseBundle(6, purchase);
            Analytics.logger.logEventSafely(bundle, "purchase_consume_failed");
        }
    }

    /**
     * Acknowledges only a purchase that is not yet acknowledged, so repeat calls for it do
     * nothing. TaggedDelegate, built with 15, gets the result. Failures log the same
     * purchase_consume_failed event that consumePurchase uses.
     */
    public final void acknowledgePurchase(BillingClient billingClient, Purchase purchase) {
        try {
            boolean acknowledged = purchase.isAcknowledged();
            if (!acknowledged) {
                String token = purchase.getPurchaseToken();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgePurchaseParams request = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                TaggedDelegate listener = new TaggedDelegate(15, this, purchase);
                billingClient.acknowledgePurchase(request, listener);
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
            Bundle bundle = createPurchaseBundle(6, purchase);
            Analytics.logger.logEventSafely(bundle, "purchase_consume_failed");
        }

    }


    /**
     * Serializes one product into JSON object text. It returns an empty string when the type is
     * unknown, price data is missing or anything throws. Inapp takes the one-time offer price;
     * subs take the first pricing phase of the first offer, plus its billing period.
     * price_amount_micros is the price times 1,000,000, e.g. 1990000 for 1.99.
     */
    public static String productToJson(ProductDetails productDetails) {
        JSONObject jsonObj = new JSONObject();

        try {
            String productType = productDetails.getProductType();
            if (productType.equals("inapp")) {
                ProductDetails.OneTimePurchaseOfferDetails priceDetails = productDetails.getOneTimePurchaseOfferDetails();
                if (priceDetails == null) {
                    return "";
                }
                jsonObj.put("type", "inapp");
                jsonObj.put("price", priceDetails.getFormattedPrice());
                jsonObj.put("price_amount_micros", priceDetails.getPriceAmountMicros());
                jsonObj.put("price_currency_code", priceDetails.getPriceCurrencyCode());
            } else {
                if (!productType.equals("subs")) {
                    return "";
                }
                List subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails == null) {
                    return "";
                }
                // Empty offer or phase lists make get(0) throw, and the catch turns that into an
                // empty string.
                ProductDetails.SubscriptionOfferDetails offerDetails = (ProductDetails.SubscriptionOfferDetails) subscriptionOfferDetails.get(0);
                if (offerDetails == null) {
                    return "";
                }
                List pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) pricingPhaseList.get(0);
                if (pricingPhase == null) {
                    return "";
                }
                jsonObj.put("type", "subs");
                jsonObj.put("price", pricingPhase.getFormattedPrice());
                jsonObj.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                jsonObj.put("price_currency_code", pricingPhase.getPriceCurrencyCode());
                jsonObj.put("subscriptionPeriod", pricingPhase.getBillingPeriod());
            }

            jsonObj.put("productId", productDetails.getProductId());
            jsonObj.put("title", productDetails.getTitle());
            jsonObj.put("name", productDetails.getName());
            jsonObj.put("description", productDetails.getDescription());
            return jsonObj.toString();
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return "";
        }
    }

    /**
     * Returns null on any failure, including a null input list.
     */
    public static String productsToJson(List productDetails) {
        try {
            ArrayList jsonList = new ArrayList();
            for (Object productDetail : productDetails) {
                String json = productToJson((ProductDetails)productDetail);
                // Empty strings mark products that productToJson skipped, and they are left out.
                if (!json.isEmpty()) {
                    jsonList.add(json);
                }
            }
            // Gson writes the list of strings, so the result is an array of strings holding
            // escaped object text, e.g. ["{\"type\":\"inapp\",...}"], not an array of objects.
            return new com.google.gson.GsonBuilder().create().toJson(jsonList);
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return null;
        }
    }

    /**
     * Locks the instance and replaces the subs details map with the loaded list, keyed by product
     * id, so a later duplicate overwrites an earlier one. Every loaded product goes into
     * subsProductDetails and subsProductsJson, whatever its type. A waiting page callback then
     * receives the JSON, or an empty string if serialization failed.
     */
    public static void onProductDetailsLoaded(GoogleBilling googleBilling, List productDetails) {
        synchronized (googleBilling) {
            String productsJson;
            String productId;

            googleBilling.subsProductDetails.clear();
            Iterator detailIter = productDetails.iterator();

            while(detailIter.hasNext()) {
                ProductDetails detail = (ProductDetails)detailIter.next();
                productId = detail.getProductId();
                googleBilling.subsProductDetails.put(productId, detail);
            }

            productsJson = productsToJson(productDetails);
            googleBilling.subsProductsJson = productsJson;
            JsCallback pendingCallback = googleBilling.pendingSubsCallback;
            if (pendingCallback != null) {
                googleBilling.pendingSubsCallback = null;
                String jsonString = Objects.requireNonNullElse(productsJson, "");
                // Posted through AppContainer rather than called here; the field was cleared
                // first, so a second load does not fire the callback again.
                AppContainer.instance.post(new CallbackRunnable(pendingCallback, jsonString, 1), null);
            }
        }
    }

    /**
     * Same keys as createPurchaseBundle, with orderId fixed to the text null.
     */
    public static Bundle createStateBundle(int responseCode, int purchaseState) {
        Bundle bundle = new Bundle();
        bundle.putInt("response", responseCode);
        bundle.putString("orderId", "null");
        bundle.putInt("purchaseState", purchaseState);
        return bundle;
    }

    /**
     * Builds the analytics bundle for a purchase event. A null purchase gets orderId text null and
     * purchaseState 10000; if reading the purchase throws, the bundle is cleared and returned
     * empty.
     */
    public static Bundle createPurchaseBundle(int responseCode, Purchase purchase) {
        Bundle bundle = new Bundle();

        try {
            bundle.putInt("response", responseCode);
            if (purchase == null) {
                bundle.putString("orderId", "null");
                bundle.putInt("purchaseState", 10000);
                return bundle;
            }

            String orderId2 = purchase.getOrderId();
            bundle.putString("orderId", orderId2);

            bundle.putInt("purchaseState", purchase.getPurchaseState());
        } catch (Throwable t) {
            ImageUtils.logException(t);
            bundle.clear();
        }

        return bundle;
    }

    /**
     * Returns the lowercase hex SHA-256 of the string, always 64 characters, or null for null
     * input or a failure. getBytes uses the default charset, which is UTF-8 on Android.
     */
    public static String sha256Hex(String inputStr) {
        if (inputStr == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(inputStr.getBytes());
            byte[] hashBytes = digest.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : hashBytes) {
                // %02x keeps leading zeros: byte 10 becomes 0a, and byte -1 prints as ff.
                String hex = String.format("%02x", b);
                hexBuilder.append(hex);
            }

            return hexBuilder.toString();
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return null;
        }
    }

}
