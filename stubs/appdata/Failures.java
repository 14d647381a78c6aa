// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

public final class Failures {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
