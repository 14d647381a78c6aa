// Stand-in: library internals named only by relocated library code that nothing live runs.
package dispatch;

public final class SchedulerConstants {
    public static final int MAX_POOL_SIZE = 2097150;
}
