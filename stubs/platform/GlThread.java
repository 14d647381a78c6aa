// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

import java.util.ArrayList;

public final class GlThread {
    public final ArrayList callbacks = new ArrayList();
}
