// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.internal.ads.zzbln;

public class i {
    public zzbln b;
}
