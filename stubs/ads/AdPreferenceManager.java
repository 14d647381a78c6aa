// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ads;

import com.google.android.gms.internal.ads.zzbev;

public class AdPreferenceManager {
    public boolean enabled;
    public final Object lock = new Object();
    public zzbev contentFetcher;

    public boolean isLoaded() {
        return false;
    }

    public boolean isFresh() {
        return false;
    }
}
