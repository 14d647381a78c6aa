// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks2.DelayedTask;
import app.tasks4.DropType;
import app.tasks4.RetryPolicy;
import app.tasks4.Throttle;
import diag.DiagnosticsBuilder;
import rpc.Metadata;
import rpc.Status;
import sched.FutureHolder;
import ui.bridge.MetadataKey;

public class RetryingStream {
    public static final MetadataKey RETRY_PUSHBACK_KEY = new MetadataKey();
    public static final MetadataKey PREVIOUS_ATTEMPTS_KEY = new MetadataKey();
    public static final Random RANDOM = new Random();
    public static boolean USE_JITTER = true;

    public final Object lock = new Object();
    public StreamState state = new StreamState();
    public DiagnosticsBuilder diagnostics = new DiagnosticsBuilder();
    public final AtomicInteger inFlightCount = new AtomicInteger();
    public final AtomicInteger transparentRetryCount = new AtomicInteger();
    public final AtomicBoolean noMoreTransparentRetry = new AtomicBoolean();
    public Executor listenerExecutor;
    public Executor callExecutor;
    public ScheduledExecutorService scheduler;
    public boolean hedging;
    public HedgingPolicy hedgingPolicy;
    public Throttle throttle;
    public RetryPolicy retryPolicy;
    public long nextBackoffNanos;
    public FutureHolder scheduledRetry;

    public static class HedgingPolicy {
        public Set nonFatalCodes = new HashSet();
    }

    public static void applyPushback(RetryingStream stream, Integer pushback) {
    }

    public DelayedTask commit(Substream substream) {
        return null;
    }

    public void closeListener(Status status, DropType rpcProgress, Metadata trailers) {
    }

    public Substream createSubstream(int attemptIndex, boolean transparent, boolean hedged) {
        return null;
    }

    public void freezeHedging() {
    }

    public boolean hasPendingHedging(StreamState state) {
        return false;
    }

    public boolean isReady() {
        return false;
    }
}
