// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public class zzor {
    public Object event;

    public zzor zzh(Object event) {
        this.event = event;
        return this;
    }

    public zzor zzf(Object event) {
        this.event = event;
        return this;
    }
}
