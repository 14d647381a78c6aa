// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.cache;

import android.util.LruCache;

public final class BoundedCache {
    public final LruCache cache;

    public BoundedCache(int maxSize) {
        this.cache = new LruCache(maxSize);
    }

    public Object get(Object key) {
        return cache.get(key);
    }

    public Object put(Object key, Object value) {
        return cache.put(key, value);
    }
}
