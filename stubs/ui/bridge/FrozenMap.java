// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

import java.util.IdentityHashMap;
import java.util.Map;

public class FrozenMap {
    public final Map map;

    public FrozenMap(Map map) {
        this.map = map;
    }
}
