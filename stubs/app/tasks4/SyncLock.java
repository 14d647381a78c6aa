// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public final class SyncLock implements Runnable {
    public final PendingCall call;
    public final int kind;

    public SyncLock(PendingCall call, int kind) {
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
