// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public class zzbw {
    public static List zzj(List list) {
        return new ArrayList(list);
    }
}
