// Stand-in: library internals named only by relocated library code that nothing live runs.
package limits;

public final class ParallelismCheck {
    public static void check(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
