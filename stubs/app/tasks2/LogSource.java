// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class LogSource {
    public String tag;

    public String getTag() {
        return tag;
    }
}
