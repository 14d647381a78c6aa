// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.chat.core;

import java.io.Closeable;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
