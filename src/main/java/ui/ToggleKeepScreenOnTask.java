/*
 * Keeps the window's screen-on flag set while either of two requesters, indexed 0 and 1, asks for
 * it, and clears it once both have released it.
 */
package ui;

import vixr.bermuda.MainActivity;

public final class ToggleKeepScreenOnTask implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final boolean keepOn;

    public ToggleKeepScreenOnTask(MainActivity activity, int index, boolean keepOn) {
        this.activity = activity;
        this.index = index;
        this.keepOn = keepOn;
    }

    @Override
    public final void run() {
        MainActivity self = this.activity;
        boolean keepOn;
        if (self.cameraFlags == null) {
            self.cameraFlags = new boolean[] {false, false};
        }
        int i = this.index;
        // Other indexes are ignored. The window changes only when the combined value differs from
        // the stored isDestroyed value. For example, flags [true,false] with index 0 set to false
        // combine to false, so the flag is cleared.
        if (i == 0 || i == 1) {
            self.cameraFlags[i] = this.keepOn;
            keepOn = self.cameraFlags[0] || self.cameraFlags[1];
            if (keepOn != self.isDestroyed) {
                // 128 = FLAG_KEEP_SCREEN_ON
                if (!keepOn) {
                    self.getWindow().clearFlags(128);
                } else {
                    self.getWindow().addFlags(128);
                }
                self.isDestroyed = keepOn;
            }
        }
    }
}
