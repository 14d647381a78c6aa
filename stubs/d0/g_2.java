// Stand-in: library internals named only by unreached merged-dispatcher cases.
package d0;

import java.util.Iterator;

public final class g_2 {
    public static RuntimeException h(Iterator it) {
        return new ClassCastException(String.valueOf(it.next()));
    }
}
