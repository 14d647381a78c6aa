// Stand-in: library internals named only by unreached merged-dispatcher cases.
package safety;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ClassFailureLog {
    public static final Set failedClasses = Collections.synchronizedSet(new HashSet());

    public static void record(Class owner, Throwable error) {
        failedClasses.add(owner);
    }
}
