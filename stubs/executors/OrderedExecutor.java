// Stand-in: library internals named only by unreached merged-dispatcher cases.
package executors;

public final class OrderedExecutor {
    public void runNext() {
    }
}
