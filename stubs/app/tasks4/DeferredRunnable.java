// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public final class DeferredRunnable implements Runnable {
    public final AppController controller;
    public final int kind;

    public DeferredRunnable(AppController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
