// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints;

public final class ConstraintSatisfied extends ConstraintState {
    public static final ConstraintSatisfied INSTANCE = new ConstraintSatisfied();
}
