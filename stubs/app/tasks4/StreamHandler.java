// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import rpc.Status;

public class StreamHandler {
    public void handleStatus(Status status) {
    }
}
