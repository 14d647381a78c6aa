// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.stack;

public final class StackTrimmer {
    public final int size;

    public StackTrimmer(int size) {
        this.size = size;
    }

    public StackTraceElement[] trim(StackTraceElement[] frames) {
        return frames;
    }
}
