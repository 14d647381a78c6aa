// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

public final class ResetOutcome extends WorkOutcome {
    public final int reason;

    public ResetOutcome(int reason) {
        this.reason = reason;
    }
}
