// Stand-in: library internals named only by unreached merged-dispatcher cases.
package activity;

public interface OutcomeCallback {
    void onOutcome(Object result);
}
