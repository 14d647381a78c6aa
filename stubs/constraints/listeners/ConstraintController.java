// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints.listeners;

public interface ConstraintController {
    boolean isConstrained(Object state);

    int getReason();
}
