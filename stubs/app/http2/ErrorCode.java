// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.http2;

public enum ErrorCode {
}
