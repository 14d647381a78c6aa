// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import android.content.Context;

public class AnalyticsRuntime {
    public Context context;
    public Log log;

    public static void checkReady(Log log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static class Log {
        public Errors errors = new Errors();
    }

    public static class Errors {
        public void logMessage(String message) {
        }

        public void logWithDetail(String message, Object detail) {
        }
    }
}
