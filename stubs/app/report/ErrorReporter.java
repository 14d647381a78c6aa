// Stand-in: library internals named only by unreached code (app.runner.JsonBundles, which nothing calls).
package app.report;

public final class ErrorReporter {
    public static void report(String message) {
    }
}
