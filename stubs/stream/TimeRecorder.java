// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

public class TimeRecorder {
    public long markedAt;

    public void mark() {
        markedAt = System.nanoTime();
    }
}
