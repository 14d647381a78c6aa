// Stand-in: library internals named only by relocated library code that nothing live runs.
package bounds;

public final class IndexChecks {
    public static void report(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
