// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public interface zzfxf {
    void zza(int code, long startTime);

    void zzb(int code, long startTime, String detail);
}
