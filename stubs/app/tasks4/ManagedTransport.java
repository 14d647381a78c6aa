// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import rpc.Status;
import ui.bridge.Status2;

public class ManagedTransport implements ClosableTransport {
    @Override
    public void shutdown(Status status) {
    }

    public void shutdown(Status2 status) {
    }
}
