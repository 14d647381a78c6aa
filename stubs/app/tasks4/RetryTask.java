// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class RetryTask implements Runnable {
    public final Object target;
    public final int kind;

    public RetryTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
