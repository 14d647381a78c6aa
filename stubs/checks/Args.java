// Stand-in: library internals named only by unreached merged-dispatcher cases.
package checks;

public final class Args {
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }
}
