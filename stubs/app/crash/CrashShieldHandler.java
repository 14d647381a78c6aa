// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.crash;

import java.util.HashSet;
import java.util.Set;

public class CrashShieldHandler {
    public static final Set disabledClasses = new HashSet();

    public static void handleThrowable(Class cls, Throwable error) {
    }
}
