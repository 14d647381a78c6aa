package util;

import java.util.concurrent.atomic.AtomicBoolean;

/** Boot timing report helpers. */
public final class BootMetrics {
    /** Set once the boot metrics were handed to the page, so they are reported once per process. */
    public static final AtomicBoolean reported = new AtomicBoolean(false);

    /** end - start when both were recorded and end is later, else 0. */
    public static long positiveDelta(long start, long end) {
        if (start <= 0L || end <= 0L || end < start) {
            return 0L;
        }
        return end - start;
    }
}
