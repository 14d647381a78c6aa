// Stand-in: library internals named only by unreached merged-dispatcher cases.
package viewsupport;

import java.util.WeakHashMap;

public class ViewSupport {
    public static WeakHashMap registry;
}
