// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.play_billing;

public enum zzjd {
    ERROR_IN_ACTIVITY_RESULT;

    public int zza() {
        return ordinal();
    }
}
