// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import app.font.ResourceAdapter;
import holders.InterstitialAdHolder;
import ui.bridge.AsciiMetadataKey;
import ui.bridge.Metadata;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public class ClientTransport {
    public static AsciiMetadataKey METADATA_KEY;

    public final Object lock = new Object();
    public TransportState state;
    public Throttle throttle;
    public InterstitialAdHolder scheduledHedging;
    public ScheduledExecutorService scheduler;
    public HedgingPolicy hedgingPolicy;
    public Executor executor;
    public Listener listener;

    public boolean canHedge(TransportState state) {
        return false;
    }

    public Attempt createAttempt(int attemptCount, boolean transparent, boolean hedged) {
        return null;
    }

    public void drain(Attempt attempt) {
    }

    public static class HedgingPolicy {
        public long delayNanos;
    }

    public static class Listener {
        public void onHeaders(Metadata metadata) {
        }

        public void onMessages(ResourceAdapter producer) {
        }
    }
}
