// Stand-in: library internals named only by unreached merged-dispatcher cases.
package watch;

public class FutureWatcher {
    public final Object lock = new Object();
    public WatchResult result;
    public PendingWatch pending;
}
