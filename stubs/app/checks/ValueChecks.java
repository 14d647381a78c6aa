// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.checks;

public final class ValueChecks {
    public static Object checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
