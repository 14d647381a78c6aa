// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public interface zzass {
    void zza(zzasx value);
}
