// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

import x6.Result;

public class zzdks {
    public void zza(Result result) {
    }

    public void zzb(String message) {
    }
}
