// Stand-in: library internals named only by unreached merged-dispatcher cases.
package retry;

public class RetryDecision {
    public final boolean shouldRetry;
    public final long backoffNanos;

    public RetryDecision(boolean shouldRetry, long backoffNanos) {
        this.shouldRetry = shouldRetry;
        this.backoffNanos = backoffNanos;
    }
}
