// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public class zzbhv {
    public static Object zznu;
    public static final zzbhm zzoB = new zzbhm();
    public static final zzbhm zzlc = new zzbhm();
    public static final zzbhm zzld = new zzbhm();
}
