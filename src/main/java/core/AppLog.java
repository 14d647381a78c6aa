package core;

import app.bridge.ImageUtils;

/** The application's log: messages and reports go to the crash reporter once init has run. */
public final class AppLog {
    public static void init() {
        ImageUtils.initCrashlytics();
    }

    public static void log(String tag, String message) {
        ImageUtils.logMessage(tag, message);
    }

    public static void report(Throwable t) {
        ImageUtils.logException(t);
    }
}
