// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public class zzbjn {
    public static zzbjn zzg = new zzbjn();

    public Object zze() {
        return null;
    }
}
