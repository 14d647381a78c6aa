// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adlogger;

public class Logger {
    public static boolean isLoggable(int level) {
        return false;
    }
}
