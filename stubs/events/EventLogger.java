// Stand-in: library internals named only by unreached merged-dispatcher cases.
package events;

public final class EventLogger {
    public static void log(String name, String value, float[] values) {
    }
}
