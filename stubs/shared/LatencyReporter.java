// Stand-in: library internals named only by unreached merged-dispatcher cases.
package shared;

import com.google.android.gms.internal.ads.zzdyq;

public class LatencyReporter {
    public static void report(zzdyq tracker, String key, long value) {
    }
}
