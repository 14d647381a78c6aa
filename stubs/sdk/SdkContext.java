// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sdk;

import android.content.Context;

public final class SdkContext {
    public static Context context;

    public static Context applicationContext() {
        return context;
    }
}
