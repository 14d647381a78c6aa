// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_common;

public final class zzss {
    public static void zzb(String name) {
    }
}
