// Stand-in: library internals named only by unreached merged-dispatcher cases.
package connection;

public enum ConnectionResult {
    SUCCESS
}
