// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

public class zzced {
    public final String json;
    public final long timestamp;

    public zzced(String json, long timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    public String zzd() {
        return json;
    }

    public long zzb() {
        return timestamp;
    }
}
