// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.trace;

public interface StackTraceFilter {
    StackTraceElement[] trim(StackTraceElement[] frames);
}
