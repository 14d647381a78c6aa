// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.common;

public final class DeferredCall {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredCall(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
