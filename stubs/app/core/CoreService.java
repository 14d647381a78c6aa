// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.core;

public final class CoreService {
}
