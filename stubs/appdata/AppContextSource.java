// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

import android.content.Context;

public class AppContextSource {
    public static Context context() {
        return null;
    }

    public static String appId() {
        return null;
    }
}
