// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

public final class WorkLogging {
    public static String tag;
}
