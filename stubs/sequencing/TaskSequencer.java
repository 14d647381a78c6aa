// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sequencing;

public final class TaskSequencer {
    public void scheduleNext() {
    }
}
