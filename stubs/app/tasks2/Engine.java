// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class Engine {
    public LogSource log;

    public static void checkInitialized(LogSource log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
