// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.frame;

public final class FrameState {
    public float first;
    public float second;
    public Object firstItem;
    public Object secondItem;
    public float third;
    public float fourth;
    public float fifth;

    public FrameState(int flags) {
    }
}
