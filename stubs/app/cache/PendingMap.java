// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.cache;

import java.util.HashMap;

public final class PendingMap extends HashMap {
    public PendingMap(int initialCapacity) {
        super(initialCapacity);
    }
}
