// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adlog;

public final class AdErrors {
    public static void logRemoteError() {
    }
}
