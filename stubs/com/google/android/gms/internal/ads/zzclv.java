// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public interface zzclv {
    void zza(boolean success, int errorCode, String errorMessage, String detail);
}
