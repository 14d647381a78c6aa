// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class TaskResultListener {
    public long id;
    public String label;
    public String detail;
}
