// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.model;

public class WorkItem {
    public String id;
}
