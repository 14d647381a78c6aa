// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.runner;

public final class Strings {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
