/*
 * Wraps a Runnable so any Throwable it throws is logged instead of reaching the thread that runs
 * it. Both mode branches do the same thing.
 */
package ui;

import android.content.Context;

import app.bridge.ImageUtils;
import vixr.bermuda.MyApplication;

public final class SafeRunnable implements Runnable {
    public final Runnable task;
    public final int mode;

    /**
     * Takes the mode first and the task second.
     */
    public SafeRunnable(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Context mCtx = MyApplication.appContext;
                try {
                    task.run();
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
                return;
            default:
                Context mCtx2 = MyApplication.appContext;
                try {
                    task.run();
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
                return;
        }
    }
}
