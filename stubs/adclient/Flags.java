// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adclient;

import com.google.android.gms.internal.ads.zzbhm;

public final class Flags {
    public static final Flags current = new Flags();
    public final Flags values = this;

    public Object zzd(zzbhm flag) {
        return Boolean.FALSE;
    }
}
