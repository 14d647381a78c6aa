// Stand-in: library internals named only by unreached merged-dispatcher cases.
package base;

public final class Preconditions {
    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self);
    }

    public static Object checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
