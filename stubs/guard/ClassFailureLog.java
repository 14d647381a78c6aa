// Stand-in: library internals named only by unreached merged-dispatcher cases.
package guard;

import java.util.HashSet;
import java.util.Set;

public class ClassFailureLog {
    public static final Set failedClasses = new HashSet();

    public static void recordFailure(Class cls, Throwable error) {
    }
}
