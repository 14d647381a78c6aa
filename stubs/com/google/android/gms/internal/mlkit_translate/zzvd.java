// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public class zzvd {
    public static zzup zzf(zzor builder) {
        zzup entry = new zzup();
        entry.event = builder.event;
        return entry;
    }

    public void zzd(zzup entry, zzoq eventName) {
    }
}
