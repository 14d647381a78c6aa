// Stand-in: library internals named only by unreached merged-dispatcher cases.
package od;

import android.content.Context;

public class Scheduler {
    public final Context context;

    public Scheduler(Context context) {
        this.context = context;
    }
}
