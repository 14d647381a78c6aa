// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.guard;

import java.util.HashSet;
import java.util.Set;

public class ClassFailureLog {
    public static final Set<Object> failed = new HashSet<>();

    public static void record(Object owner, Throwable error) {
    }
}
