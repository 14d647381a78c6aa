// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.billing;

import android.content.Context;

import java.util.List;

public class BillingCache {
    public static Object billingService;

    public static void save(Context context, List purchases, boolean subscriptions) {
    }
}
