// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

import android.content.Context;

public class CameraLookup {
    public static Settings find(Context context) {
        return null;
    }

    public static class Settings {
        public boolean enabled;
    }
}
