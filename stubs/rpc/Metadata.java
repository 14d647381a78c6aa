// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

import java.util.HashMap;
import java.util.Map;

import ui.bridge.MetadataKey;

public class Metadata {
    public final Map<Object, Object> values = new HashMap<>();

    public Object get(MetadataKey key) {
        return values.get(key);
    }

    public void discardAll(MetadataKey key) {
        values.remove(key);
    }

    public void put(MetadataKey key, Object value) {
        values.put(key, value);
    }
}
