// Stand-in: library internals named only by unreached merged-dispatcher cases.
package shared;

public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    public void post(Runnable task, Object tag) {
    }
}
