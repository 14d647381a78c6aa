// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public class zzoe {
    public zzoz model;
    public Boolean value;

    public zzoe zzb(zzoz model) {
        this.model = model;
        return this;
    }

    public zzoe zza(Boolean value) {
        this.value = value;
        return this;
    }

    public Object zzc() {
        return this;
    }
}
