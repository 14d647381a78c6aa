// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks3;

public class ApplyTask {
    public final Object lock = new Object();
    public String tag;
    public int heldCount;

    public boolean isHeld() {
        return false;
    }

    public void releaseReferences() {
    }

    public void releaseLock() {
    }
}
