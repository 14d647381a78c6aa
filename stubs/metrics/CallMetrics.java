// Stand-in: library internals named only by unreached merged-dispatcher cases.
package metrics;

public class CallMetrics {
    public Object started;
    public Object succeeded;
    public Object failed;
    public Object clock;
}
