// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints;

public final class ConstraintUnsatisfied extends ConstraintState {
    public final int reason;

    public ConstraintUnsatisfied(int reason) {
        this.reason = reason;
    }
}
