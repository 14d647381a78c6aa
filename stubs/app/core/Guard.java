// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.core;

public final class Guard {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
