// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ipc;

import android.util.SparseArray;

import binder.BinderWrapper;

public class ServiceClient {
    public BinderWrapper messenger;
    public int state;
    public Host host;
    public final SparseArray pendingRequests = new SparseArray();

    public void fail(String message) {
    }

    public void checkIdle() {
    }

    public static class Host {
        public Object executor;
    }
}
