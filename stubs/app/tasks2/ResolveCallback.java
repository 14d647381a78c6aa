// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public final class ResolveCallback implements Runnable {
    public final DispatchTask task;
    public final boolean success;
    public final int kind;

    public ResolveCallback(DispatchTask task, boolean success, int kind) {
        this.task = task;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
