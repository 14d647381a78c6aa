// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class DiagnosticLog {
    public final Channel warnings = new Channel();
    public final Channel events = new Channel();

    public static class Channel {
        public void info(String message) {
        }

        public void log(String message, Object value) {
        }
    }
}
