// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import binder.BinderWrapper;

public final class PauseTask implements Runnable {
    public final BinderWrapper binder;
    public final long currentTime;
    public final long eventTime;

    public PauseTask(BinderWrapper binder, long currentTime, long eventTime) {
        this.binder = binder;
        this.currentTime = currentTime;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
    }
}
