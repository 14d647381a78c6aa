// Stand-in: library internals named only by unreached merged-dispatcher cases.
package errors;

public final class ErrorUtils {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
