// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzbln {
    public void zzdC(Object wrapped) throws RemoteException {
    }
}
