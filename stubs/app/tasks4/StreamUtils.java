// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rpc.Status;
import rpc.StatusCode;

public final class StreamUtils {
    public static Status withDescription(StatusCode code, String description, Status cause) {
        return new Status(code, description);
    }

    public static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public static ThreadFactory threadFactory(String nameFormat) {
        return Executors.defaultThreadFactory();
    }
}
