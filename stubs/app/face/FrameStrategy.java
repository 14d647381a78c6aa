// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.face;

public abstract class FrameStrategy {
    public boolean isDetected() {
        return false;
    }
}
