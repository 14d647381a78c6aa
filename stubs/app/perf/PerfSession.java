// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.perf;

public final class PerfSession {
}
