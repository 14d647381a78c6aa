// Stand-in: library internals named only by unreached merged-dispatcher cases.
package backend;

import android.content.Context;

import time.Clock;

public class BackendContext {
    public final Context context;
    public final Clock clock;

    public BackendContext(Context context, Clock clock) {
        this.context = context;
        this.clock = clock;
    }
}
