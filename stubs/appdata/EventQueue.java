// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.bridge.CompletionCallback;

public final class EventQueue {
    public static final CompletionCallback events = new CompletionCallback(0);
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static final Runnable flushRunnable = () -> { };
    public static ScheduledFuture scheduledFlush;

    public static void flush(FlushCause cause) {
    }
}
