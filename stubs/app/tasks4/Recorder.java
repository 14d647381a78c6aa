// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class Recorder {
    public long count;

    public void record() {
        count++;
    }
}
