// Stand-in: library internals named only by unreached merged-dispatcher cases.
package support;

import android.content.Context;

import androidx.emoji2.text.g_2;

public class ActivityUtils {
    public static g_2 createConfig(Context context) {
        return null;
    }
}
