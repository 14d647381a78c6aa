// Stand-in: library internals named only by unreached merged-dispatcher cases.
package components;

import java.util.HashSet;
import java.util.Set;

public final class LazyValueSet {
    public Set values;
    public Set providers = new HashSet();
}
