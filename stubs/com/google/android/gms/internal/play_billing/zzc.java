// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;

public class zzc {
    public int a;

    public static zzc zzi(Intent intent, String tag) {
        return new zzc();
    }

    public static void zzo(String tag, String message) {
    }
}
