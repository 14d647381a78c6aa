// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

public final class Log2 {
    public static void error(String message) {
    }

    public static void warn(String message) {
    }

    public static void i(String message) {
    }

    public static void report(Throwable error) {
    }

    public static void logError(Throwable error) {
    }

    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
