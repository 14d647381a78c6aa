// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import address.AddressCursor;
import app.chat.core.TaggedDelegate;
import rpc.ConnectivityState;
import rpc.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppController {
    public AddressCursor addressCursor;
    public List addressGroups;
    public final StateInfo stateInfo = new StateInfo();
    public ManagedTransport activeTransport;
    public ManagedTransport pendingTransport;
    public ManagedTransport shutdownTransport;
    public ManagedTransport pendingShutdownTransport;
    public TaggedDelegate shutdownTask;
    public TaggedDelegate reconnectTask;
    public Object pendingShutdownTask;
    public Object reconnectPolicy;
    public Status shutdownReason;
    public final Collection transports = new ArrayList();
    public SyncContext syncContext;
    public ScheduledExecutorService scheduledExecutor;
    public Executor executor;

    public static void gotoState(AppController controller, ConnectivityState state) {
    }

    public static void startNewTransport(AppController controller) {
    }

    public static class StateInfo {
        public ConnectivityState state;
    }

    public static class SyncContext {
        public TaggedDelegate schedule(Runnable task, long delay, TimeUnit unit, ScheduledExecutorService executor) {
            return null;
        }

        public void execute(Runnable task) {
        }

        public void drain() {
        }

        public void checkInContext() {
        }
    }
}
