// Stand-in: library internals named only by unreached merged-dispatcher cases.
package events;

import java.util.HashSet;

public final class EventRegistry {
    public static final HashSet names = new HashSet();
}
