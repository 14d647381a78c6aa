// Stand-in: library internals named only by unreached merged-dispatcher cases.
package billing;

public class ScheduledTask implements Runnable {
    public ScheduledTask(Object target, Object holder, Object next, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
