// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

import metrics.CallMetrics;

public class TrackedTransport {
    public CallMetrics metrics;
}
