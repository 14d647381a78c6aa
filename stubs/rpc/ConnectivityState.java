// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

public enum ConnectivityState {
    CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN
}
