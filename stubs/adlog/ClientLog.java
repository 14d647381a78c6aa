// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adlog;

public class ClientLog {
    public static boolean isLoggable(int level) {
        return false;
    }
}
