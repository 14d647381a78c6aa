// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public class zznh {
    public zzoz model;
    public Boolean value;

    public zznh zzb(zzoz model) {
        this.model = model;
        return this;
    }

    public zznh zza(Boolean value) {
        this.value = value;
        return this;
    }

    public Object zzc() {
        return this;
    }
}
