// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import ui.bridge.Status2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelCore {
    public static Status2 SHUTDOWN_STATUS;

    public final AtomicBoolean shutdown = new AtomicBoolean();
    public AppController.SyncContext syncContext;
    public boolean resolverStarted;
    public Resolver resolver;

    public static class Resolver {
        public void refresh() {
        }
    }
}
