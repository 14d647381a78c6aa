// Stand-in: library internals named only by unreached merged-dispatcher cases.
package launcher;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdyq;

import overlay.LaunchInfo;

public final class AdLauncher {
    public static void launch(Context context, LaunchInfo info, Object listener, Object target, zzdyq tracker, Object tag) {
    }
}
