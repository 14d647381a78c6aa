// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ipc;

public final class ServiceConnectedTask implements Runnable {
    public final ServiceClient client;
    public final int kind;

    public ServiceConnectedTask(ServiceClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
