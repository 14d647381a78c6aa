// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class ResumeState {
    public final Counter counter = new Counter();
    public final Timer timer = new Timer();
    public long lastStart;
    public long lastEnd;

    public static class Counter {
        public void increment() {
        }
    }

    public static class Timer {
        public void reset() {
        }
    }
}
