// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.events;

public enum FlushMode {
    AUTO, EXPLICIT_ONLY
}
