// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public class Session {
    public static final Object PENDING_STATE = new Object();

    public LinkedHashSet pendingCalls;
    public final InUseTracker inUseTracker = new InUseTracker();
    public final Object pendingCallsMarker = new Object();
    public Executor executor;
    public ClosableTransport delayedTransport;

    public static class InUseTracker {
        public void update(Object marker, boolean inUse) {
        }
    }
}
