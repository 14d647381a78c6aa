// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import android.os.RemoteException;

public class ImageInfo {
    public void send(long id, String label, String detail, String packageName) throws RemoteException {
    }
}
