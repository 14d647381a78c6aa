// Stand-in: library internals named only by relocated library code that nothing live runs.
package v2;

public final class Errors {
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
