// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

import android.widget.ImageView;

public interface zzbkx {
    void zza(ImageView.ScaleType scaleType);
}
