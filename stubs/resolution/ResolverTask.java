// Stand-in: library internals named only by unreached merged-dispatcher cases.
package resolution;

public final class ResolverTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ResolverTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
