// Stand-in: library internals named only by unreached merged-dispatcher cases.
package compat;

public class CompatImpl {
    public final int kind;

    public CompatImpl(int kind) {
        this.kind = kind;
    }
}
