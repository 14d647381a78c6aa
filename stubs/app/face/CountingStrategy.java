// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.face;

public final class CountingStrategy extends FrameStrategy {
    public final Object owner;
    public final int kind;

    public CountingStrategy(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
