// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

import java.util.HashSet;

public final class EventNames {
    public static final HashSet validated = new HashSet();
}
