// Stand-in: library internals named only by unreached merged-dispatcher cases.
package n6;

import com.google.android.gms.internal.ads.zzbhm;

public class s_2 {
    public static final s_2 e = new s_2();

    public final Flags c = new Flags();

    public static class Flags {
        public Object zzd(zzbhm flag) {
            return null;
        }
    }
}
