package bridge;

import app.bridge.ImageUtils;

/**
 * Reports an exception that the app caught and went on from.
 */
public final class ErrorLog {
    public static void logException(Throwable error) {
        ImageUtils.logException(error);
    }
}
