// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public class zzbjm {
    public static zzbjm zzb = new zzbjm();

    public Object zze() {
        return null;
    }
}
