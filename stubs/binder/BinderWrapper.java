// Stand-in: library internals named only by unreached merged-dispatcher cases.
package binder;

import android.os.IBinder;
import android.os.RemoteException;

public class BinderWrapper {
    public Object tracker;
    public Object pendingPause;

    public BinderWrapper(IBinder binder) throws RemoteException {
    }
}
