// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

public class ViewFactory {
    public final Object target;
    public final int kind;

    public ViewFactory(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
