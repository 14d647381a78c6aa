// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints;

public abstract class ConstraintState {
}
