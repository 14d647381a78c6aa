// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adlog;

public class LogConfig {
    public static int level;
}
