// Stand-in: library internals named only by unreached merged-dispatcher cases.
package lf;

public final class Tracing {
    public static final Tracing INSTANCE = new Tracing();

    public static void traceTask() {
    }
}
