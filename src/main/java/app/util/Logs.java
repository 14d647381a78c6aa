package app.util;

import app.bridge.ImageUtils;

/** The crash log's breadcrumbs: log keeps a key and its value, report records a caught exception. */
public final class Logs {
    public static void log(String key, String value) {
        ImageUtils.logKeyValue(key, value);
    }

    public static void report(Throwable error) {
        ImageUtils.logException(error);
    }
}
