// Stand-in: library internals named only by unreached merged-dispatcher cases.
package verify;

public class Checks {
    public static Object requireNonNull(Object value, String name) {
        return value;
    }

    public static void requireCondition(String template, Object arg, boolean expression) {
    }
}
