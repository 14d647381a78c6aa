// Stand-in: library internals named only by unreached merged-dispatcher cases.
package v0;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
