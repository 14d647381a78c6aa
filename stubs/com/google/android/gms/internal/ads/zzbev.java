// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public class zzbev {
    public void zza() {
    }
}
