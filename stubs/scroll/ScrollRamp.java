// Stand-in: library internals named only by unreached merged-dispatcher cases.
package scroll;

public class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public long rampDownDuration;
    public float speed;

    public float valueAt(long time) {
        return 0.0f;
    }
}
