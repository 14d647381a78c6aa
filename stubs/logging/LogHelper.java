// Stand-in: library internals named only by unreached merged-dispatcher cases.
package logging;

public class LogHelper {
    public static LogHelper get() {
        return new LogHelper();
    }
}
