// Stand-in: library internals named only by unreached merged-dispatcher cases.
package groups;

import java.util.ArrayList;

public final class LabelCount {
    public final ArrayList items = new ArrayList();
    public int count;

    public Object get(int index) {
        return items.get(index);
    }
}
