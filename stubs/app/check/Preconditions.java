// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.check;

public final class Preconditions {
    public static Object checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }
}
