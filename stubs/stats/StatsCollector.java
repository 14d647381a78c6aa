// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stats;

public class StatsCollector {
    public static void debug(String message) {
    }
}
