// Stand-in: library internals named only by unreached merged-dispatcher cases.
package retry;

public class RetryRunnable {
    public Object delegate;
    public Object attempt;
}
