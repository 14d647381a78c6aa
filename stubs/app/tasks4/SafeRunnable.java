// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable ignored) {
        }
    }
}
