// Stand-in: library internals named only by unreached merged-dispatcher cases.
package shared;

public interface ResponseCallback {
}
