/*
 * Billing callback that turns a list of Purchase objects into a JSON array of their original JSON
 * and passes it to the page by calling AndroidHandler.OnReceivedSubsPurchaseInfo through the
 * shared bridge. A null or empty list sends an empty array.
 */
package ui;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import app.ads.InterstitialAdHolder;

public final class SubsPurchaseCallback implements CaptureRequest {

    @Override
    public final void onError() {
    }

    @Override
    public final void onResult(Object l) {
        List purchases = (List) l;
        // The result is cast to a List of Purchase; any other element type would fail in the loop.
        if (purchases != null && !purchases.isEmpty()) {
            JSONArray jarray = new JSONArray();
            for (Purchase p : (List<Purchase>) purchases) {
                try {
                    // Each purchase is parsed from its original JSON string, so the page gets the
                    // billing fields as they came.
                    JSONObject jchild = new JSONObject(p.getOriginalJson());
                    jarray.put(jchild);
                } catch (Exception e) {
                    // A purchase whose JSON fails to parse is logged and left out, and the rest
                    // are still sent.
                    ImageUtils.logException(e);
                }
            }

            InterstitialAdHolder holder = BridgeHolder.bridge;
            Locale locale = Locale.US;
            // The array is put inside single quotes as a JavaScript string argument; the false
            // flag is passed to send as given.
            holder.send("AndroidHandler.OnReceivedSubsPurchaseInfo('" + jarray.toString() + "')", false);
            return;
        }
        // Null and empty results both reach the page as '[]', so it always gets a reply.
        BridgeHolder.bridge.send("AndroidHandler.OnReceivedSubsPurchaseInfo('[]')", false);
    }
}
