// Stand-in: library internals named only by unreached merged-dispatcher cases.
package logging;

public final class DebugLog {
    public static void debug() {
    }

    public static void warning(String message) {
    }
}
