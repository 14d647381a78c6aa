// Stand-in: library internals named only by unreached merged-dispatcher cases.
package starter;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzdyq;

public final class ActivityStarter {
    public static void startTracked(Context context, Intent intent, zzdyq tracker, Object tag) {
    }

    public static void start(Context context, Intent intent) {
    }
}
