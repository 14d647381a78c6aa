// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ipc;

public class PendingRequest {
    public int id;

    public void completeWithError(RequestError error) {
    }
}
