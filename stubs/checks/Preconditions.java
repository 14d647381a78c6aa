// Stand-in: library internals named only by unreached merged-dispatcher cases.
package checks;

public class Preconditions {
    public static Object checkNotNull(Object value, String name) {
        return value;
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper();
    }

    public static void checkState(String template, Object arg, boolean expression) {
    }
}
