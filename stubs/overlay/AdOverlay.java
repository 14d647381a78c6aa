// Stand-in: library internals named only by unreached merged-dispatcher cases.
package overlay;

import android.app.Activity;

public class AdOverlay {
    public Activity activity;
}
