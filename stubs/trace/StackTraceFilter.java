// Stand-in: library internals named only by unreached merged-dispatcher cases.
package trace;

public interface StackTraceFilter {
    StackTraceElement[] dedupeStackTrace(StackTraceElement[] elements);
}
