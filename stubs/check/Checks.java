// Stand-in: library internals named only by unreached merged-dispatcher cases.
package check;

public final class Checks {
    public static void rejectArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
