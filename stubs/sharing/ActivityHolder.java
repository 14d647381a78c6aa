// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sharing;

import android.content.Context;

public class ActivityHolder {
    public Context context;
}
