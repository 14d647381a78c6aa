// Stand-in: library internals named only by unreached merged-dispatcher cases.
package o4;

import android.util.Pair;

public final class d_2 {
    public static void e(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static void A(Object target, String event, Pair[] pairs) {
    }
}
