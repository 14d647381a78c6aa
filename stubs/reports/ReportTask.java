// Stand-in: library internals named only by unreached merged-dispatcher cases.
package reports;

public class ReportTask {
    public Object controller;
}
