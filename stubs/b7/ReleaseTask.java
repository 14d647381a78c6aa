// Stand-in: library internals named only by unreached merged-dispatcher cases.
package b7;

public class ReleaseTask implements Runnable {
    public ReleaseTask(Object pool, Object entry, Object key, Object value, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
