// Stand-in: library internals named only by unreached merged-dispatcher cases.
package errors;

public final class Errors {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
