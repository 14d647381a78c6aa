// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.work;

public final class DispatchTask {
    public DispatchTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
    }
}
