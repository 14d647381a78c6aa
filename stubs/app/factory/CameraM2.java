// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.factory;

import android.content.Context;

public class CameraM2 {
    public final Context context;
    public final int mode;

    public CameraM2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
