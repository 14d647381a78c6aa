// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.billing;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BillingQuery {
    public static List queryPurchases(Context context, Object service) {
        return new ArrayList();
    }

    public static Class loadClass(Context context, String name) {
        return null;
    }

    public static Method findMethod(Class cls, String name) {
        return null;
    }

    public static List filterPurchases(List purchases) {
        return purchases;
    }

    public static List queryPurchaseHistory(Context context, Object service) {
        return new ArrayList();
    }

    public static List queryHistoryOfType(Context context, Object service, String type) {
        return new ArrayList();
    }
}
