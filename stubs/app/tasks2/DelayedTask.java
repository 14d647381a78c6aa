// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class DelayedTask implements Runnable {
    public Object stream;

    @Override
    public void run() {
    }
}
