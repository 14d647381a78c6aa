// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

public enum StatusCode {
    OK, CANCELLED, UNAVAILABLE, INTERNAL
}
