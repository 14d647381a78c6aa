// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.work;

public class WorkLogger {
    public static WorkLogger get() {
        return new WorkLogger();
    }
}
