// Stand-in: library internals named only by unreached merged-dispatcher cases.
package overlay;

import android.app.Activity;

public class OverlayController {
    public boolean finishRequested;
    public Activity activity;
}
