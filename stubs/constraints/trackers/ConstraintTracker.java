// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints.trackers;

public final class ConstraintTracker {
    public Object currentState;
}
