// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.camera;

import android.content.Context;

public class CameraSession {
    public final Context context;
    public final int mode;

    public CameraSession(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
