// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ca;

public class b_2 {
    public static void p(boolean expression, String message) {
    }

    public static void c(String message, int value, boolean expression) {
    }

    public static Object i(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
