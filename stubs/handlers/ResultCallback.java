// Stand-in: library internals named only by unreached merged-dispatcher cases.
package handlers;

public interface ResultCallback {
}
