// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import rpc.Status;

public interface ClosableTransport {
    void shutdown(Status status);
}
