// Stand-in: library internals named only by unreached merged-dispatcher cases.
package support;

import android.os.Handler;
import android.os.Looper;

public final class Handlers {
    public static Handler create(Looper looper) {
        return new Handler(looper);
    }
}
