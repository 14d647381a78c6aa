// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.work;

public final class ScheduledAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object value;

    public ScheduledAction(int kind, Object owner, Object target, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
