// Stand-in: library internals named only by unreached merged-dispatcher cases.
package logging;

public final class Logger {
    public static void log(String message) {
    }
}
