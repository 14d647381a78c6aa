// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.transport;

public final class Http2Logger {
}
