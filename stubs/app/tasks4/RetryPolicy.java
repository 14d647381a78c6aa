// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.HashSet;
import java.util.Set;

public class RetryPolicy {
    public Set retryableCodes = new HashSet();
    public int maxAttempts;
    public double backoffMultiplier;
    public long maxBackoffNanos;
    public long initialBackoffNanos;
}
