// Stand-in: library internals named only by unreached merged-dispatcher cases.
package watch;

public class PendingWatch {
    public Object task;
}
